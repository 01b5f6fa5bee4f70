/*
 * Shows one scrolling screen whose RecyclerView has three fixed sections, each backed by one slot
 * of arrayList. handleView builds the two view models and the adapter over that list. handleData
 * shows the loading overlay and starts three requests. The observers in watchListener write each
 * response into its slot and refresh only that row. The lateinit fields must be set in handleView
 * before handleData or watchListener use them.
 */
package com.brivitor.nongfu.view.shopping

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterFamousStreet
import com.brivitor.nongfu.respository.bean.FamousStreetBean
import com.brivitor.nongfu.viewmodel.HomePageViewModel
import com.brivitor.nongfu.viewmodel.shop.FamousStreetViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout

class FamousStreetActivity:BaseActivity() {

    companion object {
        fun start(activity: Context) {
            activity.startAnimation(Intent(
                activity,
                FamousStreetActivity::class.java
            ))
        }
    }


    lateinit var viewModel: FamousStreetViewModel
    lateinit var viewHomeModel: HomePageViewModel
    lateinit var adapter: AdapterFamousStreet


    // One entry per section: banner, famous list, street goods
    var arrayList: ArrayList<FamousStreetBean> = arrayListOf(
        FamousStreetBean(1, ""),
        FamousStreetBean(2, ""),
        FamousStreetBean(3, "")
    )

    override fun returnLayoutID(): Int {
        return R.layout.activity_famous_street
    }

    private fun <T : View> fv(id: Int): T = findViewById(id)

    override fun isGradientView(): View? {
        return fv<RelativeLayout>(R.id.rlFamousHeader)
    }

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(FamousStreetViewModel::class.java)
        viewHomeModel = ViewModelProvider(this).get(HomePageViewModel::class.java)
        // The adapter keeps this same list instance, so the observers change items in place and
        // only need notifyItemChanged for the affected position.
        adapter = AdapterFamousStreet(arrayList)
        fv<RecyclerView>(R.id.mRecyclerView).adapter = adapter

    }

    override fun handleData() {
        fv<LoadingRelativeLayout>(R.id.mLoading).showLoadingView()
        viewModel.requestFamousListAsync(0)
        viewModel.requestFamousStreetListAsync()
        // The banner request goes through the home page view model with argument 7, while the
        // other two requests go through the shop view model.
        viewHomeModel.requestBannerList(7)
    }

    override fun watchListener() {
        viewHomeModel.banner.observe(this, {
            if (it.isSuccess()) {
                arrayList[0].any = it.data
            } else {
                // A failed banner clears slot 0 silently, while the two list observers below also
                // show the error message as a toast.
                arrayList[0].any = null

            }
            adapter.notifyItemChanged(0)
        })

        viewModel.famousStreetGoodsList.observe(this, {
            // Only the street goods response hides the loading overlay, so it clears when that
            // request returns, whatever the state of the other two.
            fv<LoadingRelativeLayout>(R.id.mLoading).hideLoadingView()
            if (it.isSuccess()) {
                arrayList[2].any = it.data
            } else {
                ToastUtil.show("${it.message}")
                arrayList[2].any = null
            }
            adapter.notifyItemChanged(2)
        })

        viewModel.famousList.observe(this, {
            if (it.isSuccess()) {
                // Only the records of the paged result are stored; if data is null, slot 1 also
                // ends up null.
                arrayList[1].any = it.data?.records
            } else {
                ToastUtil.show("${it.message}")
                arrayList[1].any = null
            }
            adapter.notifyItemChanged(1)
        })
        fv<ImageView>(R.id.ivBack).setOnClickListener {
            finishAnimation()
        }
    }

    override fun isTransparentForWindow(): Boolean {
        return true
    }
}
