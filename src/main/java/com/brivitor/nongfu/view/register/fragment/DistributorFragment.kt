/*
 * Registers the signed-in user as a distributor or service provider, chosen by the type argument.
 * The region is picked in a bottom-sheet address selector fed with provinces and cities from
 * CityViewModel. Service areas come back from ServiceAreaActivity as an EventBus event, and the
 * single licence photo is uploaded as soon as it is picked. Every choice is written straight into
 * one RegisterParams. The register button submits it only after checkIsEmpty passes, which is also
 * when user id and phone are added from local data. Success opens the success page and closes the
 * host activity.
 */
package com.brivitor.nongfu.view.register.fragment

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.api.RegisterParams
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
import com.galvimex.core.common.IDUtils
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import kotlinx.android.synthetic.main.fragment_distributor.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * 经销商（type 0，角色10）或服务商（type 1，角色11）注册：所在地区选到市，服务区域在该市的区县中选
 */
class DistributorFragment : BaseTakePhotoFragment() {
    private lateinit var viewModel: RegisterViewModel
    private lateinit var cityViewModel: CityViewModel
    private lateinit var selector: AddressSelector
    private lateinit var dialogAddress: MaterialDialog
    /**
     * The selector hands over a receiver and waits; it is kept here until the matching LiveData
     * reply arrives and is sent through it.
     */
    private var mProvinceReceiver: AddressReceiver<Province>? = null
    private var mCityReceiver: AddressReceiver<City>? = null
    /**
     * Empty until a city is picked; the service-area picker refuses to open while it is empty.
     */
    private var cityId = ""
    private var isService = false
    private val registerParams = RegisterParams()

