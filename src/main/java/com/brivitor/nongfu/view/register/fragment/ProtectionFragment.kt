/*
 * Collects a drone-pilot registration: the user's name and ID number, both ID card photos, years
 * of work, a pilot licence photo, and an editable list of machines. handleView builds the
 * bottom-sheet pickers, the shared edit dialog and the machine list adapter. handleData requests
 * the option lists, and handleWatchListener wires the observers and click handlers. Every
 * selection, upload and edit writes into the one registerProtectionParams object. onClickIndex,
 * uploadImg, status and isParams record which row and which field a pending dialog or upload
 * result belongs to, so each must be set before that result arrives.
 */
package com.brivitor.nongfu.view.register.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.customListAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterEarnestWay
import com.brivitor.nongfu.adapter.AdapterFlyType
import com.brivitor.nongfu.adapter.AdapterPlaneStatus
import com.brivitor.nongfu.adapter.AdapterProtection
import com.brivitor.nongfu.respository.api.Machine
import com.brivitor.nongfu.respository.api.RegisterMachineryParams
import com.brivitor.nongfu.respository.bean.MachineryConfirueBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.takephoto.BaseTakePhotoFragment
import com.brivitor.nongfu.view.register.RegisterActivity
import com.brivitor.nongfu.view.register.RegisterSuccessActivity
import com.brivitor.nongfu.viewmodel.RegisterViewModel
import com.brivitor.nongfu.widget.AgreementViewTwo
import com.brivitor.nongfu.widget.photoview.TakePhotoView
import com.galvimex.core.common.IDUtils
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setImageURL
import java.io.File

class ProtectionFragment : BaseTakePhotoFragment() {
    /**
     * Built lazily on first use with a single empty Machine, so the list starts with one row.
     * checkIsEmpty fills in the remaining fields before this object is sent.
     */
    private val registerProtectionParams: RegisterMachineryParams by lazy {
        RegisterMachineryParams(
            null, null, null, "", null, null,
            "", "", "6", arrayListOf(Machine()), ""
        )
    }

    lateinit var etEditInfo: EditText
    lateinit var tvCallcell: TextView
    lateinit var tvConfirm: TextView
    var isSelectWorkType = false
    lateinit var viewModel: RegisterViewModel
    private var adapterFlyType: AdapterFlyType? = null
    private var adapterProtection: AdapterProtection? = null
    private var adapterEarnestWay: AdapterEarnestWay? = null
    private var adapterPlaneStatus: AdapterPlaneStatus? = null
    private var dialogFlyType: MaterialDialog? = null
    private var earnestWayDialog: MaterialDialog? = null
    private var planeStatusDialog: MaterialDialog? = null
    /**
     * True when the edit dialog was opened for a configuration column (cols[mChildPosition])
     * rather than a fixed field; tvConfirm branches on it.
     */
    var isParams = false
    var dialogEdit: MaterialDialog? = null
    /**
     * Index into the current row's cols list; only onEditChangedChild sets it.
     */
    var mChildPosition = 0
    /**
     * Row index of the machine being acted on. Every dialog callback and upload result writes to
     * machines[onClickIndex], so a row click must set it before the dialog or picker completes.
     */
    var onClickIndex = 0

    override fun returnLayoutID(): Int {
        return R.layout.fragment_protection
    }

