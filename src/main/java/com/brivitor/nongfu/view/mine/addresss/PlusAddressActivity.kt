/*
 * Lets the user add a new delivery address or edit an existing one; edit mode is chosen when a
 * non-empty "gson" extra arrives and is parsed into mDeliveryAddressBean. watchListener depends on
 * handleView having already created the view models, the selector and its bottom-sheet dialog. The
 * selector asks its AddressProvider for each region level, and the provider sends a CityViewModel
 * request and stores the receiver. LiveData observers later hand the results to that stored
 * receiver. Chosen names and form fields go into addressParams when adding or the bean when
 * editing, and Save sends whichever one AddressViewModel needs.
 */
package com.brivitor.nongfu.view.mine.addresss

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.gson.Gson
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.api.AddressParams
import com.brivitor.nongfu.respository.bean.DeliveryAddressBean
import com.brivitor.nongfu.viewmodel.AddressViewModel
import com.brivitor.nongfu.viewmodel.CityViewModel
import com.brivitor.nongfu.widget.jdaddressselector.AddressProvider
import com.brivitor.nongfu.widget.jdaddressselector.AddressSelector
import com.brivitor.nongfu.widget.jdaddressselector.model.City
import com.brivitor.nongfu.widget.jdaddressselector.model.County
import com.brivitor.nongfu.widget.jdaddressselector.model.Province
import com.brivitor.nongfu.widget.jdaddressselector.model.Street
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startForResultAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.vericationPhone
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setVisible
import kotlinx.android.synthetic.main.activity_plus_address.*

class PlusAddressActivity : BaseActivity() {

    // Decides where every form value is written: true writes to addressParams, false writes to
    // mDeliveryAddressBean. handleData sets it once from the "gson" extra.
    private var isAdd = true
    // Created with nine empty strings on first access; it is only filled and sent in add mode.
    private val addressParams: AddressParams by lazy {
        AddressParams("", "", "", "", "", "", "", "", "")
    }
    private lateinit var dialog: MaterialDialog
    // Assigned only in edit mode, so each access below sits behind an isAdd check to avoid an
    // uninitialised lateinit access.
    private lateinit var mDeliveryAddressBean: DeliveryAddressBean
    lateinit var selector: AddressSelector
    var isDefault = false
    // The last receiver passed in by the selector for each level, kept so the matching LiveData
    // observer can answer later. While a receiver is still null, the safe call drops the result.
    var mProvinceReceiver: AddressProvider.AddressReceiver<Province>? = null
    var mCityReceiver: AddressProvider.AddressReceiver<City>? = null
    var mCountyReceiver: AddressProvider.AddressReceiver<County>? = null
    var mStreetReceiver: AddressProvider.AddressReceiver<Street>? = null
    lateinit var viewModel: AddressViewModel
    lateinit var viewModelCity: CityViewModel

