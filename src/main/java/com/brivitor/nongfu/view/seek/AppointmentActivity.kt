/*
 * Collects a booking for the soil-testing service and carries it through to payment. The contact
 * fields are prefilled from UserLocalData. The provider comes back from
 * ChooseServiceProviderActivity, and both the test address and the delivery address come from two
 * bottom-sheet AddressSelectors. On submit, checkisNull validates the form and copies it into
 * appointmentParams for SeekViewModel.commitAppointment. A zero price then opens a web page;
 * otherwise the pay-method sheet leads to requestAppointMentPay, and its success opens
 * PayMethodActivity. Both selectors share one CityViewModel, so each provider callback records
 * which selector's receiver should get the next list. watchListener needs the adapters built in
 * handleView, so handleView must run first.
 */
package com.brivitor.nongfu.view.seek

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.customListAdapter
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterBottomSheetItem
import com.brivitor.nongfu.adapter.AdapterPayMethod
import com.brivitor.nongfu.respository.api.AppointMentPayParams
import com.brivitor.nongfu.respository.api.AppointmentParams
import com.brivitor.nongfu.respository.api.PayMehthodParams
import com.brivitor.nongfu.respository.api.RequestParams
import com.brivitor.nongfu.respository.bean.ServiceProviderBean
import com.brivitor.nongfu.respository.bean.order.PayMethodBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.pay.PayMethodActivity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.brivitor.nongfu.viewmodel.CityViewModel
import com.brivitor.nongfu.viewmodel.SeekViewModel
import com.brivitor.nongfu.viewmodel.shop.OrderCenterViewModel
import com.brivitor.nongfu.widget.jdaddressselector.AddressProvider
import com.brivitor.nongfu.widget.jdaddressselector.AddressProvider.AddressReceiver
import com.brivitor.nongfu.widget.jdaddressselector.AddressSelector
import com.brivitor.nongfu.widget.jdaddressselector.model.City
import com.brivitor.nongfu.widget.jdaddressselector.model.County
import com.brivitor.nongfu.widget.jdaddressselector.model.Province
import com.brivitor.nongfu.widget.jdaddressselector.model.Street
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.widget.DialogUtil
import kotlinx.android.synthetic.main.activity_appointment.*
import java.math.BigDecimal

class AppointmentActivity : BaseActivity(), DialogUtil.OnClickListener {


    override fun returnLayoutID(): Int  = R.layout.activity_appointment
    /**
     * Created once with empty fields and reused on every submit. checkisNull overwrites the form
     * fields, and onActivityResult sets chargingStandard.
     */
    private val appointmentParams: AppointmentParams by lazy {
        AppointmentParams("",  "", "",  "",
            0, "", "")
    }
    lateinit var viewModel: SeekViewModel
    lateinit var viewModelCity: CityViewModel
    lateinit var viewModelOrder: OrderCenterViewModel
    /**
     * Stays null until a row in the paper-report sheet is picked: 1 means a report is needed and 0
     * means it is not. The value is copied into appointmentParams.paperFlag.
     */
    var paperFlag: Int? = null
    /**
     * Set only by the provider-choice result. Its position reopens the chooser at the earlier
     * pick, its id becomes mechanismId, and its price fills tvAppointmentMoney for the free check.
     */
    private var serviceProviderBean: ServiceProviderBean? = null
    lateinit var selector: AddressSelector
    lateinit var dialog: MaterialDialog

    lateinit var selector2: AddressSelector
    lateinit var dialog2: MaterialDialog

    private lateinit var adapterBottomSheetItem: AdapterBottomSheetItem


    /**
     * Receivers of the test-address selector. Each holds the callback that the next list of its
     * level is sent to.
     */
    var mProvinceReceiver: AddressReceiver<Province>? = null
    var mCityReceiver: AddressReceiver<City>? = null
    var mCountyReceiver: AddressReceiver<County>? = null
    var mStreetReceiver: AddressReceiver<Street>? = null

