/*
 * Opens a shopping screen that shows an AllShoppingFragment and asks AllShopViewModel for a class
 * list with the argument "1". handleView must run before handleData and before the refresh
 * callback. Both of those use the lateinit viewModel, and reading it before it is assigned throws.
 * watchListener wires the search, add-to-cart, back and loading-layout callbacks. It also wires
 * the title strip, which swaps fragments from fragmentList and titleList by the tapped position.
 */
package com.brivitor.nongfu.view.shopping

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.ShopClassBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.shopping.fragment.AllShoppingFragment
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.brivitor.nongfu.viewmodel.shop.AllShopViewModel
import com.brivitor.nongfu.widget.TitleTypeView
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.addFragment
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.showListFragment
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout

class AllShoppingActivity : BaseActivity() {

    private var shopClassBeanList: ArrayList<ShopClassBean>? = null
    lateinit var viewModel: AllShopViewModel
    var fragmentList: ArrayList<Fragment> = ArrayList()
    var titleList: ArrayList<String> = ArrayList()

    override fun returnLayoutID(): Int {
        return R.layout.activity_shopping_all
    }

    override fun handleView() {
        // The provider is scoped to this activity, so the same AllShopViewModel instance is
        // returned for the activity's lifetime.
        viewModel = ViewModelProvider(this)[AllShopViewModel::class.java]
    }

    override fun handleData() {
        // The fragment is added under the tag "AllShoppingFragment" into mFrameLayout. The
        // class-list request is sent right after, with the same "1" argument the refresh callback
        // uses.
        val shoppingFragment = AllShoppingFragment()
        this.addFragment(
            R.id.mFrameLayout,
            shoppingFragment,
            "AllShoppingFragment"
        )
        viewModel.requestClassList("1")
    }

    override fun watchListener() {
        findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            // The search page opens in AgenWebActivity. Its URL is built from
            // UserLocalData.getH5Params() plus type=1, and the third argument is false.
            AgenWebActivity.start(
                this,
                "http://im.app.example:10084/#/pages/chat/search/index?" + UserLocalData.getH5Params() + "&type=1",false
            )
        }
        findViewById<TextView>(R.id.tvAddCart).setOnClickListener {
            AddCartActivity.start(this)
        }
        findViewById<TitleTypeView>(R.id.mTtvTitle).setOnTitleItemListener(object :
            TitleTypeView.OnTitleItemListener {
            override fun onClickItemListener(data: ShopClassBean, pos: Int) {
                // pos from the tapped title item is handed to showListFragment as the index into
                // fragmentList, with titleList passed alongside.
                this@AllShoppingActivity.showListFragment(
                    R.id.mFrameLayout,
                    fragmentList,
                    pos,
                    titleList
                )
            }
        })

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            this@AllShoppingActivity.finishAnimation()
        }
        findViewById<LoadingRelativeLayout>(R.id.mFrameLayoutLoading).setCallBackListener(object :
            LoadingRelativeLayout.CallBackListener {
            // The go-main and go-shop callbacks both just close this screen with the finish
            // animation.
            override fun onClickGoMainListener() {
                this@AllShoppingActivity.finishAnimation()
            }

            override fun onClickGoShopListener() {
                this@AllShoppingActivity.finishAnimation()
            }

            override fun onClickRefreshListener() {
                // Refresh repeats the initial class-list request with "1".
                viewModel.requestClassList("1")
            }
        })
    }

    companion object {
        fun start(activity: Context) {
            // Any Context works here because startAnimation is an extension on the caller, not an
            // Activity-only call.
            activity.startAnimation(Intent(activity, AllShoppingActivity::class.java))

        }
    }

}
