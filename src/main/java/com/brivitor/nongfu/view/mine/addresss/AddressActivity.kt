/*
 * Shows the user's delivery addresses and lets them add, edit, delete or toggle the default one.
 * In selection mode, tapping an address returns its addressId to the caller instead. handleView
 * sets up the view model and adapter, handleData starts the first load, and watchListener wires
 * the observers and click handlers. The adapter is only refilled from the addressList result. So
 * each delete, each default change (whether it succeeds or fails) and each OK result from the add
 * or edit screen ends in a fresh list request.
 */
package com.brivitor.nongfu.view.mine.addresss

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterMineAddress
import com.brivitor.nongfu.respository.bean.DeliveryAddressBean
import com.brivitor.nongfu.viewmodel.AddressViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.startForResultAnimation
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout
import kotlinx.android.synthetic.main.activity_address.*

/*
 * 描述　　　收货地址
 */

class AddressActivity : BaseActivity() {


    lateinit var viewModel: AddressViewModel
    private lateinit var adapterMineAddress: AdapterMineAddress
    var index = 0
    // Any value other than 0 turns on selection mode, in which tapping a row finishes with that
    // address.
    var type = 0//0 个人中心收货地址管理数据 1 选择地址跳转
    var requestCode = 0
    override fun handleView() {
        viewModel = ViewModelProvider(this)[AddressViewModel::class.java]
        // When the extra is missing, the default of 0 opens management mode.
        type = intent.getIntExtra("type",0)
        requestCode = intent.getIntExtra("requestCode",0)
        if (type == 0){
            tvToolBarTitle.text = "我的收货地址"
        }else{
            tvToolBarTitle.text = "选择收货地址"
        }
        // The toolbar's child text is reused as the "add" button, whose click handler is set in
        // watchListener.
        tvToolBarChildTxt.setVisible()
        tvToolBarChildTxt.text = "添加"
        // The adapter starts with no data and is filled by the addressList observer.
        adapterMineAddress = AdapterMineAddress(null)
        rvMineAddress.adapter = adapterMineAddress
    }

    override fun handleData() {
        // The first load uses the full loading view, while later reloads use the showLoading
        // overlay, so the list observer hides both.
        mLoading.showLoadingView()
        viewModel.requestAddressList()
    }

    override fun watchListener() {
        /**接口返回监听*/
        viewModel.addressList.observe(this){
            mLoading.hideLoadingView()
            mLoading.hideLoading()
            if (it.isSuccess()){
                // An empty or null list clears the adapter and shows the error layout.
                if (it.data != null && it.data?.size!! > 0){
                    adapterMineAddress.setNewData(it.data as MutableList<DeliveryAddressBean>?)
                }else{
                    adapterMineAddress.setNewData(null)
                    mLoading.showOtherView(R.layout.layout_error)
                }
            }else{
                mLoading.showOtherView(R.layout.layout_net_error)
            }
        }
        viewModel.deleteAddressStatus.observe(this){
            mLoading.hideLoading()
            if (it.isSuccess()){
                ToastUtil.show("删除成功")
                // The list is reloaded from the server rather than the row being removed locally.
                viewModel.requestAddressList()
            }else{
                ToastUtil.show(it.message.toString())
            }
        }
        viewModel.editAddressStatus.observe(this){
            mLoading.hideLoading()
            if (it.isSuccess()){
                viewModel.requestAddressList()

            }else{
                ToastUtil.show(it.message.toString())
                // A failure still reloads, because the tapped bean's flag was already toggled in
                // place and must be restored from server data.
                viewModel.requestAddressList()
            }
        }

        /**点击事件*/
        adapterMineAddress.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as DeliveryAddressBean
            index = position
            when(view.id){
                R.id.llSelectAddress ->{
                    // In management mode a tap on the row itself does nothing.
                    if (type != 0){
                        val intent = Intent()
                        val bundle = Bundle()
                        bundle.putString("addressId",bean.addressId)
                        intent.putExtras(bundle)
                        finishAnimation(intent)
                    }
                }
                R.id.cbAddressCheckBox -> {
                    /**切换默认地址并提交修改*/
                    mLoading.showLoading()
                    // This toggles the adapter's own bean in place: flag 1 becomes 0, and any
                    // other value becomes 1, before the edit is sent.
                    val isChecked = bean.flag == 1
                    if (isChecked){
                        bean.flag = 0
                    }else{
                        bean.flag = 1
                    }
                    viewModel.requestEditAddress(bean)
                }
                R.id.tvEditAddress -> {
                    // The whole bean is passed to the edit screen as a JSON string.
                    val json = Gson().toJson(bean)
                    PlusAddressActivity.start(
                        this,
                        json
                    )
                }

                R.id.tvMineAddressDelete -> {
                    val dialog = AlertDialog.Builder(this)
                    dialog.setMessage("确认删除该收货地址吗？")
                    dialog.setNegativeButton("取消") { dialog, which ->
                        dialog.dismiss()
                    }
                    dialog.setPositiveButton("确定") { dialog, which ->
                        dialog?.dismiss()
                        mLoading.showLoading()
                        // Deletion runs only after the user confirms, and the result arrives
                        // through deleteAddressStatus.
                        viewModel.requestDeleteAddress(bean.addressId)
                    }
                    dialog.create().show()
                }

            }
        }

        /**toolBar*/
        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }
        tvToolBarChildTxt.setOnClickListener {
            // isDefault is true when the list is null or empty, so the first address added is
            // marked as the default.
            PlusAddressActivity.start(
                this@AddressActivity,
                isDefault=adapterMineAddress.data.isNullOrEmpty()
            )
        }

        /**加载失败界面点击刷新界面*/
        mLoading.setCallBackListener(object : LoadingRelativeLayout.CallBackListener {
            override fun onClickRefreshListener() {
                // Retrying from an error layout reloads the list under the overlay.
                mLoading.showLoading()
                viewModel.requestAddressList()
            }

            override fun onClickGoShopListener() {
            }

            override fun onClickGoMainListener() {
            }
        })
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_address
    }


    companion object{
        /**
         * This value matches the literal 1 that onActivityResult checks before reloading.
         */
        const val  TAGREQUEST = 1
        @SuppressLint("QueryPermissionsNeeded")
        fun start(
            activity: Activity,
            type:Int? = 0,
            requestCode:Int? = TAGREQUEST
        ) {
            val intent = Intent(activity, AddressActivity::class.java)
                .putExtra("type",type)//0 个人中心收货地址管理数据 1 选择地址跳转
                .putExtra("requestCode",requestCode)
            // Both type and requestCode are placed in the intent, and handleView reads them back.
            activity.startForResultAnimation(intent, requestCode!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 1 reloads the list, and a cancelled add or edit
        // leaves the current list as it is.
        if (1 == requestCode && Activity.RESULT_OK == resultCode){
            mLoading.showLoading()
            viewModel.requestAddressList()
        }
    }

}