    override fun returnLayoutID(): Int = R.layout.fragment_distributor

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(RegisterViewModel::class.java)
        cityViewModel = ViewModelProvider(this).get(CityViewModel::class.java)
        // Missing arguments or any type other than 1 give the distributor form.
        isService = arguments?.getInt("type") == 1
        registerParams.platRoleId = if (isService) 11 else 10
        tvDistributorType.text = if (isService) "服务商" else "经销商"
        selector = AddressSelector(requireContext())
        dialogAddress = MaterialDialog(requireContext(), BottomSheet(LayoutMode.WRAP_CONTENT))
            .customView(view = selector.view).lifecycleOwner(this)
        // Both the picker and the view are limited to one picture, matching the single upload in
        // resultPicture.
        setMaxNum(1)
        mTakePhotoView.setCount(1)
        mTakePhotoView.setBottomSheet(getBottomSheetDialog())
        mAgreement.initMultipleAgreement("我已阅读并同意《有志服务平台注册及服务协议》", 7, 22)
        // 已勾选时点击取消勾选；未勾选时打开协议页，同意后由 onActivityResult 勾选
        mAgreement.setOnClickListener {
            if (mAgreement.isChecked) {
                mAgreement.isChecked = false
            } else {
                mAgreement.toAgreement(requireActivity(), "7")
            }
        }
        // Paired with the unregister in onDestroy; the subscription delivers the chosen service
        // areas.
        EventBus.getDefault().register(this)
    }

    override fun handleData() {
        setCrop(false)
    }

    override fun handleWatchListener() {
        cityViewModel.proviceDataList.observe(this) {
            // A failed request sends an empty list, so the selector gets an answer instead of
            // waiting.
            mProvinceReceiver?.send(if (it.isSuccess()) it.data else emptyList())
        }
        cityViewModel.cityDataList.observe(this) {
            mCityReceiver?.send(if (it.isSuccess()) it.data else emptyList())
        }
        selector.setAddressProvider(object : AddressProvider {
            override fun provideProvinces(addressReceiver: AddressReceiver<Province>) {
                mProvinceReceiver = addressReceiver
                cityViewModel.requestProvice("0")
            }

            override fun provideCitiesWith(provinceId: Long, addressReceiver: AddressReceiver<City>) {
                mCityReceiver = addressReceiver
                cityViewModel.requestCity("$provinceId")
            }

            // 只选到市
            override fun provideCountiesWith(cityId: Long, addressReceiver: AddressReceiver<County>) {
                // The qualified name writes the fragment's field, not the parameter of the same
                // name. Answering with no counties keeps the pick at city level.
                this@DistributorFragment.cityId = "$cityId"
                addressReceiver.send(emptyList())
            }

            override fun provideStreetsWith(countyId: Long, addressReceiver: AddressReceiver<Street>) {
                addressReceiver.send(emptyList())
            }
        })
        selector.setOnAddressSelectedListener { province, city, _, _ ->
            tvAddress.text = "${province.name}${city?.name ?: ""}"
            // Names, not ids, fill the province, city and area fields. Without a city, the
            // province name stands in for both.
            registerParams.sprovinceCode = province.name
            registerParams.scityCode = city?.name ?: province.name
            registerParams.sareaCode = city?.name ?: province.name
            registerParams.location = city?.location ?: province.location
            // The service areas are cleared because they were chosen within the previous city.
            registerParams.saddressDetail = null
            tvServiceArea.text = ""
            dialogAddress.dismiss()
        }
        tvAddress.setOnClickListener { dialogAddress.show() }
        tvServiceArea.setOnClickListener {
            if (cityId.isEmpty()) {
                ToastUtil.show("请先选择地区")
            } else {
                ServiceAreaActivity.start(requireActivity(), ServiceAreaActivity.TAGAREA, cityId, registerParams.saddressDetail)
            }
        }
        viewModel.uploadFileStatus.observe(this) {
            if (it.isSuccess()) {
                // The stored path is the directory plus the file name; for example, "/up/" and
                // "a.jpg" give "/up/a.jpg". It goes into the field for this registration type.
                val path = it.data?.filePath + it.data?.fileName
                if (isService) registerParams.serviceFile = path else registerParams.distributorFile = path
            } else {
                ToastUtil.show("${it.message}")
            }
        }
        viewModel.register.observe(this) {
            (requireActivity() as RegisterActivity).hideLoading()
            if (it.isSuccess()) {
                RegisterSuccessActivity.start(requireActivity())
                activity?.finish()
            } else {
                ToastUtil.show("${it.message}")
            }
        }
        btnRegister.setOnClickListener {
            // checkIsEmpty returns true only when every required input is present, so submission
            // proceeds only then.
            if (checkIsEmpty()) {
                (requireActivity() as RegisterActivity).showLoading()
                viewModel.register(registerParams)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageRegsiterEvent) {
        if (event.type == ServiceAreaActivity.TAGAREA) {
            // Area names are joined with commas, so two areas give "A,B". A null list leaves the
            // field null, so validation asks for areas again.
            registerParams.saddressDetail = event.listAreaList?.joinToString(",") { it.name }
            tvServiceArea.text = registerParams.saddressDetail
        }
    }

    private fun checkIsEmpty(): Boolean {
        // Checks run in order, and only the first failure is shown.
        val message = when {
            !mAgreement.isChecked -> "请勾选注册协议"
            etName.text.isEmpty() -> "请输入姓名"
            !IDUtils.isIDNumber(etID.text.toString()) -> "证件号格式不正确"
            etDealerName.text.isEmpty() -> "请输入企业名称"
            tvAddress.text.isEmpty() -> "请选择地区"
            registerParams.saddressDetail.isNullOrEmpty() -> "请选择服务区域"
            (if (isService) registerParams.serviceFile else registerParams.distributorFile).isNullOrEmpty() -> "请上传营业执照"
            else -> null
        }
        if (message != null) {
            ToastUtil.show(message)
            return false
        }
        // These fields are copied only after validation passes, from the inputs and from
        // UserLocalData.
        registerParams.trueName = etName.text.toString()
        registerParams.idCard = etID.text.toString()
        registerParams.dealerName = etDealerName.text.toString()
        registerParams.userId = UserLocalData.getUserId()
        registerParams.mobile = UserLocalData.getPhone()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result carrying result=true ticks the box, whatever the request code.
        if (data?.getBooleanExtra("result", false) == true) {
            mAgreement.isChecked = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Pictures only, no video.
     */
    override fun isVidea(): Boolean = false

    override fun resultPicture(file: ArrayList<File>) {
        mTakePhotoView.addListPicture(file)
        // Only the first file is uploaded, and the picker allows one.
        viewModel.uploadFile(file[0])
    }

    override fun resultVidea(file: File) {
    }
}