    /**
     * Receivers of the delivery-address selector. For city, county and street, whichever selector
     * asked last nulls the other selector's receiver.
     */
    var mProvinceReceiver2: AddressReceiver<Province>? = null
    var mCityReceiver2: AddressReceiver<City>? = null
    var mCountyReceiver2: AddressReceiver<County>? = null
    var mStreetReceiver2: AddressReceiver<Street>? = null

    var dialogPayMethod: MaterialDialog? = null
    private var adapterPayMethod: AdapterPayMethod? = null

    /**
     * id and orderNo are filled from a successful commit, and payType from the chosen pay method,
     * before requestAppointMentPay is called.
     */
    private val appointMentPayParams:AppointMentPayParams by lazy {
        AppointMentPayParams()
    }

    /**
     * Lazy, so adapterBottomSheetItem must already exist when the sheet is first shown or
     * dismissed.
     */
    private val mIsPaperDialog: MaterialDialog by lazy {
        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
            customListAdapter(adapterBottomSheetItem)
            lifecycleOwner(this@AppointmentActivity)
        }
    }

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(SeekViewModel::class.java)
        viewModelCity = ViewModelProvider(this).get(CityViewModel::class.java)
        viewModelOrder = ViewModelProvider(this).get(OrderCenterViewModel::class.java)
        // The first string is a header row; the click listener treats picking it as a cancel.
        adapterBottomSheetItem =
            AdapterBottomSheetItem(arrayListOf("是否需要纸质报告", "需要", "不需要"))

        adapterPayMethod = AdapterPayMethod("-1",null)
        // Built once and reused. Its rows arrive later through the payMethod observer, and it is
        // shown only after a successful commit of a priced booking.
        dialogPayMethod = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
            customListAdapter(adapterPayMethod!!)
            title(text = "请选择支付方式")
            lifecycleOwner(this@AppointmentActivity)
        }
    }

    override fun handleData() {
        // This full-screen loading view is hidden only by the appointMentInfoStatus observer. The
        // other two requests started here do not touch it.
        mLoading.showLoadingView()
        tvToolBarTitle.text = "测土配方服务预约"
        viewModel.requestAppointMentInfo()
        viewModel.requestServiceProviderList(RequestParams())
        viewModelOrder.requestPayMethod(PayMehthodParams(null,null,"1"))

        // Prefill from the stored user; an absent name or phone leaves the field empty.
        etContactName.setText(UserLocalData.userInfo?.trueName ?: "")
        etTelPhone.setText(UserLocalData.phone ?: "")
    }

    override fun watchListener() {
        // Only a success replaces the adapter's rows; a failure leaves the sheet with whatever
        // list it had, which is empty at first.
        viewModelOrder.payMethod.observe(this){
            if(it.isSuccess()){
                adapterPayMethod?.setNewData(it.data)
            }
        }

        viewModel.appointMentInfoStatus.observe(this) {
            mLoading.hideLoadingView()
            if (it.isSuccess()) {
                val data = it.data
                tvDes.text = "${data?.description}"
            }
        }

        // Answers commitAppointment and hides the loading shown by the submit button.
        viewModel.appointmentStatus.observe(this) {
            mLoading.hideLoading()
            if(it.isSuccess()){
                // The free check below compares values only, ignoring scale: any price text that
                // parses to zero skips payment. The text must parse as a decimal number.
                val data = it.data
                // free service: no payment step, open the web page directly
                if(BigDecimal("${tvAppointmentMoney.text}").compareTo(BigDecimal.ZERO) == 0){
                    AgenWebActivity.start(
                        activity = this,
                        url = "http://im.app.example:10084/#/pages/techService/doorExpert/index?type=1&tabCur=0&params=" + UserLocalData.getH5Params(),
                        isShowTitle = false
                    )
                }else{
                    // Keeps the created order's identifiers so the pay request sent after choosing
                    // a method refers to this booking.
                    appointMentPayParams.id = "${data?.id}"
                    appointMentPayParams.orderNo = "${data?.orderNo}"
                    dialogPayMethod?.show()
                }
            }else{
               ToastUtil.show("${it.message}")
            }
        }

        // Answers requestAppointMentPay. On success it passes orderNo, payType and realPrice on,
        // then finish removes this form from the back stack.
        viewModel.appointMentPayStatus.observe(this){
            mLoading.hideLoading()
            if(it.isSuccess()){
                val data = it.data

                PayMethodActivity.start(
                    activity = this,
                    payNo = "${data?.orderNo}",
                    payMent = "${data?.payType}",
                    payMoney = "${data?.realPrice}",
                    orderFlag = "0",
                    payType = 6
                )
                finish()
            }else{
                ToastUtil.show("${it.message}")
            }
        }

        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }

        // Nothing is sent unless every check passes; checkisNull also writes the form into
        // appointmentParams before the request.
        tvApppointSubmit.setOnClickListener {
            if (checkisNull()) {
                mLoading.showLoading()
                viewModel.commitAppointment(appointmentParams)
            }


        }

        // Request code 1 is the one onActivityResult accepts. The chooser opens at position 0
        // until a provider has been picked.
        tvServiceProvider.setOnClickListener {
            var position = 0
            if (serviceProviderBean != null) {
                position = serviceProviderBean!!.position!!
            }
            ChooseServiceProviderActivity.start(this, 1, position)
        }

        adapterBottomSheetItem.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as String

            // Tapping the header row "是否需要纸质报告" matches neither branch, so the sheet closes
            // and paperFlag and the text keep their previous values.
            if (item == "需要") {
                paperFlag = 1
            } else if (item == "不需要") {
                paperFlag = 0
            } else {
                mIsPaperDialog.dismiss()
                return@setOnItemChildClickListener
            }

            tvIsPaper.text = item
            // 0 (no paper report) calls setGone on llAddress. Any other value makes the delivery
            // address block visible.
            if (paperFlag!! == 0) {
                llAddress.setGone()
            } else {
                llAddress.setVisible()
            }
            mIsPaperDialog.dismiss()
        }

        // The chosen payNo goes to the adapter, which is redrawn before the sheet closes; the same
        // payNo is then sent as payType with the id and orderNo stored by the appointmentStatus
        // observer.
        adapterPayMethod?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as PayMethodBean
            adapterPayMethod?.setPayMethod(item.payNo)
            adapterPayMethod?.notifyDataSetChanged()
            dialogPayMethod?.dismiss()
            appointMentPayParams.payType = item.payNo
            mLoading.showLoading()
            viewModel.requestAppointMentPay(appointMentPayParams)
        }


        tvIsPaper.setOnClickListener {
            mIsPaperDialog.show()
        }

        tvAddress.setOnClickListener {
            dialog.show()
        }

        tvTakeAddress.setOnClickListener {
            dialog2.show()
        }


        // selector fills tvAddress (the test address) and selector2 fills tvTakeAddress (the
        // delivery address). Both dialogs are created here, before the user can tap either field.
        selector = AddressSelector(this)

        dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
            customView(view = selector.view)
            lifecycleOwner(this@AppointmentActivity)
        }

        selector.setAddressProvider(object : AddressProvider {
            override fun provideCitiesWith(
                provinceId: Long,
                addressReceiver: AddressReceiver<City>
            ) {
                // The answer arrives through cityDataList below. Storing this receiver and nulling
                // mCityReceiver2 sends that list only to this selector.
                viewModelCity.requestCity(provinceId.toString())
                mCityReceiver = addressReceiver
                mCityReceiver2 = null
            }

            override fun provideCountiesWith(
                cityId: Long,
                addressReceiver: AddressReceiver<County>
            ) {
                viewModelCity.requestCounty(cityId.toString())
                mCountyReceiver = addressReceiver
                mCountyReceiver2 = null
            }

            override fun provideStreetsWith(
                countyId: Long,
                addressReceiver: AddressReceiver<Street>
            ) {
                viewModelCity.requestStreet(countyId.toString())
                mStreetReceiver = addressReceiver
                mStreetReceiver2 = null
            }

            override fun provideProvinces(addressReceiver: AddressReceiver<Province>) {
                // The province request does not clear mProvinceReceiver2, so once both selectors
                // have asked, each province list is sent to both.
                viewModelCity.requestProvice("0")
                mProvinceReceiver = addressReceiver
            }

        })

        selector2 = AddressSelector(this)
        dialog2 = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).apply {
            customView(view = selector2.view)
            lifecycleOwner(this@AppointmentActivity)
        }
        selector2.setAddressProvider(object : AddressProvider {
            override fun provideCitiesWith(
                provinceId: Long,
                addressReceiver: AddressReceiver<City>
            ) {
                // Mirror of the first provider: the list goes to selector2 and the first
                // selector's city receiver is cleared.
                viewModelCity.requestCity(provinceId.toString())
                mCityReceiver2 = addressReceiver
                mCityReceiver = null
            }

            override fun provideCountiesWith(
                cityId: Long,
                addressReceiver: AddressReceiver<County>
            ) {
                viewModelCity.requestCounty(cityId.toString())
                mCountyReceiver2 = addressReceiver
                mCountyReceiver = null
            }

            override fun provideStreetsWith(
                countyId: Long,
                addressReceiver: AddressReceiver<Street>
            ) {
                viewModelCity.requestStreet(countyId.toString())
                mStreetReceiver2 = addressReceiver
                mStreetReceiver = null
            }

            override fun provideProvinces(addressReceiver: AddressReceiver<Province>) {
                viewModelCity.requestProvice("0")
                mProvinceReceiver2 = addressReceiver
            }

        })

        // Names are joined with no separator and absent levels are skipped; for example, province
        // "A", city "B", county null and street null give "AB".
        selector.setOnAddressSelectedListener { province, city, county, street ->
            tvAddress.text = "${province?.name}${city?.let { "" + it.name } ?: ""}${county?.let { "" + it.name } ?: ""}${street?.let { "" + it.name } ?: ""}"
            dialog.dismiss()
        }

        selector2.setOnAddressSelectedListener { province, city, county, street ->
            tvTakeAddress.text = "${province?.name}${city?.let { "" + it.name } ?: ""}${county?.let { "" + it.name } ?: ""}${street?.let { "" + it.name } ?: ""}"
            dialog2.dismiss()
        }


        // Relays each result to whichever receivers are set. A failure sends an empty list so a
        // waiting selector still gets an answer.
        viewModelCity.proviceDataList.observe(this) {
            if (it.isSuccess()) {
                mProvinceReceiver?.send(it.data as List<Province>?)
                mProvinceReceiver2?.send(it.data as List<Province>?)
            } else {
                mProvinceReceiver?.send(listOf())
                mProvinceReceiver2?.send(listOf())
            }
        }

        // Same relay for cities. Only one of the two city receivers is non-null at a time, because
        // each request clears the other.
        viewModelCity.cityDataList.observe(this) {
            if (it.isSuccess()) {
                mCityReceiver?.send(it.data as List<City>?)
                mCityReceiver2?.send(it.data as List<City>?)
            } else {
                mCityReceiver?.send(listOf())
                mCityReceiver2?.send(listOf())
            }
        }

        viewModelCity.countyDataList.observe(this) {
            if (it.isSuccess()) {
                mCountyReceiver?.send(it.data as List<County>?)
                mCountyReceiver2?.send(it.data as List<County>?)
            } else {
                mCountyReceiver?.send(listOf())
                mCountyReceiver2?.send(listOf())
            }
        }

        // Same relay for streets, the last level a selector asks for before it reports a
        // selection.
        viewModelCity.streetDataList.observe(this) {
            if (it.isSuccess()) {
                mStreetReceiver?.send(it.data as List<Street>?)
                mStreetReceiver2?.send(it.data as List<Street>?)
            } else {
                mStreetReceiver?.send(listOf())
                mStreetReceiver2?.send(listOf())
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Drops focus from the two editable fields each time the screen comes back to the front.
        etContactName.clearFocus()
        etTelPhone.clearFocus()
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast shows at a time.
     * appointmentParams is written only when every check passes. The phone check counts characters
     * only, so any 11-character text passes. The delivery checks apply only when paperFlag is not
     * 0.
     */
    private fun checkisNull(): Boolean {
        if (etContactName.text.isEmpty()) {
            ToastUtil.show("请输入联系人")
            return false
        }
        if (etTelPhone.text.isEmpty()) {
            ToastUtil.show("请输入联系方式")
            return false
        }
        if (etTelPhone.text.toString().length != 11) {
            ToastUtil.show("手机号格式不正确")
            return false
        }
        if (tvAddress.text.isEmpty()) {
            ToastUtil.show("请选择检测地址")
            return false
        }
        if (tvServiceProvider.text.isEmpty()) {
            ToastUtil.show("请选择服务商")
            return false
        }
        if (tvIsPaper.text.isEmpty()) {
            ToastUtil.show("请选择是否需要纸质报告")
            return false
        }

        // a paper report needs a delivery address
        if (paperFlag!! != 0) {
            if (tvTakeAddress.text.isEmpty()) {
                ToastUtil.show("请选择收货地址")
                return false
            }
            if (tvDesAddress.text.isEmpty()) {
                ToastUtil.show("请输入详细地址")
                return false
            }
        }

        appointmentParams.contactName = etContactName.text.toString()
        appointmentParams.telphone = etTelPhone.text.toString()
        appointmentParams.testAddress = tvAddress.text.toString()
        // The tvServiceProvider check above runs first, so on this path a provider has normally
        // been picked. The empty string is used only if serviceProviderBean is still null or its
        // id is null.
        appointmentParams.mechanismId = if(serviceProviderBean == null) "" else serviceProviderBean?.id ?:""
        appointmentParams.paperFlag = paperFlag
        // Built whatever paperFlag is. For example, an empty delivery address and an empty detail
        // line give "", and with a "需要" choice the selected region plus the typed detail are
        // joined with no separator.
        appointmentParams.address = "${tvTakeAddress.text}${tvDesAddress.text}"
        if(etTelPhone.text.isEmpty()){
            ToastUtil.show("")
        }

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The "data" extra is cast straight to ServiceProviderBean; the name and price shown
            // below come from it.
            serviceProviderBean = data?.getSerializableExtra("data") as ServiceProviderBean
            tvServiceProvider.text = "${serviceProviderBean?.serviceName}"
            // This text is what the appointmentStatus observer parses with BigDecimal to decide
            // whether payment is skipped.
            tvAppointmentMoney.text = "${serviceProviderBean?.price}"
            appointmentParams.chargingStandard = "${serviceProviderBean?.price ?: null}"
        }
    }

    companion object {
        fun start(activity: Activity) {
            // Every entry into this screen goes through startAnimation, paired with the
            // finishAnimation calls used on exit.
            activity.startAnimation(Intent(activity, AppointmentActivity::class.java))
        }
    }

    /**
     * Callback from DialogUtil: only tvClose is handled, closing the dialog and leaving this
     * screen; any other view id does nothing.
     */
    override fun setOnClickListener(view: View) {
        when (view.id) {
            R.id.tvClose -> {
                DialogUtil.dissDialog()
                finishAnimation()
            }
        }
    }
}
