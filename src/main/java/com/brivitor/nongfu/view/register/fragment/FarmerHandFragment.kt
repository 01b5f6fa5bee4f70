/*
 * Collects a person's name, ID number, ID card photos, driver's licence photo, years of work and a
 * list of machines, and submits them as one machinery registration through RegisterViewModel.
 * handleView builds the bottom-sheet pickers, the shared text-edit dialog and the machine list
 * adapter, and handleData asks the view model for the picker lists. handleWatchListener observes
 * those lists and upload results and wires the clicks, so it depends on objects created in
 * handleView. Every edit lands in one lazily built RegisterMachineryParams; the fields index,
 * status, uploadImg, picIndex and mChildPosition record which row, field or photo target the next
 * dialog confirmation or upload result writes to. On register, checkisEmpty validates, serializes
 * the machines to JSON, and a successful addMachineryStatus result opens RegisterSuccessActivity.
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
import com.brivitor.nongfu.adapter.AdapterFarmerhandItem
import com.brivitor.nongfu.adapter.AdapterMachineryBrand
import com.brivitor.nongfu.adapter.AdapterMachineryStatus
import com.brivitor.nongfu.adapter.AdapterMachineryType
import com.brivitor.nongfu.adapter.AdapterWorkType
import com.brivitor.nongfu.adapter.AdapterWorkVariety
import com.brivitor.nongfu.respository.api.Machine
import com.brivitor.nongfu.respository.api.RegisterMachineryParams
import com.brivitor.nongfu.respository.bean.EarnestWayBean
import com.brivitor.nongfu.respository.bean.MachineryConfirueBean
import com.brivitor.nongfu.respository.bean.MachineryStatusBean
import com.brivitor.nongfu.respository.bean.RegisterMachineryBean
import com.brivitor.nongfu.respository.bean.WorkTypeBean
import com.brivitor.nongfu.respository.bean.WorkVarietyBean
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
import java.util.ArrayList

class FarmerHandFragment : BaseTakePhotoFragment() {

    companion object {
        const val TAG = "FarmerHandFragment"
    }

    /**
     * Position of the machine row the pickers and the edit dialog write into; it is set when a row
     * is tapped and read again when a picker item or the confirm button is clicked, so those
     * clicks always target the most recently tapped row.
     */
    var index = 0

    private var adapterMachineryType: AdapterMachineryType? = null

    private var adapterMachineryBrand: AdapterMachineryBrand? = null

    private var adapterEarnestWay: AdapterEarnestWay? = null

    private var adapterWorkType: AdapterWorkType? = null

    private var adapterWorkVariety: AdapterWorkVariety? = null

    private var adapterMachineryStatus: AdapterMachineryStatus? = null

    //定金方式弹窗
    private var earnestWayDialog: MaterialDialog? = null

    //机械类型弹窗
    private var machinerTypeDialog: MaterialDialog? = null

    //机械品牌弹窗
    private var machinerBrandDialog: MaterialDialog? = null
    /**
     * The status, work type and work variety pickers follow the same pattern; the work variety one
     * stays null until a work variety list has loaded.
     */
    private var machinerStatusDialog: MaterialDialog? = null
    private var workTypeDialog: MaterialDialog? = null
    private var workVarietyDialog: MaterialDialog? = null


    /**
     * Assigned in handleView; observers and requests in handleData and handleWatchListener would
     * throw UninitializedPropertyAccessException if they ran first.
     */
    lateinit var viewModel: RegisterViewModel

    /**
     * Selects where the next uploaded file is stored: 0 driver's licence, 1 a machine's
     * licenseFiles, 2 (the else branch) a machine's machineFiles, 3 ID card back, 4 ID card front.
     */
    var uploadImg: Int = 0

    var mTakePhotoListView: TakePhotoView? = null

    /**
     * Machine row the next machine or licence photo upload belongs to, set together with uploadImg
     * 1 or 2.
     */
    var picIndex: Int = 0
    var isParams: Boolean = false

    /**
     * Becomes true once any work type is picked and is never reset, so the work variety picker
     * stays openable for every row afterwards.
     */
    var isSelectWorkType = false

    /**
     * Index into the tapped machine's cols list, used when the edit dialog is confirmed with
     * status 4.
     */
    var mChildPosition: Int = 0


    /**
     * 注册农机参数
     */
    private val registerMachineryParams by lazy {
        // Starts with one empty Machine so the list shows one row to fill in; machines is later
        // edited by index and serialized into the machine field in checkisEmpty.
        RegisterMachineryParams(
            null, null, null, "", null, null, "", "", "1",
            arrayListOf(Machine()),
            ""
        )
    }

    /**
     * dialog编辑内容
     */
    var dialogEdit: MaterialDialog? = null

    /**
     * Renders registerMachineryParams.machines as editable rows and reports taps, photo picks and
     * parameter edits back to this fragment.
     */
    private var adapterFarmerhandItem: AdapterFarmerhandItem? = null

    /**
     * 0 车牌号 1 名称 2 价格 3 备注 4 参数 5 品牌
     */
    var status = 0

    override fun returnLayoutID(): Int {
        return R.layout.fragment_farmerhand
    }

    /**
     * Runs the setup that handleWatchListener relies on: each picker adapter is created empty and
     * wrapped in its own bottom-sheet dialog, and later filled by the view model observers.
     */
    override fun handleView() {
        setMaxNum(1)
        viewModel = ViewModelProvider(this)[RegisterViewModel::class.java]

        // The agreement control is looked up again on each access rather than cached in a field.
        requireView().findViewById<AgreementViewTwo>(R.id.mAgreement).initMultipleAgreement(
            "我已阅读并同意《农机服务实施细则》",
            7,
            17
        )

        // A tap on a ticked agreement only unticks it; an unticked one opens the agreement screen
        // instead, and ticking happens in onActivityResult when an intent comes back carrying
        // result=true.
        requireView().findViewById<AgreementViewTwo>(R.id.mAgreement).setOnClickListener({
            if (requireView().findViewById<AgreementViewTwo>(R.id.mAgreement).isChecked()) {
                requireView().findViewById<AgreementViewTwo>(R.id.mAgreement).setChecked(false)
            } else {
                val two = requireView().findViewById<AgreementViewTwo>(R.id.mAgreement)
                two.toAgreement(
                    requireActivity(),
                    "21"
                )
            }
        })

        //机械类型
        adapterMachineryType = AdapterMachineryType(null)
        machinerTypeDialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
            .customListAdapter(adapterMachineryType!!)
            .lifecycleOwner(this)
        //定金方式
        adapterEarnestWay = AdapterEarnestWay(null)
        earnestWayDialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
            .customListAdapter(adapterEarnestWay!!)
            .lifecycleOwner(this)
        //作业类型
        adapterWorkType = AdapterWorkType(null)
        workTypeDialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
            .customListAdapter(adapterWorkType!!)
            .lifecycleOwner(this)

        //机械品牌
        adapterMachineryBrand = AdapterMachineryBrand(null)
        machinerBrandDialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
            .customListAdapter(adapterMachineryBrand!!)
            .lifecycleOwner(this)

        //机械状态
        adapterMachineryStatus = AdapterMachineryStatus(null)
        machinerStatusDialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
            .customListAdapter(adapterMachineryStatus!!)
            .lifecycleOwner(this)

        // One edit dialog serves every free-text field; the status field decides which machine
        // property the confirm button writes.
        dialogEdit = MaterialDialog(requireActivity()).apply {
            customView(R.layout.dialog_edit_register_machinery)
            lifecycleOwner(this@FarmerHandFragment)
        }

        // The !! makes setup fail at once if the custom layout lacks these views, instead of
        // leaving the lateinit fields unassigned.
        etEditInfo = dialogEdit?.getCustomView()?.findViewById<EditText>(R.id.etEditInfo)!!
        tvCallcell = dialogEdit?.getCustomView()?.findViewById<TextView>(R.id.tvCallcell)!!
        tvConfirm = dialogEdit?.getCustomView()?.findViewById<TextView>(R.id.tvConfirm)!!
        // The adapter receives the machines list from the lazy params, which creates that list on
        // first access here.
        adapterFarmerhandItem = AdapterFarmerhandItem(registerMachineryParams.machines)
        requireView().findViewById<RecyclerView>(R.id.rvTools).adapter = adapterFarmerhandItem
        requireView().findViewById<RecyclerView>(R.id.rvTools).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvTools).isFocusableInTouchMode = false
        initView()
    }

    /**
     * Prefills name and ID number from the locally stored user and locks those inputs, so the
     * saved identity cannot be edited; the literal text "null" is treated like a missing value.
     */
    private fun initView() {

        val trueName = UserLocalData.userInfo?.trueName
        val idCard = UserLocalData.userInfo?.idCard
        if (!trueName.isNullOrEmpty() && trueName != "null") {
            requireView().findViewById<EditText>(R.id.etName).setText(trueName)
            requireView().findViewById<EditText>(R.id.etName).isEnabled = false
        }
        if (!idCard.isNullOrEmpty() && idCard != "null") {
            requireView().findViewById<EditText>(R.id.etID).setText(idCard)
            requireView().findViewById<EditText>(R.id.etID).isEnabled = false
        }

        // Existing ID card photos are shown and copied into the params, so checkisEmpty's photo
        // checks pass without a new upload; the params keep the bare path and the host prefix is
        // added only for display.
        val IdCardpic = UserLocalData.userInfo?.idCardpic
        val IdCardpicBack = UserLocalData.userInfo?.idCardpicBack
        if (!IdCardpic.isNullOrEmpty() && IdCardpic != "null") {
            requireView().findViewById<ImageView>(R.id.ivHandIDIMG)
                .setImageURL("http://oss.example/images" + IdCardpic)
            registerMachineryParams.idCardpic = IdCardpic
        }
        if (!IdCardpicBack.isNullOrEmpty() && IdCardpicBack != "null") {
            requireView().findViewById<ImageView>(R.id.ivHandIDBack)
                .setImageURL("http://oss.example/images" + IdCardpicBack)
            registerMachineryParams.idCardpicBack = IdCardpicBack
        }
    }


    /**
     * Starts the picker list requests; results arrive through the LiveData observers registered in
     * handleWatchListener, and the work variety list is requested later, once a work type is
     * chosen.
     */
    override fun handleData() {
        setCrop(false)
        viewModel.reuquestMachineryTypeAsync("1")
        viewModel.reuquestMachineryBrandAsync("12639087392718848")
        viewModel.requestEarnestWayAsync("14173061124980737")
        viewModel.requestWorkTypeAsync("12639087392718849")
        viewModel.requestMachineryStatusAsync()
    }

    /**
     * Registers the observers and click handlers; every picker adapter and the edit dialog views
     * must already exist, since the adapter?. calls would otherwise do nothing and the lateinit
     * views would throw.
     */
    override fun handleWatchListener() {

        requireView().findViewById<TakePhotoView>(R.id.mTakePhotoDriver).setBottomSheet(bottomSheetDialog)
        requireView().findViewById<TakePhotoView>(R.id.mTakePhotoDriver).setTitle("上传驾驶证")

        // The photo source sheet from the base class is shared by the driver's licence view, the
        // ID card images and the per-machine photo views.
        adapterFarmerhandItem?.setBottomSheet(bottomSheetDialog)
        // Each list observer fills its picker adapter on success or shows the server message as a
        // toast; the status, brand and earnest way lists follow the same pattern.
        viewModel.machineryTypeList.observe(this, Observer { result ->
            if (result.isSuccess()) {
                adapterMachineryType?.setNewData(result.data)
            } else {
                ToastUtil.show(result.message.toString())
            }
        })

        viewModel.machineryBrandList.observe(this, Observer { result ->
            if (result.isSuccess()) {
                adapterMachineryBrand?.setNewData(result.data)
            } else {
                ToastUtil.show(result.message.toString())
            }
        })

        viewModel.earnestWayList.observe(this, Observer { result ->
            if (result.isSuccess()) {
                adapterEarnestWay?.setNewData(result.data)
                Log.i("FarmerHandFragment", "handleWatchListener: ")
            } else {
                ToastUtil.show(result.message.toString())
            }
        })

        viewModel.workTypeList.observe(this, Observer { result ->
            if (result.isSuccess()) {
                adapterWorkType?.setNewData(result.data)
                Log.i("FarmerHandFragment", "handleWatchListener: ")
            } else {
                ToastUtil.show(result.message.toString())
            }
        })

        // Each new variety list replaces both the adapter and the dialog and clears every isCheck
        // flag, so choices from an earlier work type are dropped.
        viewModel.workVarietyList.observe(this, Observer { result ->
            if (result.isSuccess()) {
                adapterWorkVariety = AdapterWorkVariety(null)
                val data = result.data
                data?.forEach {
                    it.isCheck = false
                }
                adapterWorkVariety?.setNewData(data)
                workVarietyDialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
                    .customListAdapter(adapterWorkVariety!!)
                    .lifecycleOwner(this)

                // Toggles one variety and rebuilds the row's workVariety from all checked items in
                // list order; with A, B and C listed, checking C and then A gives "A,C", and
                // unchecking both gives "".
                adapterWorkVariety?.setOnItemChildClickListener { adapter, view, position ->
                    (adapter.data[position] as WorkVarietyBean).isCheck = !(adapter.data[position] as WorkVarietyBean).isCheck

                    //把选中的作业品种名称拼接成用逗号隔开的字符串
                    val buffer = StringBuffer()

                    adapter.data.forEachIndexed { index, any ->
                        if ((any as WorkVarietyBean).isCheck) {
                            if (buffer.isEmpty()) {
                                buffer.append(any.name)
                            } else {
                                buffer.append(",").append(any.name)
                            }
                        }
                    }

                    // Uses the current value of index when the item is tapped, so the joined names
                    // go to whichever machine row was tapped last.
                    registerMachineryParams.machines[index].workVariety = buffer.toString()
                    adapterFarmerhandItem?.setNewData(registerMachineryParams.machines)
                    adapterWorkVariety?.notifyItemChanged(position)
                }

                Log.i("FarmerHandFragment", "handleWatchListener: ")
            } else {
                ToastUtil.show(result.message.toString())
            }
        })

        viewModel.machineryStatusList.observe(this, Observer { result ->
            if (result.isSuccess()) {
                adapterMachineryStatus?.setNewData(result.data)
            } else {
                ToastUtil.show(result.message.toString())
            }
        })

        // Routes one finished upload to the target chosen by uploadImg; the stored value is
        // filePath followed by fileName, and with a null data object that concatenation gives the
        // text "nullnull".
        viewModel.uploadFileStatus.observe(this, Observer { result ->
            if (result.isSuccess()) {
                // Example: tapping a machine photo on row 2 sets uploadImg 2 and picIndex 2;
                // resultPicture uploads the file, and this when lands in the else branch and
                // writes machines[2].machineFiles.
                when (uploadImg) {
                    1 -> {
                        registerMachineryParams.machines[picIndex].licenseFiles =
                            result.data?.filePath + result.data?.fileName
                        adapterFarmerhandItem?.refreshNotifyItemChanged(picIndex)
                    }
                    0 -> {
                        requireView().findViewById<TakePhotoView>(R.id.mTakePhotoDriver)
                            .setImage(result.data?.filePath + result.data?.fileName)
                        registerMachineryParams.diverLicense = result.data?.filePath + result.data?.fileName
                    }
                    // The ID card front and back store the bare path in the params and prepend the
                    // host only for display.
                    4 -> {
                        requireView().findViewById<ImageView>(R.id.ivHandIDIMG)
                            .setImageURL("http://oss.example/images" + result.data?.filePath + result.data?.fileName)
                        registerMachineryParams.idCardpic = result.data?.filePath + result.data?.fileName
                    }
                    3 -> {
                        requireView().findViewById<ImageView>(R.id.ivHandIDBack)
                            .setImageURL("http://oss.example/images" + result.data?.filePath + result.data?.fileName)
                        registerMachineryParams.idCardpicBack = result.data?.filePath + result.data?.fileName
                    }
                    else -> {
                        registerMachineryParams.machines[picIndex].machineFiles =
                            result.data?.filePath + result.data?.fileName
                        adapterFarmerhandItem?.refreshNotifyItemChanged(picIndex)
                    }


                }

            } else {
                ToastUtil.show(result.message.toString())
            }
        })

        // The loading indicator started by the register button is hidden on both outcomes; on
        // success the success screen opens and this activity finishes.
        viewModel.addMachineryStatus.observe(this, Observer { result ->
            (requireActivity() as RegisterActivity).hideLoading()
            if (result.isSuccess()) {
                RegisterSuccessActivity.start(requireActivity())
                activity?.finish()
            } else {
                ToastUtil.show(result.message.toString())
            }
        })

        /*****************************************************************************************************************
         *  点击事件
         *****************************************************************************************************************/

        adapterMachineryType?.setOnItemChildClickListener { adapter, view, position ->
            machinerTypeDialog?.dismiss()
            // machineryConfigure holds a JSON array that becomes the row's cols, the per-type
            // parameter list the row shows for editing.
            var select = adapter.data[position] as RegisterMachineryBean

            // The anonymous TypeToken subclass keeps the ArrayList element type at runtime so Gson
            // builds MachineryConfirueBean items; for a null JSON string Gson returns null,
            // leaving cols null.
            var arrayListOf = Gson().fromJson<ArrayList<MachineryConfirueBean>>(
                select.machineryConfigure,
                object : TypeToken<ArrayList<MachineryConfirueBean>>() {}.type
            )
            registerMachineryParams.machines[index].cols = arrayListOf
            registerMachineryParams.machines[index].type = select.id
            registerMachineryParams.machines[index].machineryType = select.machineryType
            adapterFarmerhandItem?.setNewData(registerMachineryParams.machines)

        }

        //定金方式条目点击事件,
        adapterEarnestWay?.setOnItemChildClickListener { adapter, view, position ->
            val earnestWayBean = adapter.data[position] as EarnestWayBean
            earnestWayDialog?.dismiss()
            // The row keeps both the earnest way id and its name, and the status picker below does
            // the same with machineStatus and statusName.
            registerMachineryParams.machines[index].earnestWay = earnestWayBean.id
            registerMachineryParams.machines[index].earnestWayName = earnestWayBean.name
            adapterFarmerhandItem?.setNewData(registerMachineryParams.machines)
        }

        //作业类型条目点击事件,
        adapterWorkType?.setOnItemChildClickListener { adapter, view, position ->
            val workTypeBean = adapter.data[position] as WorkTypeBean
            workTypeDialog?.dismiss()
            registerMachineryParams.machines[index].workType = workTypeBean.name
            adapterFarmerhandItem?.setNewData(registerMachineryParams.machines)
            // Picking a work type sets only its name on the row and loads the matching varieties
            // by its id, which rebuilds the variety picker in the observer above.
            requestWorkVarietyAsync(workTypeBean.id)
            isSelectWorkType = true
        }

        //农机状态条目点击事件,
        adapterMachineryStatus?.setOnItemChildClickListener { adapter, view, position ->
            val workStatusBean = adapter.data[position] as MachineryStatusBean
            machinerStatusDialog?.dismiss()
            registerMachineryParams.machines[index].machineStatus = workStatusBean.id
            registerMachineryParams.machines[index].statusName = workStatusBean.name
            adapterFarmerhandItem?.setNewData(registerMachineryParams.machines)
        }

        // Row taps first store the row position in index, then open a picker or prime the edit
        // dialog; text fields set status so the confirm button knows which property to write.
        adapterFarmerhandItem?.setOnItemChildClickListener { adapter, view, position ->

            requireView().findViewById<EditText>(R.id.etName).clearFocus()
            requireView().findViewById<EditText>(R.id.etID).clearFocus()
            val machine = adapter.data[position] as Machine
            index = position
            when (view.id) {
                // The view tag supplies the hint; toString() on a null carNumble puts the text
                // "null" into the field, and the same holds for the other text fields below.
                R.id.tvCarNumber -> {
                    status = 0
                    etEditInfo.hint = view.tag.toString()
                    etEditInfo.setText(machine.carNumble.toString())
                    etEditInfo.setSelection(machine.carNumble?.length ?: 0)
                    isParams = false
                    dialogEdit?.show()
                }
                // Removes the tapped row; once every row is deleted, the per-machine checks in
                // checkisEmpty have nothing to iterate.
                R.id.tvDeleteTool -> {
                    registerMachineryParams.machines.removeAt(index)
                    adapterFarmerhandItem?.setNewData(registerMachineryParams.machines)
                }
                R.id.tvEarnestWay -> {
                    earnestWayDialog?.show()
                }
                R.id.tvMachineryBrand -> {
                    status = 5
                    etEditInfo.hint = view.tag.toString()
                    etEditInfo.setText(machine.brand.toString())
                    // setSelection throws if the position is past the text length, and this call
                    // alone is wrapped so such a failure only prints a stack trace.
                    try {
                        etEditInfo.setSelection(machine.brand?.length ?: 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    isParams = false
                    dialogEdit?.show()
                }
                R.id.tvMachineryName -> {
                    status = 1
                    etEditInfo.hint = view.tag.toString()
                    etEditInfo.setText(machine.title.toString())
                    etEditInfo.setSelection(machine.title?.length ?: 0)
                    isParams = false
                    dialogEdit?.show()
                }
                R.id.tvMachineryPrice -> {
                    status = 2
                    etEditInfo.hint = view.tag.toString()
                    etEditInfo.setText(machine.workPrice.toString())
                    etEditInfo.setSelection(machine.workPrice?.length ?: 0)
                    isParams = false
                    dialogEdit?.show()
                }
                R.id.tvMachineryRemark -> {
                    status = 3
                    etEditInfo.hint = view.tag.toString()
                    etEditInfo.setText(machine.remarks.toString())
                    etEditInfo.setSelection(machine.remarks?.length ?: 0)
                    isParams = false
                    dialogEdit?.show()

                }
                R.id.tvMachineryStatus -> {
                    machinerStatusDialog?.show()
                }
                R.id.tvMachineryType -> {
                    machinerTypeDialog?.show()
                }
                R.id.tvWorkType -> {
                    workTypeDialog?.show()
                }
                // The variety picker exists only after a work type was chosen and its varieties
                // loaded, so the toast asks the user to choose a work type first.
                R.id.tvWorkVariety -> {
                    if (isSelectWorkType) {
                        workVarietyDialog?.show()
                    } else {
                        ToastUtil.show("请先选择作业类型")
                    }
                }

            }
        }

        // Picking a driver's licence photo sets uploadImg 0, so the next upload result is stored
        // as diverLicense.
        requireView().findViewById<TakePhotoView>(R.id.mTakePhotoDriver).setTakePhotoListener(object : TakePhotoView.OnTakePhotoListener {
            override fun addPicktrueCallback(takePhotoListView: TakePhotoView) {
                uploadImg = 0
            }

        })


        // The ID card images share the photo sheet, and uploadImg 4 or 3 tells the upload observer
        // which side to update.
        requireView().findViewById<ImageView>(R.id.ivHandIDIMG).setOnClickListener {
            uploadImg = 4
            bottomSheetDialog?.show()
        }

        requireView().findViewById<ImageView>(R.id.ivHandIDBack).setOnClickListener {
            uploadImg = 3
            bottomSheetDialog?.show()
        }

        adapterFarmerhandItem?.setCallBackImageListener(object : AdapterFarmerhandItem.CallBackImageListener {
            // Machine and permit photos record the row in picIndex and use uploadImg 2 or 1, so
            // the upload observer updates that row's machineFiles or licenseFiles.
            override fun onClickTakePhotoMachineryListener(takePhotoListView: TakePhotoView, position: Int) {
                uploadImg = 2
                mTakePhotoListView = takePhotoListView
                picIndex = position
            }

            override fun onClickTakePhotoPermitListener(takePhotoListView: TakePhotoView, position: Int) {
                uploadImg = 1
                mTakePhotoListView = takePhotoListView
                picIndex = position
            }

            // A parameter edit uses status 4 and stores both the row (index) and the cols position
            // (mChildPosition) that the confirm button writes back.
            override fun onEditChangedChild(view: View, remark: String?, currentIndex: Int, childPosition: Int) {

                isParams = true
                status = 4
                etEditInfo.hint = view.tag.toString()
                mChildPosition = childPosition

                etEditInfo.setText(remark.toString())
                etEditInfo.setSelection(remark?.length ?: 0)
                index = currentIndex

                dialogEdit?.show()
            }
        })


        // Appends an empty Machine to the params list and hands the list to the adapter again so
        // the new row shows.
        requireView().findViewById<TextView>(R.id.tvAddTools).setOnClickListener {
            registerMachineryParams.machines.add(Machine())
            adapterFarmerhandItem?.setNewData(registerMachineryParams.machines)
        }

        // Submits only after checkisEmpty passes and a driver's licence path is present; an empty
        // path gives a toast saying the images are still uploading.
        requireView().findViewById<Button>(R.id.btnRegister).setOnClickListener {
            if (checkisEmpty()) {
                var diverLicense = registerMachineryParams.diverLicense
                if (!diverLicense.isNullOrEmpty()) {
                    (requireActivity() as RegisterActivity).showLoading()
                    viewModel.requestRegisterMachinery(registerMachineryParams)
                } else {
                    ToastUtil.show("图片信息上传中，请稍后")
                }
            }
        }

        tvCallcell.setOnClickListener {
            dialogEdit?.dismiss()
        }
        // Writes the dialog text to the property chosen by status on machines[index], for most
        // fields also to the adapter's row, then refreshes that row and clears the field for the
        // next use.
        tvConfirm.setOnClickListener {
            dialogEdit?.dismiss()

            when (status) {
                0 -> {
                    registerMachineryParams.machines[index].carNumble = etEditInfo.text.toString()
                    adapterFarmerhandItem!!.data[index].carNumble = etEditInfo.text.toString()
                }
                1 -> {
                    registerMachineryParams.machines[index].title = etEditInfo.text.toString()
                    adapterFarmerhandItem!!.data[index].title = etEditInfo.text.toString()
                }
                2 -> {
                    //判断是否为数字
                    try {
                        // Any text that is not a valid double, including an empty field, falls
                        // into the catch; "12" is stored as "12.0", and "abc" stores "0" in the
                        // params and "" in the adapter.
                        val doubleValue: Double = etEditInfo.text.toString().toDouble()
                        registerMachineryParams.machines[index].workPrice = doubleValue.toString()
                        adapterFarmerhandItem!!.data[index].workPrice = doubleValue.toString()
                    } catch (e: Exception) {
                        ToastUtil.show("请输入正确的金额")
                        registerMachineryParams.machines[index].workPrice = "0"
                        adapterFarmerhandItem!!.data[index].workPrice = ""
                    }


                }
                3 -> {
                    registerMachineryParams.machines[index].remarks = etEditInfo.text.toString()
                    adapterFarmerhandItem!!.data[index].remarks = etEditInfo.text.toString()
                }
                4 -> {
                    // The safe calls skip the write when cols is null; with a non-null cols, a
                    // mChildPosition past its end makes get throw.
                    registerMachineryParams.machines[index].cols?.get(mChildPosition)?.value = etEditInfo.text.toString()
                    adapterFarmerhandItem!!.data[index].cols?.get(mChildPosition)?.value = etEditInfo.text.toString()
                    adapterFarmerhandItem?.refreshNotifyItemChanged(index)
                    adapterFarmerhandItem?.setNewData(registerMachineryParams.machines)
                }
                // The brand is written to the params only, then the list is handed to the adapter
                // again.
                5 -> {
                    registerMachineryParams.machines[index].brand = etEditInfo.text.toString()
                    adapterFarmerhandItem?.setNewData(registerMachineryParams.machines)
                }

            }

            adapterFarmerhandItem?.refreshNotifyItemChanged(index)
            etEditInfo.setText("")
        }

    }

    /**
     * Asks the view model for the varieties whose parent is the chosen work type; the result
     * reaches the workVarietyList observer.
     */
    fun requestWorkVarietyAsync(parentId: String) {
        viewModel.requestWorkVarietyAsync(parentId)
    }

    /**
     * Views from the edit dialog's layout, assigned in handleView.
     */
    lateinit var etEditInfo: EditText
    lateinit var tvCallcell: TextView
    lateinit var tvConfirm: TextView
    /**
     * Ticks the agreement only when the returned intent carries result=true; a null intent gives a
     * null result and leaves the box unchanged.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode, data
        )

        var result: Boolean? = data?.getBooleanExtra("result", false)
        Log.i("devuser", "onActivityResult: " + result)
        if (result != null && result) {
            requireView().findViewById<AgreementViewTwo>(R.id.mAgreement).isChecked = true
        }
    }

    override fun isVidea(): Boolean {
        return false
    }

    /**
     * Checks the form in a fixed order and stops at the first problem with a toast and false;
     * along the way it copies the name, ID number and years of work into the params.
     */
    private fun checkisEmpty(): Boolean {
        //是否选择协议
        if (!requireView().findViewById<AgreementViewTwo>(R.id.mAgreement).isChecked) {
            ToastUtil.show("请勾选协议")
            return false
        }
        //是否填写真实姓名
        if (requireView().findViewById<EditText>(R.id.etName).text.toString().isEmpty()) {
            ToastUtil.show("请输入姓名")
            return false
        }
        // The typed name is sent only when the stored profile has no name; otherwise trueName
        // stays as the params were built.
        if (requireView().findViewById<EditText>(R.id.etName).text.toString().isNotEmpty()) {
            val trueName = UserLocalData.userInfo?.trueName
            if (trueName.isNullOrEmpty() || trueName == "null") {
                registerMachineryParams.trueName = requireView().findViewById<EditText>(R.id.etName).text.toString()
            }
        }

        //身份证号不能为空
        if (requireView().findViewById<EditText>(R.id.etID).text.toString().isEmpty()) {
            ToastUtil.show("请输入证件号")
            return false
        }
        // The ID format check runs only when the profile has no stored ID number, but the field's
        // text is copied into idCard in both cases.
        val s = UserLocalData.userInfo?.idCard
        if (s.isNullOrEmpty() || s == "null") {
            val idNumber = IDUtils.isIDNumber(requireView().findViewById<EditText>(R.id.etID).text.toString())
            if (!idNumber) {
                ToastUtil.show("证件号格式不正确")
                return false
            }
        }
        registerMachineryParams.idCard = requireView().findViewById<EditText>(R.id.etID).text.toString()



        // These paths come from initView or from upload results with uploadImg 4 and 3.
        if (registerMachineryParams.idCardpic.isNullOrEmpty()) {
            ToastUtil.show("请上传身份证正面照片")
            return false
        }
        if (registerMachineryParams.idCardpicBack.isNullOrEmpty()) {
            ToastUtil.show("请上传身份证反面照片")
            return false
        }

        // etYear is read into jishouLife before its emptiness is checked.
        registerMachineryParams.jishouLife = requireView().findViewById<EditText>(R.id.etYear).text.toString()

        //工作年限
        if (registerMachineryParams.jishouLife.isNullOrEmpty()) {
            ToastUtil.show("请输入工作年限")
            return false
        }

        //农机信息和行驶证
        for (machine in registerMachineryParams.machines) {
            //农机名称
            if (machine.title.isNullOrEmpty()) {
                ToastUtil.show("请输入农机名称")
                return false
            }
            //农机类型
            if (machine.type.isNullOrEmpty()) {
                ToastUtil.show("请选择农机类型")
                return false
            }
            //品牌
            if (machine.brand.isNullOrEmpty()) {
                ToastUtil.show("请输入品牌")
                return false
            }
            //农机状态
            if (machine.machineStatus.isNullOrEmpty()) {
                ToastUtil.show("请选择农机状态")
                return false
            }
            //车牌号
            if (machine.carNumble.isNullOrEmpty()) {
                ToastUtil.show("请输入农机车牌号")
                return false
            }
            //农机图片
            if (machine.machineFiles.isNullOrEmpty()) {
                ToastUtil.show("请上传农机图片")
                return false
            }
            //行驶证
            if (machine.licenseFiles.isNullOrEmpty())
            {
                ToastUtil.show("请上传行驶证")
                return false
            }
        }

        // Reached only after every machine passed its title, type, brand, status, plate, photo and
        // licence checks; the list is serialized into the machine field that the request carries.
        registerMachineryParams.machine = Gson().toJson(registerMachineryParams.machines)
        return true
    }

    /**
     * Only the first picked file is uploaded, and an empty list makes file[0] throw; the upload
     * observer stores the result according to uploadImg.
     */
    override fun resultPicture(file: ArrayList<File>) {
        viewModel.uploadFile(file[0])
    }

    override fun resultVidea(file: File) {

    }

}
