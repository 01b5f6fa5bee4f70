/*
 * Collects an expert's registration form and submits it as one RegisterParams object built lazily.
 * Values arrive three ways: from view listeners, from RegisterViewModel and CityViewModel LiveData
 * observers, and from EventBus messages handled in onMessageEvent. btnRegister runs checkIsEmpty,
 * which copies the remaining fields in, and then calls viewModel.register. imageType routes each
 * upload reply to the right picture field, and cityIdParams carries the selected region to the
 * service-area picker. The dialogs, selector and view models are lateinit fields set in
 * handleView, so handleView must run before handleWatchListener wires listeners onto them.
 */
package com.brivitor.nongfu.view.register.fragment

import android.content.Intent
import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.customListAdapter
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterExpertType
import com.brivitor.nongfu.adapter.AdapterLabel
import com.brivitor.nongfu.respository.api.RegisterParams
import com.brivitor.nongfu.respository.bean.ExpertTypeBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.respository.message.MessageRegsiterEvent
import com.brivitor.nongfu.takephoto.BaseTakePhotoFragment
import com.brivitor.nongfu.view.register.RegisterActivity
import com.brivitor.nongfu.view.register.RegisterSuccessActivity
import com.brivitor.nongfu.view.register.ServiceAreaActivity
import com.brivitor.nongfu.viewmodel.CityViewModel
import com.brivitor.nongfu.viewmodel.RegisterViewModel
import com.brivitor.nongfu.widget.jdaddressselector.AddressProvider
import com.brivitor.nongfu.widget.jdaddressselector.AddressProvider.AddressReceiver
import com.brivitor.nongfu.widget.jdaddressselector.AddressSelector
import com.brivitor.nongfu.widget.jdaddressselector.model.City
import com.brivitor.nongfu.widget.jdaddressselector.model.County
import com.brivitor.nongfu.widget.jdaddressselector.model.Province
import com.brivitor.nongfu.widget.jdaddressselector.model.Street
import com.brivitor.nongfu.widget.photoview.TakePhotoGridView
import com.galvimex.core.common.IDUtils
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setDrawable
import com.galvimex.core.extendclass.setImageURL
import java.io.File
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_farmerexpert.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * BaseTakePhotoFragment supplies the picker bottom sheet and hands chosen files back through
 * resultPicture, which is how every photo in this form reaches viewModel.uploadFile.
 */
class FarmerExpertFragment : BaseTakePhotoFragment() {
    var adapterType: AdapterExpertType? = null
    /**
     * Assigned only when technicalList reports success. The tvExpertRole click checks
     * isInitialized, so the title dialog stays closed until a list has arrived.
     */
    lateinit var technicalData: ArrayList<ExpertTypeBean>
    var dialog: MaterialDialog? = null
    private lateinit var selector: AddressSelector
    private lateinit var dialogAddress: MaterialDialog
    private lateinit var viewModel: RegisterViewModel
    private lateinit var cityViewModel: CityViewModel
    /**
     * Each receiver is stored when the address selector asks for a level. It is answered later
     * from the matching cityViewModel observer, so a reply goes to whichever receiver was stored
     * last.
     */
    var mProvinceReceiver: AddressReceiver<Province?>? = null
    var mCityReceiver: AddressReceiver<City?>? = null
    var mCountyReceiver: AddressReceiver<County?>? = null
    /**
     * Holds the id of the deepest level the selector has asked about. Example: choosing province
     * 11 and then city 1101 leaves "1101". It stays empty until provinces are chosen, and the
     * service-area button refuses to open while it is empty.
     */
    var cityIdParams = ""
    // 0 = qualification certificate, 1 = ID card front, 3 = ID card back
    var imageType = 0
    private lateinit var dialogExpertStatus: MaterialDialog
    private var adapterLabel: AdapterLabel? = null
    /**
     * Sent as platRoleId. It is 3 for the first label and 2 for the second, and is set both from
     * the "index" argument and from the label dialog.
     */
    private var registerStaus = 3
    var isRegist = false
    /**
     * Created on first access with whatever registerStaus held then. checkIsEmpty overwrites
     * platRoleId before each submit, so a later role change still reaches the request.
     */
    private val registerParams: RegisterParams by lazy {
        RegisterParams(null, null, registerStaus)
    }

    override fun returnLayoutID(): Int {
        return R.layout.fragment_farmerexpert
    }

