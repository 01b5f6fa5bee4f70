/*
 * Lists the customer identities the user can switch to and carries out a switch as a chain of two
 * UserViewModel requests. Tapping an item child asks for an identity change with that item's id. A
 * successful change result then passes its memberName, password and roleId into a login request,
 * and a successful login calls ActivityManager.removeOtherActivity and opens MainActivity with 0.
 * The list load uses the showLoadingView/hideLoadingView pair, while the switch chain uses the
 * showLoading/hideLoading pair.
 */
package com.brivitor.nongfu.view.mine.setting.userinfo

import android.app.Activity
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProvider

import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterSaleIdentity
import com.brivitor.nongfu.respository.bean.CustomerBean
import com.brivitor.nongfu.view.main.MainActivity
import com.brivitor.nongfu.viewmodel.UserViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ActivityManager
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_identity.*

class SaleIdentityActivity : BaseActivity() {
    companion object {
        /**
         * The role id travels under the extra key roleId, which handleView reads back.
         */
        fun start(activity: Activity,roleId:String) {
            val intent = Intent(activity,SaleIdentityActivity::class.java)
            intent.putExtra("roleId",roleId)
            activity.startAnimation(intent)
        }
    }

    // Both lateinit fields are set in handleView, which has to run before watchListener, or
    // reading them there throws.
    lateinit var viewModel: UserViewModel
    lateinit var adapter: AdapterSaleIdentity
    var roleId: String? = ""

    override fun handleView() {
        tvToolBarTitle.text = "切换身份"

        viewModel = ViewModelProvider(SaleIdentityActivity@ this).get(UserViewModel::class.java)
        mRecyclerView.layoutManager = LinearLayoutManager(SaleIdentityActivity@ this)
        adapter = AdapterSaleIdentity(null)
        mRecyclerView.adapter = adapter
        // getStringExtra returns null when the extra is absent, replacing the empty default.
        roleId = intent.getStringExtra("roleId")
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_identity
    }

    override fun handleData() {
        mLoading.showLoadingView()
        viewModel.requestCustomerListAsync()
    }

    override fun watchListener() {
        // The lambda's adapter parameter shadows the field, and the cast assumes every row holds a
        // CustomerBean.
        adapter.setOnItemChildClickListener { adapter, _, p ->
            val item: CustomerBean = adapter.data[p] as CustomerBean
            // Loading is not hidden here; the observers below hide it once the chain fails or
            // finishes.
            mLoading.showLoading()
            viewModel.requestCustomerChangeIdentityAsync(item.id)
        }

        viewModel.customeritentityList.observe(this) {
            mLoading.hideLoadingView()
            if (it.isSuccess()) {
                adapter.setNewData(it.data)
            }else{
                ToastUtil.show(it.message.toString())
            }
        }

        viewModel.customerChangeIdentity.observe(this){
            if (it.isSuccess()) {
                // Loading stays shown during this second request, and the customerLogin observer
                // hides it.
                viewModel.requestCustomerChangeIdentityLoginAsync(it.data?.memberName,it.data?.password,it.data?.roleId)
            }else{
                mLoading.hideLoading()
                ToastUtil.show(it.message.toString())
            }
        }

        viewModel.customerLogin.observe(this) {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                ToastUtil.show("身份切换成功")
                ActivityManager.removeOtherActivity()
                MainActivity.start(this,0)
            }else{
                ToastUtil.show(it.message.toString())
            }
        }

        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }
    }
}
