/*
 * Shows the coupons of one type as a paged list with pull-to-refresh and load-more, and lets the
 * user claim a coupon from a row. The type and title come in as intent extras set by start, and
 * handleData requests the first page. The childCouponList observer replaces the adapter data for
 * page 1 and appends it for later pages. pageNum is shared state: the listeners change it before
 * each request, and the observer reads it to choose replace or append and steps it back on
 * failure.
 */
package com.brivitor.nongfu.view.shopping.couponcenter

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterCouponCenterItem
import com.brivitor.nongfu.respository.bean.Coupon
import com.brivitor.nongfu.viewmodel.shop.CouponCenterViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_child_coupon_list.*

class ChildCouponListActivity : BaseActivity() {
    var adapter: AdapterCouponCenterItem? = null
    lateinit var viewModel: CouponCenterViewModel
    // Page last requested, starting at 1.
    var pageNum: Int = 1
    var couponType: String? = ""
    // Row whose claim is pending; the item-child click listener sets it and the receiveCoupon
    // observer reads it.
    var index: Int = 0
    companion object {
        fun start(activity: Context, couponType:String, title:String) {
            activity.startAnimation(Intent(activity, ChildCouponListActivity::class.java).apply {
                putExtra("couponType",couponType)
                putExtra("title",title)
            })
        }
    }

    // viewModel and adapter are created here, so this has to run before handleData and
    // watchListener, which both use them.
    override fun handleView() {
        viewModel = ViewModelProvider(this).get(CouponCenterViewModel::class.java)
        adapter = AdapterCouponCenterItem(null)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        mLoading.showLoadingView()
    }

    override fun handleData() {
        couponType = intent.getStringExtra("couponType")
        val title = intent.getStringExtra("title")
        tvToolBarTitle.text = title
        // The adapter needs the type before any rows are bound.
        adapter?.couponType = couponType!!
        viewModel.requestChildCouponList(couponType,pageNum)
    }

    override fun watchListener() {

        viewModel.childCouponList.observe(this,
                { resource ->
                    mLoading.hideLoadingView()
                    if (resource.isSuccess()) {
                        val data = resource.data
                        // If more pages remain, load-more simply finishes; if not, the footer
                        // switches to no-more-data so load-more stops.
                        if (data?.isNextPage!!) {
                            mSmartRefreshLayout.finishLoadMore()
                            if (pageNum == 1) {
                                mSmartRefreshLayout.finishRefresh()
                                adapter?.setNewData(data.records)
                            } else {
                                adapter?.addData(data.records)
                            }
                        } else {
                            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                            if (pageNum == 1) {
                                mSmartRefreshLayout.finishRefresh()
                                // An empty first page clears the list and shows the error layout
                                // in its place.
                                if (data.isEmpty()) {
                                    adapter?.setNewData(null)
                                    mLoading.showOtherView(R.layout.layout_error)
                                } else {
                                    adapter?.setNewData(data.records)
                                }
                            } else {
                                adapter?.addData(data.records)
                            }
                        }
                    } else {
                        mSmartRefreshLayout.finishRefresh(false)
                        mSmartRefreshLayout.finishLoadMore(false)
                        // Undoes the increment from onLoadMore so a retry asks for the same page.
                        // For example, a failed load of page 3 sets pageNum back to 2, and page 1
                        // is never lowered.
                        if (pageNum > 1) {
                            pageNum--
                        }
                        // The error layout only replaces the list when nothing has loaded yet;
                        // otherwise the rows stay and only the toast appears.
                        if (adapter?.data.isNullOrEmpty()) {
                            mLoading.showOtherView(R.layout.layout_error)
                        }
                        ToastUtil.show(resource.message.toString())
                    }
                })

        viewModel.receiveCoupon.observe(this, {
            mLoading.hideLoading()

            if (it.isSuccess()) {
                ToastUtil.show("领取成功")
                // Marks the tapped row as received in place instead of reloading the list.
                adapter?.data!![index].receiveStatus = true
                adapter?.refreshNotifyItemChanged(index)
                viewModel.requestCouponCenter()
            } else {
                ToastUtil.show(it.message.toString())
            }
        })

        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request; the observer rolls it back if the request fails.
                pageNum++
                viewModel.requestChildCouponList(couponType,pageNum)
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the observer replace the list rather than append to it.
                pageNum = 1
                viewModel.requestChildCouponList(couponType,pageNum)
            }
        })

        adapter?.setOnItemChildClickListener { adapter, view, position ->
            mLoading.showLoading()
            val coupon = adapter.data[position] as Coupon
            // Saved before the request so the result observer knows which row to update.
            index = position
            viewModel.requestReceiveCoupon(coupon.id)
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_child_coupon_list
    }
}