    override fun handleView() {
        // Only 0 or 1 fit, since the label list used with index!! below has two entries.
        val index = arguments?.getInt("index")
        viewModel = ViewModelProvider(this).get(RegisterViewModel::class.java)
        cityViewModel = ViewModelProvider(this).get(CityViewModel::class.java)

        adapterType = AdapterExpertType(null)
        dialog = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
            customListAdapter(adapterType!!)
            lifecycleOwner(this@FarmerExpertFragment)
        }
        // Requires arguments to be present; isRegist decides whether the role label can be
        // changed.
        isRegist = this.arguments!!.getBoolean("isRegist", false)
        val listStr = arrayListOf("农业专家", "恒农顾问")
        adapterLabel = AdapterLabel(listStr)
        // Lists the two role labels. It is only shown when isRegist is true, see the
        // tvExpertChoose click.
        dialogExpertStatus = MaterialDialog(requireContext()).apply {
            customListAdapter(adapterLabel!!)
            lifecycleOwner(this@FarmerExpertFragment)
        }
        selector = AddressSelector(requireContext())
        dialogAddress = MaterialDialog(
            requireContext(),
            BottomSheet(LayoutMode.WRAP_CONTENT)
        ).apply {
            // The bottom sheet hosts the selector's own view, so address picking happens inside
            // this dialog and the selected listener dismisses it.
            customView(null, selector.view, false, false, false, false)
            lifecycleOwner(this@FarmerExpertFragment)
        }
        // The photo grid shares the picker sheet and is limited to one picture, the qualification
        // certificate.
        mTakePhotoView.setBottomSheet(getBottomSheetDialog())
        mTakePhotoView.setCount(1)
        // The guard avoids registering twice if handleView runs again; onDestroy unregisters with
        // the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Uses the same mapping as the label click: index 1, the second label, gives 2, and
        // anything else gives 3.
        registerStaus = if (index != null && index == 1) {
            2
        } else {
            3
        }
        xieyiStatus()
        tvExpertChoose.text = listStr[index!!]
        // The drop-down arrow is drawn only when the role can be changed, matching the click
        // handler that opens dialogExpertStatus.
        if (isRegist) {
            tvExpertChoose.setDrawable(R.mipmap.ic_seek_graytype_down, 5, 5)
        } else {
            tvExpertChoose.setDrawable(0, null, 5)
        }
        adapterLabel?.setIndex(index)
        initView()
    }

    private fun initView() {
        // Prefills from stored user info and treats the literal string "null" as absent. A stored
        // name or ID number locks its field, and stored ID picture paths are shown and copied into
        // registerParams so validation passes without a new upload.
        setMaxNum(1)
        val name = UserLocalData.getUserInfo()?.trueName
        val idCard = UserLocalData.getUserInfo()?.idCard
        if (!name.isNullOrEmpty() && name != "null") {
            etName.setText(name)
            etName.isEnabled = false
        }
        if (!idCard.isNullOrEmpty() && idCard != "null") {
            etID.setText(idCard)
            etID.isEnabled = false
        }
        val idCardpic = UserLocalData.getUserInfo()?.idCardpic
        val idCardpicBack = UserLocalData.getUserInfo()?.idCardpicBack
        if (!idCardpic.isNullOrEmpty() && idCardpic != "null") {
            ivExpertIDIMG.setImageURL("http://static.example/images" + idCardpic)
            registerParams.idCardpic = idCardpic
        }
        if (!idCardpicBack.isNullOrEmpty() && idCardpicBack != "null") {
            ivExpertIDBack.setImageURL("http://static.example/images" + idCardpicBack)
            registerParams.idCardpicBack = idCardpicBack
        }
    }

    override fun handleData() {
        setCrop(false)
        xieyiStatus()
        // Requests type lists for three codes; technicalList is the only list result observed in
        // this fragment.
        viewModel.requestTypeList("4")
        viewModel.requestTypeList("1")
        viewModel.requestTypeList("10")
    }

    override fun handleWatchListener() {
        mTakePhotoView.setDeleteClickListener(object : TakePhotoGridView.OnDeleteClickListener {
            // Picking through the grid's own button resets imageType to 0, so the upload reply is
            // stored as the certificate and not as an ID side.
            override fun onUploadPic() {
                imageType = 0
            }

            override fun onDelete(size: Int) {}
        })
        viewModel.technicalList.observe(this, Observer { resources ->
            if (resources.isSuccess()) {
                technicalData = resources.data as ArrayList<ExpertTypeBean>
            } else {
                ToastUtil.show("${resources.message}")
            }
        })
        // Loading is hidden on both paths. Success opens the success screen and finishes the host
        // activity.
        viewModel.register.observe(this, Observer { resources ->
            (requireActivity() as RegisterActivity).hideLoading()
            if (resources.isSuccess()) {
                RegisterSuccessActivity.start(requireActivity())
                activity?.finish()
            } else {
                (requireActivity() as RegisterActivity).hideLoading()
                ToastUtil.show("${resources.message}")
            }
        })
        // The reply is routed by the imageType current when it arrives: 1 is the ID front, 3 the
        // back, and any other value the certificate in files. The stored path is filePath and
        // fileName joined, e.g. "/a/" and "b.jpg" give "/a/b.jpg", and the base URL is prefixed
        // only for display.
        viewModel.uploadFileStatus.observe(this, Observer { resources ->
            if (resources.isSuccess()) {
                if (imageType == 1) {
                    ivExpertIDIMG.setImageURL("http://static.example/images" + resources.data?.filePath + resources.data?.fileName)
                    registerParams.idCardpic = resources.data?.filePath + resources.data?.fileName
                } else if (imageType == 3) {
                    ivExpertIDBack.setImageURL("http://static.example/images" + resources.data?.filePath + resources.data?.fileName)
                    registerParams.idCardpicBack = resources.data?.filePath + resources.data?.fileName
                } else {
                    registerParams.files = resources.data?.filePath + resources.data?.fileName
                }
            } else {
                (requireActivity() as RegisterActivity).hideLoading()
                ToastUtil.show("${resources.message}")
            }
        })
        // imageType is set before the sheet opens so that resultPicture and the upload observer
        // both know the target.
        ivExpertIDIMG.setOnClickListener {
            imageType = 1
            getBottomSheetDialog()?.show()
        }
        ivExpertIDBack.setOnClickListener {
            imageType = 3
            getBottomSheetDialog()?.show()
        }

        // A failed request still sends an empty list, so the selector always gets a reply for the
        // level it asked for.
        cityViewModel.proviceDataList.observe(this, Observer {
            if (it.isSuccess()) {
                mProvinceReceiver?.send(it.data as List<Province?>?)
            } else {
                mProvinceReceiver?.send(listOf())
            }
        })

        cityViewModel.cityDataList.observe(this, Observer {
            if (it.isSuccess()) {
                mCityReceiver?.send(it.data as List<City?>?)
            } else {
                mCityReceiver?.send(listOf())
            }
        })

        cityViewModel.countyDataList.observe(this, Observer {
            if (it.isSuccess()) {
                // Every county whose name contains 镇 causes an empty list to be sent first. The
                // full list is then sent regardless.
                it.data?.forEach {
                    if (it?.name?.contains("镇") == true) {
                        mCountyReceiver?.send(listOf())
                    }
                }
                mCountyReceiver?.send(it.data as List<County?>?)
            } else {
                mCountyReceiver?.send(listOf())
            }
        })

        // Each level first requests data, then stores its receiver to be answered by the observers
        // above. Streets are answered at once with an empty list, so picking ends at county level.
        selector.setAddressProvider(object : AddressProvider {
            override fun provideProvinces(addressReceiver: AddressReceiver<Province?>) {
                cityViewModel.requestProvice("0")
                mProvinceReceiver = addressReceiver
            }

            override fun provideCitiesWith(
                provinceId: Long,
                addressReceiver: AddressReceiver<City?>
            ) {
                cityViewModel.requestCity(provinceId.toString())
                mCityReceiver = addressReceiver
                cityIdParams = provinceId.toString()
            }

            override fun provideCountiesWith(
                cityId: Long,
                addressReceiver: AddressReceiver<County?>?
            ) {
                cityIdParams = cityId.toString()
                cityViewModel.requestCounty(cityId.toString())
                mCountyReceiver = addressReceiver
            }

            override fun provideStreetsWith(
                countyId: Long,
                addressReceiver: AddressReceiver<Street?>?
            ) {
                cityIdParams = countyId.toString()
                addressReceiver?.send(listOf())
            }
        })
        // Maps the label text to a role id (3 or 2) and resets the agreement view before closing
        // the dialog.
        adapterLabel?.setOnItemClickListener { adapter, view, position ->
            val str = adapter.data[position] as String
            if (str == "农业专家") {
                registerStaus = 3
            } else {
                registerStaus = 2
            }
            xieyiStatus()
            tvExpertChoose.text = str
            adapterLabel?.setIndex(position)
            dialogExpertStatus.dismiss()
        }
        // Lower levels fall back to higher ones. Example: with only province "X" chosen,
        // sprovinceCode, scityCode and sareaCode are all "X". These fields receive names, not ids,
        // and location comes from the city, or from the province when there is no city.
        selector.setOnAddressSelectedListener { p0, p1, p2, p3 ->
            tvAddress.text = "${p0?.name}" + (if (p1 == null) "" else "${p1.name}") +
                    (if (p2 == null) "" else "${p2.name}")
            registerParams.sprovinceCode = "${p0?.name}"
            registerParams.scityCode = "${p1?.name ?: p0?.name}"
            registerParams.sareaCode = "${p2?.name ?: p1?.name ?: p0?.name}"
            registerParams.location = p1?.location ?: p0?.location
            dialogAddress.dismiss()
        }
        tvAddress.setOnClickListener {
            dialogAddress.show()
        }
        mTakePhotoView.setBottomSheet(getBottomSheetDialog())
        tvExpertRole.setOnClickListener {
            if (!::technicalData.isInitialized) {
                return@setOnClickListener
            }
            adapterType?.setNewData(technicalData)
            dialog?.let {
                it.show()
            }
        }
        // Opens the picker with code 6 here and 7 below; onMessageEvent handles types 6, 7 and 8,
        // the same values passed in these calls.
        tvBrand.setOnClickListener {
            ServiceAreaActivity.start(requireActivity(), 6)
        }
        tvGoodFied.setOnClickListener {
            ServiceAreaActivity.start(requireActivity(), 7)
        }
        // Passes the chosen region id and the current service-area text so the picker can start
        // from the earlier choice.
        tvServiceArea.setOnClickListener {
            if (cityIdParams.isEmpty()) {
                ToastUtil.show("请先选择地区")
                return@setOnClickListener
            }
            ServiceAreaActivity.start(
                requireActivity(),
                8,
                cityIdParams,
                registerParams.saddressDetail
            )
        }
        // Stores the chosen title's id, which checkIsEmpty requires to be non-empty.
        adapterType?.setOnItemChildClickListener { adapter, view, position ->
            var expertTypeBean = adapter.data[position] as ExpertTypeBean
            tvExpertRole.text = "${expertTypeBean.name}"
            registerParams.expertType = expertTypeBean.id
            dialog?.let {
                it.dismiss()
            }
        }
        tvExpertChoose.setOnClickListener {
            if (isRegist) {
                dialogExpertStatus.show()
            }
        }
        // files is set only by a successful certificate upload, so a form that passes every check
        // still waits here until that upload has answered.
        btnRegister.setOnClickListener {
            if (checkIsEmpty()) {
                if (registerParams.files.isNullOrEmpty()) {
                    ToastUtil.show("图片信息上传中，请稍后")
                } else {
                    (requireActivity() as RegisterActivity).showLoading()
                    viewModel.register(registerParams)
                }
            }
        }
    }

    /**
     * Joins names and ids with commas and no trailing comma. Example: items (1,"A") and (2,"B")
     * give "A,B" and "1,2". A null list leaves both strings empty, which then fails validation for
     * types 6 and 7.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageRegsiterEvent: MessageRegsiterEvent) {
        when (messageRegsiterEvent.type) {
            6 -> {
                val listCount = messageRegsiterEvent.listCount
                var sb = StringBuffer()
                var id = StringBuffer("")
                listCount?.forEachIndexed { index, res ->
                    if (index == listCount.size - 1) {
                        sb.append(res.name)
                        id.append(res.id)
                    } else {
                        sb.append("${res.name},")
                        id.append("${res.id},")
                    }
                }
                registerParams.goodAtType = id.toString()
                tvBrand.text = sb.toString()
            }
            7 -> {
                val listCount = messageRegsiterEvent.listCount
                var sb = StringBuffer()
                var id = StringBuffer("")
                listCount?.forEachIndexed { index, res ->
                    if (index == listCount.size - 1) {
                        sb.append(res.name)
                        id.append(res.id)
                    } else {
                        sb.append("${res.name},")
                        id.append("${res.id},")
                    }
                }
                registerParams.goodAtField = id.toString()
                tvGoodFied.text = sb.toString()
            }
            8 -> {
                val listAreaList = messageRegsiterEvent.listAreaList
                var sb = StringBuffer()
                listAreaList?.forEachIndexed { index, res ->
                    if (index == listAreaList.size - 1) {
                        sb.append(res.name)
                    } else {
                        sb.append("${res.name},")
                    }
                }
                registerParams.saddressDetail = sb.toString()
                tvServiceArea.text = sb.toString()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Checks run in a fixed order, so the first failing field's toast is the one shown. Fields are
     * copied into registerParams as the checks pass, so an early return can leave some of them
     * updated. trueName is set only when no stored name exists, and the ID format check runs only
     * when no stored ID number exists.
     */
    private fun checkIsEmpty(): Boolean {
        if (!mAgreement.isChecked()) {
            ToastUtil.show("请勾选注册协议")
            return false
        }
        if (etName.text.toString().isEmpty()) {
            ToastUtil.show("请输入姓名")
            return false
        }
        if (etName.text.toString().isNotEmpty()) {
            var name = UserLocalData.getUserInfo()?.trueName
            if (name.isNullOrEmpty() || name == "null") {
                registerParams.trueName = etName.text.toString()
            }
        }
        if (etID.text.toString().isEmpty()) {
            ToastUtil.show("请输入证件号")
            return false
        }
        var idCard = UserLocalData.getUserInfo()?.idCard
        if (idCard.isNullOrEmpty() || idCard == "null") {
            if (!IDUtils.isIDNumber(etID.text.toString())) {
                ToastUtil.show("证件号格式不正确")
                return false
            }
        }
        registerParams.idCard = etID.text.toString()
        if (registerParams.idCardpic.isNullOrEmpty()) {
            ToastUtil.show("请上传身份证正面照片")
            return false
        }
        if (registerParams.idCardpicBack.isNullOrEmpty()) {
            ToastUtil.show("请上传身份证反面照片")
            return false
        }

        if (etParticularYear.text.toString().isEmpty()) {
            ToastUtil.show("请输入工作年限")
            return false
        }
        registerParams.workingLife = etParticularYear.text.toString()
        if (etWorkUnit.text.toString().isEmpty()) {
            ToastUtil.show("请输入工作单位")
            return false
        }
        registerParams.workingUnit = etWorkUnit.text.toString()
        if (registerParams.expertType.isNullOrEmpty()) {
            ToastUtil.show("请选择专家职称")
            return false
        }
        if (registerParams.goodAtType.isNullOrEmpty()) {
            ToastUtil.show("请选择擅长品种")
            return false
        }
        if (registerParams.goodAtField.isNullOrEmpty()) {
            ToastUtil.show("请选择擅长领域")
            return false
        }
        if (tvAddress.text.toString().isEmpty()) {
            ToastUtil.show("请选择地区")
            return false
        }
        if (etIntro.text.isNullOrEmpty()) {
            ToastUtil.show("请输入您的简介")
            return false
        }
        registerParams.memberDesc = etIntro.text.toString()
        registerParams.userId = "${UserLocalData.getUserId()}"
        registerParams.mobile = "${UserLocalData.getPhone()}"
        registerParams.platRoleId = registerStaus
        // This checks the grid's picture list, not upload success, which is checked separately by
        // the files test on submit.
        if (mTakePhotoView.data.isEmpty()) {
            ToastUtil.show("请上传资质证")
            return false
        }
        return true
    }

    /**
     * Tapping a checked box unchecks it. Tapping an unchecked box opens the agreement screen, and
     * the box is checked only when onActivityResult gets result true. Each call replaces the click
     * listener.
     */
    fun xieyiStatus() {
        mAgreement.initMultipleAgreement("我已阅读并同意《农技服务实施细则》", 7, 17)
        mAgreement.setOnClickListener {
            if (mAgreement.isChecked()) {
                mAgreement.setChecked(false)
            } else {
                mAgreement.toAgreement(activity!!, "20")
            }
        }
    }

    /**
     * Any result carrying a true "result" extra checks the agreement, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var result = data?.getBooleanExtra("result", false)
        Log.i("testuser", "onActivityResult: $result")
        if (result != null && result) {
            mAgreement.setChecked(true)
        }
    }

    /**
     * Photos only; resultVidea is not used by this form.
     */
    override fun isVidea(): Boolean = false

    /**
     * Only certificate pictures go into the grid, because the ID sides are shown from the upload
     * reply. Only the first file is uploaded, so the list must hold at least one file.
     */
    override fun resultPicture(file: ArrayList<File>) {
        if (imageType == 0) {
            mTakePhotoView.addListPicture(file)
        }
        viewModel.uploadFile(file[0])
    }

    override fun resultVidea(file: File) {

    }
}
