/*
 * Shows the online shop screen. handleView gets the UserViewModel, pads the toolbar below the
 * status bar and places an IndexShopFragment in the container. handleWatchListener then wires the
 * search, cart and customer-service buttons. Customer service is a round trip: the button calls
 * assignCustomerAsync, and the assignCustomer observer opens the chat when the result arrives. The
 * ViewPager page-change callbacks are implemented but do nothing.
 */
package com.brivitor.nongfu.view.main.fragment

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.eldanix.base.model.QDLoginInfo
import com.brivitor.nongfu.R
import com.brivitor.nongfu.eldanix.view.QDPersonChatActivity
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.shopping.AddCartActivity
import com.brivitor.nongfu.view.shopping.IndexShopFragment
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.brivitor.nongfu.viewmodel.UserViewModel
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.StatusBarUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess

/**
 *   在线商城
 */
class ShoppingFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    /**
     * Set in handleView and read in handleWatchListener, so handleView must run first or the read
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var userViewModel: UserViewModel

    override fun handleView() {
        userViewModel = vm<UserViewModel>()
        StatusBarUtil.setPaddingTop(activity!!, requireView().findViewById<RelativeLayout>(R.id.rlShoppingToolbar))
        val beginTransaction = childFragmentManager.beginTransaction()
        // This fragment's child fragment manager holds this child, under the tag
        // "IndexShopFragment". commitAllowingStateLoss does not throw if the activity state was
        // already saved, but the change may then be lost on restore.
        beginTransaction.replace(R.id.flShopping, IndexShopFragment(), "IndexShopFragment").commitAllowingStateLoss()
    }

    override fun handleData() {
    }

    override fun handleWatchListener() {
        userViewModel.assignCustomer.observe(this) {
            if (it.isSuccess()) {
                val data = it.data
                // If data is null, account and userName become the text "null" through toString,
                // and a null icon is also appended as "null" to the fixed image base.
                QDPersonChatActivity.start(requireActivity(), data?.account.toString(), data?.userName.toString(), "http://oss.shop.example/images" + data?.icon)
            } else {
                ToastUtil.show(it.message.toString())
            }
        }
        requireView().findViewById<TextView>(R.id.tvsearch).setOnClickListener {
            // Opens the search page in a web activity, with the H5 parameters from UserLocalData
            // and type=1 added to the query.
            AgenWebActivity.start(requireActivity(), "http://im.shop.example:10084/#/pages/chat/search/index?" + UserLocalData.getH5Params() + "&type=1", false)
        }
        requireView().findViewById<TextView>(R.id.tvCart).setOnClickListener {
            AddCartActivity.start(requireActivity())
        }
        requireView().findViewById<TextView>(R.id.tvKefu).setOnClickListener {
            // A logged-out user is sent to LoginActivity. A logged-in user with no login server
            // gets the error toast. Only the remaining case calls assignCustomerAsync, whose
            // result comes back through the assignCustomer observer above.
            if (UserLocalData.checkIsLogin()) {
                val user = QDLoginInfo.getInstance().loginServer
                if (user != null) {
                    userViewModel.assignCustomerAsync()
                } else {
                    ToastUtil.show("网络错误")
                }
            } else {
                LoginActivity.start(activity!!)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun returnLayoutID(): Int {
        return R.layout.fragment_shopping
    }
}