    override fun handleView() {
        // One image per pick; resultPicture uploads only file[0].
        setMaxNum(1)
        viewModel = ViewModelProvider(this).get(RegisterViewModel::class.java)
        adapterFlyType = AdapterFlyType(null)
        // The bottom-sheet dialogs are built once here and reused for every row. lifecycleOwner
        // ties each dialog to the fragment's lifecycle.
        dialogFlyType =
            MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT)).customListAdapter(
                adapterFlyType!!
            ).lifecycleOwner(this)

        requireView().findViewById<AgreementViewTwo>(R.id.mAgreement)
            .initMultipleAgreement("我已阅读并同意《农机服务实施细则》", 7, 17)
        // A tap on a checked box unchecks it. A tap on an unchecked box opens the agreement
        // through toAgreement, and in this code the box is set checked only when onActivityResult
        // gets a true "result" extra.
        requireView().findViewById<AgreementViewTwo>(R.id.mAgreement).setOnClickListener {
            if (requireView().findViewById<AgreementViewTwo>(R.id.mAgreement).isChecked) {
                requireView().findViewById<AgreementViewTwo>(R.id.mAgreement).setChecked(
                    false
                )
            } else {
                requireView().findViewById<AgreementViewTwo>(R.id.mAgreement).toAgreement(
                    activity!!, "21"
                )
            }
        }

        // One edit dialog serves the serial number, plane name, remarks and configuration columns.
        // The lateinit views taken from it here must be assigned before tvCallcell, tvConfirm or
        // etEditInfo are touched, or Kotlin throws UninitializedPropertyAccessException.
        dialogEdit = MaterialDialog(requireActivity())
            .customView(R.layout.dialog_edit_register_machinery)
            .lifecycleOwner(this)
        val customView = dialogEdit?.getCustomView()!!
        etEditInfo = customView.findViewById(R.id.etEditInfo)
        tvCallcell = customView.findViewById(R.id.tvCallcell)
        tvConfirm = customView.findViewById(R.id.tvConfirm)
        adapterProtection = AdapterProtection(registerProtectionParams.machines)
        adapterEarnestWay = AdapterEarnestWay(null)
        earnestWayDialog =
            MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT)).customListAdapter(
                adapterEarnestWay!!
            ).lifecycleOwner(this)

        adapterPlaneStatus = AdapterPlaneStatus(null)
        planeStatusDialog =
            MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT)).customListAdapter(
                adapterPlaneStatus!!
            ).lifecycleOwner(this)

        // The base class's photo picker sheet is shared by the machine rows and the pilot licence
        // view, so one picker serves every upload target.
        adapterProtection?.setBottomSheet(bottomSheetDialog)
        requireView().findViewById<RecyclerView>(R.id.rvFlyTools).setAdapter(adapterProtection)
        requireView().findViewById<RecyclerView>(R.id.rvFlyTools).setNestedScrollingEnabled(false)
        requireView().findViewById<TakePhotoView>(R.id.mTakePhotoListFlyingHand).setTitle("上传飞手证")
        requireView().findViewById<TakePhotoView>(R.id.mTakePhotoListFlyingHand)
            .setBottomSheet(bottomSheetDialog)
        requireView().findViewById<RecyclerView>(R.id.rvFlyTools).isFocusableInTouchMode = false
        initView()
    }

    private fun initView() {
        val trueName = UserLocalData.userInfo?.trueName
        val idCard = UserLocalData.userInfo?.idCard
        // The literal text "null" is treated as missing, like null or empty. A prefilled field is
        // disabled, and checkIsEmpty copies trueName into params only when no stored name exists.
        if (!trueName.isNullOrEmpty() && trueName != "null") {
            requireView().findViewById<EditText>(R.id.etName).setText(trueName)
            requireView().findViewById<EditText>(R.id.etName).isEnabled = false
        }
        if (!idCard.isNullOrEmpty() && idCard != "null") {
            requireView().findViewById<EditText>(R.id.etID).setText(idCard)
            requireView().findViewById<EditText>(R.id.etID).isEnabled = false
        }

        val idCardpic = UserLocalData.userInfo?.idCardpic
        val idCardpicBack = UserLocalData.userInfo?.idCardpicBack
        // Stored image paths are shown with the fixed host prefix but copied into params without
        // it. As a result, the ID photo checks in checkIsEmpty pass without a new upload.
        if (!idCardpic.isNullOrEmpty() && idCardpic != "null") {
            requireView().findViewById<ImageView>(R.id.ivProtectionIDIMG)
                .setImageURL("http://oss.imagestore.example/images" + idCardpic)
            registerProtectionParams.idCardpic = idCardpic
        }
        if (!idCardpicBack.isNullOrEmpty() && idCardpicBack != "null") {
            requireView().findViewById<ImageView>(R.id.ivProtectionIDBack)
                .setImageURL("http://oss.imagestore.example/images" + idCardpicBack)
            registerProtectionParams.idCardpicBack = idCardpicBack
        }
    }

    // Upload target: 0 pilot licence, 1 machine permit, 2 machine photo, 3 ID card back, 4 ID card front
    var uploadImg = 0
    override fun handleData() {
        setCrop(false)
        // All three results come back through LiveData observed in handleWatchListener, which
        // fills the bottom-sheet adapters.
        viewModel.requestFlyTypeData()
        viewModel.requestEarnestWayAsync("14173061124980737")
        viewModel.requestPlaneStatusAsync()
    }

    override fun handleWatchListener() {
        // Each ID image tap sets uploadImg before opening the picker (front 4, back 3), so the
        // upload observer knows which slot the returned path fills.
        requireView().findViewById<ImageView>(R.id.ivProtectionIDIMG).setOnClickListener {
            uploadImg = 4
            bottomSheetDialog?.show()
        }
        requireView().findViewById<ImageView>(R.id.ivProtectionIDBack).setOnClickListener {
            uploadImg = 3
            bottomSheetDialog?.show()
        }
        // Hides the loading that btnRegister showed. On success it opens the success screen and
        // finishes the host activity; on failure it shows the server message and the form stays as
        // it is.
        viewModel.registerFlyStatus.observe(this, Observer { it ->
            (requireActivity() as RegisterActivity).hideLoading()
            if (it.isSuccess()) {
                RegisterSuccessActivity.start(requireActivity())
                this.activity?.finish()
            } else {
                ToastUtil.show("${it.message}")
            }
        })
        // On failure only a toast is shown, and the adapter keeps whatever list it had before.
        viewModel.flyTypeList.observe(this, Observer { it ->
            if (it.isSuccess()) {
                adapterFlyType?.setNewData(it.data)
            } else {
                ToastUtil.show("${it.message}")
            }
        })
        viewModel.earnestWayList.observe(this, Observer { it ->
            if (it.isSuccess()) {
                adapterEarnestWay?.setNewData(it.data)
                Log.i("FarmerHandFragment", "handleWatchListener: ")
            } else {
                ToastUtil.show("${it.message}")
            }
        })
        viewModel.planeStatusList.observe(this, Observer { it ->
            if (it.isSuccess()) {
                adapterPlaneStatus?.setNewData(it.data)
                Log.i("FarmerHandFragment", "handleWatchListener: ")
            } else {
                ToastUtil.show("${it.message}")
            }
        })
        // The result is dispatched on uploadImg's current value. The stored path is filePath
        // followed directly by fileName, so filePath "img/" and fileName "a.jpg" give "img/a.jpg".
        viewModel.uploadFileStatus.observe(this, Observer { it ->
            if (it.isSuccess()) {
                when (uploadImg) {
                    0 -> {
                        registerProtectionParams.flyLicense =
                            it.data?.filePath + it.data?.fileName
                        requireView().findViewById<TakePhotoView>(R.id.mTakePhotoListFlyingHand)
                            .setImage(it.data?.filePath + it.data?.fileName)
                    }
                    // The licence path is written to both the params row and the adapter's row,
                    // and then only that row is redrawn.
                    1 -> {
                        registerProtectionParams.machines[onClickIndex].licenseFiles =
                            it.data?.filePath + it.data?.fileName
                        adapterProtection!!.data[onClickIndex].licenseFiles =
                            it.data?.filePath + it.data?.fileName
                        adapterProtection?.refreshNotifyItemChanged(onClickIndex)
                    }
                    // As in initView, the image view gets the host-prefixed URL, while params keep
                    // the bare path.
                    3 -> {
                        requireView().findViewById<ImageView>(R.id.ivProtectionIDBack)
                            .setImageURL(
                                "http://oss.imagestore.example/images" + it.data?.filePath + it.data?.fileName
                            )
                        registerProtectionParams.idCardpicBack =
                            it.data?.filePath + it.data?.fileName
                    }
                    4 -> {
                        requireView().findViewById<ImageView>(R.id.ivProtectionIDIMG)
                            .setImageURL(
                                "http://oss.imagestore.example/images" + it.data?.filePath + it.data?.fileName
                            )
                        registerProtectionParams.idCardpic = it.data?.filePath + it.data?.fileName
                    }
                    else -> {
                        registerProtectionParams.machines[onClickIndex].machineFiles =
                            it.data?.filePath + it.data?.fileName
                        adapterProtection!!.data[onClickIndex].machineFiles =
                            it.data?.filePath + it.data?.fileName
                        adapterProtection?.refreshNotifyItemChanged(onClickIndex)
                    }
                }
            } else {
                ToastUtil.show("${it.message}")
            }
        })

        // machineryConfigure holds a JSON array that Gson decodes into MachineryConfirueBean
        // items. These become the row's cols, the per-type configuration columns later edited
        // through onEditChangedChild. Choosing a type replaces any cols the row already had.
        adapterFlyType?.setOnItemChildClickListener { _, _, position ->
            val selectFlyType = adapterFlyType!!.data[position]
            dialogFlyType?.dismiss()
            val type = object : TypeToken<ArrayList<MachineryConfirueBean>>() {}.type
            val machineryList: ArrayList<MachineryConfirueBean> =
                Gson().fromJson(selectFlyType.machineryConfigure, type)
            registerProtectionParams.machines[onClickIndex].cols = machineryList
            registerProtectionParams.machines[onClickIndex].machineryType =
                selectFlyType.machineryType.toString()
            registerProtectionParams.machines[onClickIndex].type = selectFlyType.id.toString()

            adapterProtection!!.data[onClickIndex].machineryType =
                selectFlyType.machineryType.toString()
            adapterProtection!!.data[onClickIndex].type = selectFlyType.id.toString()
            adapterProtection?.refreshNotifyItemChanged(onClickIndex)
        }
        // Each child click first records the row in onClickIndex and takes focus off the name and
        // ID fields. status then tells tvConfirm which field to write: 0 is the serial number, 1
        // the plane name, 3 the remarks.
        adapterProtection?.setOnItemChildClickListener { _, view, position ->
            requireView().findViewById<EditText>(R.id.etName).clearFocus()
            requireView().findViewById<EditText>(R.id.etID).clearFocus()
            val date = adapterProtection!!.data[position]
            onClickIndex = position
            when (view.id) {
                R.id.tvFlyType -> {
                    dialogFlyType?.show()
                }
                R.id.tvUAV -> {
                    status = 0
                    etEditInfo.hint = view.tag.toString()
                    etEditInfo.setText(date.carNumble.toString())
                    etEditInfo.setSelection(date.carNumble?.length ?: 0)
                    isParams = false
                    dialogEdit?.show()
                }
                R.id.tvPlaneName -> {
                    status = 1
                    etEditInfo.hint = view.tag.toString()
                    etEditInfo.setText(date.planeName.toString())
                    etEditInfo.setSelection(date.planeName?.length ?: 0)
                    isParams = false
                    dialogEdit?.show()
                }
                R.id.tvEarnestWay -> {
                    earnestWayDialog?.show()
                }
                R.id.tvPlaneStatus -> {
                    planeStatusDialog?.show()
                }
                // Removes the row and rebinds the whole list, so later rows move up one index. For
                // example, deleting row 1 of three turns the old row 2 into row 1.
                R.id.tvDeleteTool -> {
                    registerProtectionParams.machines.removeAt(onClickIndex)
                    adapterProtection?.setNewData(registerProtectionParams.machines)
                }
                R.id.tvRemark -> {
                    status = 3
                    etEditInfo.hint = view.tag.toString()
                    etEditInfo.setText(date.remarks.toString())
                    etEditInfo.setSelection(date.remarks?.length ?: 0)
                    isParams = false
                    dialogEdit?.show()
                }
            }
        }
        // Stores both the chosen id and its display name on the current row, then rebinds the full
        // list so the name shows.
        adapterEarnestWay?.setOnItemChildClickListener { _, _, position ->
            val earnestWayBean = adapterEarnestWay!!.data[position]
            earnestWayDialog?.dismiss()
            registerProtectionParams.machines[onClickIndex].earnestWay = earnestWayBean.id
            registerProtectionParams.machines[onClickIndex].earnestWayName = earnestWayBean.name
            adapterProtection?.setNewData(registerProtectionParams.machines)
        }
        // The name goes into planeStatus and the id into machineStatus on the current row, and the
        // view found by tvPlaneStatus is set to the name.
        adapterPlaneStatus?.setOnItemChildClickListener { _, _, position ->
            val planeStatusBean = adapterPlaneStatus!!.data[position]
            requireView().findViewById<TextView>(R.id.tvPlaneStatus).text =
                "${planeStatusBean.name}"
            planeStatusDialog?.dismiss()
            registerProtectionParams.machines[onClickIndex].planeStatus = planeStatusBean.name
            registerProtectionParams.machines[onClickIndex].machineStatus = planeStatusBean.id
            adapterProtection?.setNewData(registerProtectionParams.machines)
        }

        // These callbacks only record the row and the target. The picked file comes back through
        // resultPicture and uploadFile to the uploadFileStatus observer, which reads onClickIndex
        // and uploadImg only at that point.
        adapterProtection?.setCallBackImageListener(object : AdapterProtection.CallBackImageListener {
            override fun onClickTakePhotoWRJPicListener(
                takePhotoListView: TakePhotoView,
                position: Int
            ) {
                onClickIndex = position
                uploadImg = 2
            }

            override fun onClickTakePhotoPermitListener(
                takePhotoListView: TakePhotoView,
                position: Int
            ) {
                onClickIndex = position
                uploadImg = 1
            }

            // Sets isParams so that tvConfirm writes the text into cols[childPosition].value of
            // this row instead of a fixed field.
            override fun onEditChangedChild(
                view: View,
                remark: String?,
                position: Int,
                childPosition: Int
            ) {
                onClickIndex = position
                mChildPosition = childPosition
                isParams = true
                etEditInfo.hint = view.tag.toString()
                etEditInfo.setText(remark.toString())
                etEditInfo.setSelection(remark?.length ?: 0)
                dialogEdit?.show()
            }
        })
        // Adding a pilot licence picture sets target 0, so the upload result goes to flyLicense
        // and this view.
        requireView().findViewById<TakePhotoView>(R.id.mTakePhotoListFlyingHand)
            .setTakePhotoListener(object : TakePhotoView.OnTakePhotoListener {
                override fun addPicktrueCallback(takePhotoListView: TakePhotoView) {
                    uploadImg = 0
                }
            })
        // Cancel clears the text, so nothing typed carries over to the next field that opens the
        // dialog.
        tvCallcell.setOnClickListener {
            dialogEdit?.dismiss()
            etEditInfo.setText("")
        }
        // Column edits write the value into both the params row and the adapter row and then
        // rebind the whole list. Fixed-field edits write according to status and redraw only that
        // row. The text is cleared afterwards in both cases.
        tvConfirm.setOnClickListener {
            dialogEdit?.dismiss()
            if (isParams) {
                registerProtectionParams.machines[onClickIndex].cols?.get(mChildPosition)?.value =
                    "${etEditInfo.text}"
                adapterProtection!!.data[onClickIndex].cols?.get(mChildPosition)?.value =
                    "${etEditInfo.text}"
                adapterProtection?.refreshNotifyItemChanged(onClickIndex)
                adapterProtection?.setNewData(registerProtectionParams.machines)
            } else {
                when (status) {
                    0 -> {
                        registerProtectionParams.machines[onClickIndex].carNumble =
                            "${etEditInfo.text}"
                        adapterProtection!!.data[onClickIndex].carNumble =
                            "${etEditInfo.text}"
                    }
                    1 -> {
                        registerProtectionParams.machines[onClickIndex].planeName =
                            "${etEditInfo.text}"
                        adapterProtection!!.data[onClickIndex].planeName =
                            "${etEditInfo.text}"
                    }
                    3 -> {
                        registerProtectionParams.machines[onClickIndex].remarks =
                            "${etEditInfo.text}"
                        adapterProtection!!.data[onClickIndex].remarks =
                            "${etEditInfo.text}"
                    }
                }
                adapterProtection?.refreshNotifyItemChanged(onClickIndex)
                etEditInfo.setText("")
            }
            etEditInfo.setText("")
        }
        // checkIsEmpty both validates and fills the params. The request is sent only once a pilot
        // licence path exists, and the result arrives in the registerFlyStatus observer.
        requireView().findViewById<Button>(R.id.btnRegister).setOnClickListener {
            if (checkIsEmpty()) {
                (requireActivity() as RegisterActivity).showLoading()
                if (registerProtectionParams.flyLicense.isNullOrEmpty()) {
                    ToastUtil.show("图片信息上传中，请稍后")
                } else {
                    viewModel.requestRegisterFly(registerProtectionParams)
                }
            }
        }
        // Appends an empty Machine and rebinds the list, so the new row sits at index size - 1 and
        // starts with no type, serial number or files.
        requireView().findViewById<TextView>(R.id.tvAddTools).setOnClickListener {
            registerProtectionParams.machines.add(Machine())
            adapterProtection?.setNewData(registerProtectionParams.machines)
        }
    }

    /**
     * Forwards parentId to the view model; no observer for its result is registered in this
     * fragment.
     */
    fun requestWorkVarietyAsync(parentId: String) {
        viewModel.requestWorkVarietyAsync(parentId)
    }

    /**
     * Checks in a fixed order and returns false at the first missing item, after a toast naming
     * it. Along the way it writes trueName (only when none is stored), idCard, feishouLife and
     * finally the machine JSON, so the params are complete only after it returns true.
     */
    private fun checkIsEmpty(): Boolean {
        if (!requireView().findViewById<AgreementViewTwo>(R.id.mAgreement).isChecked) {
            ToastUtil.show("请勾选协议")
            return false
        }
        val trueName = requireView().findViewById<EditText>(R.id.etName).text.toString()
        if (trueName.isEmpty()) {
            ToastUtil.show("请输入姓名")
            return false
        } else if (UserLocalData.userInfo?.trueName.isNullOrEmpty() || UserLocalData.userInfo?.trueName == "null") {
            registerProtectionParams.trueName = trueName
        }
        val idCard = requireView().findViewById<EditText>(R.id.etID).text.toString()
        if (idCard.isEmpty()) {
            ToastUtil.show("请输入证件号")
            return false
        } else {
            // The ID format is only checked when no ID card is stored for the user
            if (UserLocalData.userInfo?.idCard.isNullOrEmpty() || UserLocalData.userInfo?.idCard == "null") {
                if (!IDUtils.isIDNumber(idCard)) {
                    ToastUtil.show("证件号格式不正确")
                    return false
                }
            }
        }
        // The ID number is copied whether it came from the stored profile or was typed.
        registerProtectionParams.idCard = idCard
        if (registerProtectionParams.idCardpic.isNullOrEmpty()) {
            ToastUtil.show("请上传身份证正面照片")
            return false
        }
        if (registerProtectionParams.idCardpicBack.isNullOrEmpty()) {
            ToastUtil.show("请上传身份证反面照片")
            return false
        }
        registerProtectionParams.feishouLife =
            requireView().findViewById<EditText>(R.id.etYear).text.toString()
        if (registerProtectionParams.feishouLife.isNullOrEmpty()) {
            ToastUtil.show("请输入工作年限")
            return false
        }
        if (registerProtectionParams.flyLicense.isNullOrEmpty()) {
            ToastUtil.show("请上传飞手证")
            return false
        }

        // Every row needs a type, a serial number, a machine photo and a licence. Because forEach
        // is inline, the return false here leaves checkIsEmpty itself.
        registerProtectionParams.machines.forEach {
            if (it.type.isNullOrEmpty()) {
                ToastUtil.show("请选择无人机类型")
                return false
            }
            if (it.carNumble.isNullOrEmpty()) {
                ToastUtil.show("请输入无人机序列号")
                return false
            }
            if (it.machineFiles.isNullOrEmpty()) {
                ToastUtil.show("请上传无人机图片")
                return false
            }

            if (it.licenseFiles.isNullOrEmpty()) {
                ToastUtil.show("请上传无人机适航证")
                return false
            }
        }
        // The JSON is built from the list as it stands now, so later edits reach the machine
        // string only when this check runs again.
        registerProtectionParams.machine = Gson().toJson(registerProtectionParams.machines)
        return true
    }

    /**
     * Only the first file is uploaded; uploadImg and onClickIndex decide where the result is
     * stored.
     */
    override fun resultPicture(file: ArrayList<File>) {
        viewModel.uploadFile(file[0])
    }

    /**
     * Returning false keeps the base picker in picture mode, so resultVidea's empty body is never
     * relied on here.
     */
    override fun isVidea(): Boolean {
        return false
    }

    override fun resultVidea(file: File) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent gives a null result and the box stays as it is; a missing extra reads as
        // false.
        val result = data?.getBooleanExtra("result",false)
        Log.i("jdoe", "onActivityResult: $result")
        if (result!=null&&result){
            requireView().findViewById<AgreementViewTwo>(R.id.mAgreement).isChecked=true
        }
    }
    /**
     * Selects the fixed field that the edit dialog writes: 0 is carNumble, 1 planeName, 3 remarks.
     * Any other value writes nothing but still redraws the row.
     */
    var status = 0
}