    override fun handleView() {
        tvToolBarTitle.text = "添加收货地址"
        viewModel = ViewModelProvider(this).get(AddressViewModel::class.java)
        viewModelCity = ViewModelProvider(this).get(CityViewModel::class.java)
        selector = AddressSelector(this)
        // The dialog wraps the selector's view and follows this activity's lifecycle; tvAddress
        // opens it and a completed selection closes it.
        dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).customView(view = selector.view)
            .lifecycleOwner(this)
    }

    override fun handleData() {

        // A non-empty JSON string here switches the screen to edit mode and pre-fills the form
        // from the parsed bean.
        val title = intent.getStringExtra("gson")
        isDefault = intent.getBooleanExtra("isDefault", false)
        if (!TextUtils.isEmpty(title)) {
            isAdd = false
            tvToolBarTitle.text = "编辑收货地址"
            mDeliveryAddressBean = Gson().fromJson(title, DeliveryAddressBean::class.java)
            tvName.setText("${mDeliveryAddressBean.recieveName}")
            etPhone.setText("${mDeliveryAddressBean.telphone}")
            // Joins the four region names with no separator, the same format the selection
            // listener produces.
            tvAddress.setText("${mDeliveryAddressBean.provice}" + "${mDeliveryAddressBean.city}" + "${mDeliveryAddressBean.distinctName}" + "${mDeliveryAddressBean.town}")
            etAddressDes.setText("${mDeliveryAddressBean.address}")
            // A flag of 1 shows the address as the default.
            cbSelectStatus.isChecked = mDeliveryAddressBean.flag == 1
        } else {
            isAdd = true
        }
        // When the caller passes isDefault as true, the default toggle row is hidden.
        if (isDefault) {
            rlDefault.setGone()
        } else {
            rlDefault.setVisible()
        }
    }

    override fun watchListener() {
        // Both outcomes hide the loading indicator shown by the Save click.
        viewModel.addAddressStatus.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                ToastUtil.show("添加成功")
                val intent = Intent()
                finishAnimation(intent)
            } else {
                ToastUtil.show("${it.message}")
            }
        })
        viewModel.editAddressStatus.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                ToastUtil.show("编辑成功")
                val intent = Intent()
                // Reuses REQUESTCODE (1) as the result code for the calling screen.
                setResult(REQUESTCODE)
                finishAnimation(intent)
            } else {
                ToastUtil.show("${it.message}")
            }
        })

        // Each region observer answers the receiver stored by the matching provide call. A failed
        // response sends an empty list, so the selector still gets a reply.
        viewModelCity.proviceDataList.observe(this, Observer {
            if (it.isSuccess()) {
                mProvinceReceiver?.send(it.data)
            } else {
                mProvinceReceiver?.send(emptyList())
            }
        })
        viewModelCity.cityDataList.observe(this, Observer {
            if (it.isSuccess()) {
                mCityReceiver?.send(it.data)
            } else {
                mCityReceiver?.send(emptyList())
            }
        })
        viewModelCity.countyDataList.observe(this, Observer {
            if (it.isSuccess()) {
                mCountyReceiver?.send(it.data)
            } else {
                mCountyReceiver?.send(emptyList())
            }
        })
        viewModelCity.streetDataList.observe(this, Observer {
            if (it.isSuccess()) {
                mStreetReceiver?.send(it.data)
            } else {
                mStreetReceiver?.send(emptyList())
            }
        })
        // Each method sends a request for the children of the given id, converted to a string, and
        // remembers the receiver that should get the answer.
        selector.addressProvider = object : AddressProvider {
            override fun provideProvinces(addressReceiver: AddressProvider.AddressReceiver<Province>) {
                // Top-level provinces are requested with parent id "0".
                viewModelCity.requestProvice("0")
                mProvinceReceiver = addressReceiver
            }

            override fun provideCitiesWith(
                provinceId: Long,
                addressReceiver: AddressProvider.AddressReceiver<City>
            ) {
                viewModelCity.requestCity("$provinceId")
                mCityReceiver = addressReceiver
            }

            override fun provideCountiesWith(
                cityId: Long,
                addressReceiver: AddressProvider.AddressReceiver<County>
            ) {
                viewModelCity.requestCounty("$cityId")
                mCountyReceiver = addressReceiver
            }

            override fun provideStreetsWith(
                countyId: Long,
                addressReceiver: AddressProvider.AddressReceiver<Street>
            ) {
                viewModelCity.requestStreet("$countyId")
                mStreetReceiver = addressReceiver
            }

        }

        // Any level may be null. For example, province "A", city "B" and no county or street give
        // the text "AB" and empty county and street names.
        selector.setOnAddressSelectedListener { province, city, county, street ->
            tvAddress.text =
                (if (province != null) "" + province.name else "") + (if (city != null) "" + city.name else "") + (if (county != null) "" + county.name else "") + (if (street != null) "" + street.name else "")
            if (isAdd) {
                addressParams.provice = "${province?.name}"
                addressParams.city = "${city?.name}"
                addressParams.distinctName = county?.name ?: ""
                addressParams.town = street?.name ?: ""
            } else {
                mDeliveryAddressBean.provice = "${province?.name}"
                mDeliveryAddressBean.city = "${city?.name}"
                mDeliveryAddressBean.distinctName = county?.name ?: ""
                mDeliveryAddressBean.town = street?.name ?: ""
            }
            dialog.dismiss()
        }
        tvAddress.setOnClickListener {
            dialog.show()
        }
        // Nothing is sent unless every check passes; the loading shown here is hidden by the add
        // or edit observer.
        tvSave.setOnClickListener {
            if (isEmptyCheck()) {
                mLoading.showLoading()
                if (isAdd) {
                    viewModel.requestAddAddress(addressParams)
                } else {
                    viewModel.requestEditAddress(mDeliveryAddressBean)
                }
            }
        }
        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }
    }

    // Validates the form and copies the entered values into the params (add) or the bean (edit)
    private fun isEmptyCheck(): Boolean {
        // Returns at the first failed check, so fields that passed earlier have already been
        // copied into the target. For example, a valid name with a bad phone still writes the
        // name.
        if (TextUtils.isEmpty(tvName.text)) {
            ToastUtil.show("请输入收货人姓名")
            return false
        } else {
            if (isAdd) {
                addressParams.recieveName = "${tvName.text}"
            } else {
                mDeliveryAddressBean.recieveName = "${tvName.text}"
            }
        }
        // This branch shows no toast of its own when the phone check fails.
        if (!etPhone.vericationPhone()) {
            return false
        } else {
            if (isAdd) {
                addressParams.telphone = "${etPhone.text}"
            } else {
                mDeliveryAddressBean.telphone = "${etPhone.text}"
            }
        }
        // Only checked, not copied, because the region parts were already written by the selection
        // listener or loaded from the bean.
        if (TextUtils.isEmpty(tvAddress.text)) {
            ToastUtil.show("请选择收货地址")
            return false
        }

        if (TextUtils.isEmpty(etAddressDes.text)) {
            ToastUtil.show("请输入详细收货地址")
            return false
        } else {
            if (isAdd) {
                addressParams.address = "${etAddressDes.text}"
            } else {
                mDeliveryAddressBean.address = "${etAddressDes.text}"
            }
        }
        // The params store the flag as the string "1" or "0", while the bean stores it as the Int
        // 1 or 0.
        if (cbSelectStatus.isChecked) {
            if (isAdd) {
                addressParams.flag = "1"
            } else {
                mDeliveryAddressBean.flag = 1
            }
        } else {
            if (isAdd) {
                addressParams.flag = "0"
            } else {
                mDeliveryAddressBean.flag = 0
            }
        }
        return true
    }

    override fun returnLayoutID() = R.layout.activity_plus_address


    companion object {
        /**
         * Used as the request code in start and as the result code after a successful edit.
         */
        const val REQUESTCODE = 1
        /**
         * A null gson opens add mode, and a JSON string opens edit mode for that address.
         */
        fun start(activity: Activity, gson: String? = null, isDefault: Boolean? = false) {
            val intent = Intent(activity, PlusAddressActivity::class.java)
            intent.putExtra("gson", gson)
            intent.putExtra("isDefault", isDefault)
            activity.startForResultAnimation(intent, REQUESTCODE)
        }
    }
}
