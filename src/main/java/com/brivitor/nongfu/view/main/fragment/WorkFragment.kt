/*
 * Runs a dashboard screen that reloads on every resume or swipe-refresh. Each reload resets paging
 * to page one and asks WorkViewModel for order counts, profile info, profit figures and the first
 * page of a pending list, and each LiveData observer fills its own views as its answer arrives.
 * handleView must run before handleWatchListener, because the listeners use the viewModel and
 * adapterAgency that handleView creates. pageNum is shared by refreshData, the load-more listener
 * and the waitList observer, which reads it to choose between replacing and appending rows. Most
 * tiles open an in-app web page whose query carries UserLocalData.getH5Params().
 */
package com.brivitor.nongfu.view.main.fragment

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterAgency
import com.brivitor.nongfu.respository.bean.WorkProfitBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.brivitor.nongfu.view.work.InstructionActivity
import com.brivitor.nongfu.viewmodel.WorkViewModel
import com.brivitor.nongfu.widget.XScrollView
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.ActivityManager
import com.galvimex.core.common.StatusBarUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.getNetFirstURL
import com.galvimex.core.extendclass.isInvalid
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setVisible
import kotlinx.android.synthetic.main.fragment_work.*

class WorkFragment : BaseFragment() {

    // Holds the pending-list rows; it is created empty in handleView and filled only by the
    // waitList observer.
    lateinit var adapterAgency: AdapterAgency
    // Page of the pending list last requested: 1 means the next result replaces all rows, and
    // anything higher appends. onResume and swipe-refresh reset it to 1, and load-more increments
    // it.
    var pageNum = 1
    lateinit var viewModel: WorkViewModel
    // True only when roleId is "1" or "6"; it decides whether the right toolbar icon is shown.
    var isShowSM = false

    override fun handleView() {
        // The provider is scoped to this fragment, so the same WorkViewModel and its LiveData
        // outlive configuration changes.
        viewModel = ViewModelProvider(this).get(WorkViewModel::class.java)

        StatusBarUtil.setPaddingTop(activity!!, rlToolbar)
        StatusBarUtil.setDarkMode(activity!!)
        ivToolBarBack.setGone()
        tvToolBarTitle.text = "工作台"
        ivToolBarRight.visibility = View.VISIBLE
        adapterAgency = AdapterAgency(null)
        // With nested scrolling off, the list moves with the enclosing mScrollView instead of
        // scrolling on its own.
        rvAgency.isNestedScrollingEnabled = false
        rvAgency.adapter = adapterAgency
    }

    override fun handleData() {
        // The loading view stays up until the orderNum or waitList observer hides it.
        mLoading.showLoadingView()
        // The role is read only here, so the icon's visibility does not follow a role change until
        // handleData runs again.
        isShowSM = UserLocalData.userInfo?.roleId == "1" || UserLocalData.userInfo?.roleId == "6"
        if (isShowSM) {
            ivToolBarRight.setVisible()
        } else {
            ivToolBarRight.setGone()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resetting to page one makes the reload replace the list instead of appending to it.
        pageNum = 1
        refreshData()
    }

    override fun returnLayoutID(): Int {
        return R.layout.fragment_work
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    override fun handleWatchListener() {
        viewModel.orderNum.observe(this, Observer {
            mLoading.hideLoadingView()
            if (it.isSuccess()) {
                val data = it.data
                // When data is null, the safe call yields null and toString() puts the text "null"
                // on screen.
                tvWaitConfirmNum.text = data?.confirmCount.toString()
                tvWaitServiceNum.text = data?.serviceCount.toString()
                tvGoingNum.text = data?.goCount.toString()
                tvWaitCuNum.text = data?.evaluateCount.toString()
                tvWaitCommentNum.text = data?.payCount.toString()
            } else if (it.isInvalid()) {
                ActivityManager.removeAllActivityBesidesMainActivity()
                LoginActivity.start(requireActivity())
            } else {
                ToastUtil.show(it.message.toString())
            }
        })

        viewModel.workInfo.observe(this, Observer {
            // The refresh spinner stops whatever the result is.
            mSwipeRefreshLayout.isRefreshing = false
            if (it.isSuccess()) {
                val data = it.data
                tvName.text = data?.userName ?: ""
                tvRoleName.text = data?.role ?: ""
                // For any role other than "6" or "1", tvTypeName keeps its previous text.
                if (UserLocalData.userInfo?.roleId == "6") {
                    tvTypeName.text = "我的植保机"
                } else if (UserLocalData.userInfo?.roleId == "1") {
                    tvTypeName.text = "我的农机"
                }
                if (data?.enterName != null) {
                    llWorkCompany.setVisible()
                    tvCompany.text = data?.enterName
                } else {
                    llWorkCompany.setGone()
                }
                // A null headImg becomes the string "null" before getNetFirstURL runs, and the
                // result is appended to a fixed image base path.
                val netFirstURL = data?.headImg.toString().getNetFirstURL()
                ivWorkPic.setImageURL("http://oss.fieldapp.example/images$netFirstURL")
            } else {
                ToastUtil.show(it.message.toString())
            }
        })

        viewModel.waitList.observe(this, Observer {
            mLoading.hideLoadingView()
            if (it.isSuccess()) {
                // When isNextPage is true, loadMoreComplete keeps load-more armed; otherwise
                // loadMoreEnd stops it. For example, a first page with isNextPage false calls
                // loadMoreEnd and then setNewData, which replaces every row.
                if (it.data?.isNextPage!!) {
                    if (pageNum == 1) {
                        mSwipeRefreshLayout.isRefreshing = false
                        adapterAgency.loadMoreComplete()
                        adapterAgency.setNewData(it.data?.records)
                    } else {
                        adapterAgency.loadMoreComplete()
                        adapterAgency.addData(it.data?.records!!)
                    }
                } else {
                    adapterAgency.loadMoreEnd()
                    if (pageNum == 1) {
                        adapterAgency.setNewData(it.data?.records)
                    } else {
                        adapterAgency.addData(it.data?.records!!)
                    }
                }
            } else {
                ToastUtil.show(it.message.toString())
            }
        })

        viewModel.myProfit.observe(this, Observer {
            if (it.isSuccess()) {
                val data = it.data
                // TextView shows empty text for a null field, so missing profit values appear
                // blank rather than "null".
                setProfitInfo(data)
            } else {
                ToastUtil.show(it.message.toString())
            }
        })

        viewModel.bankList.observe(this, Observer {
            // There is no success check here: null data opens the no-card withdraw page, and any
            // data at all opens the page for users with a card.
            if (it.data == null) {
                AgenWebActivity.start(requireActivity(), "http://im.fieldapp.example:10084/#/pages/njService/workbench/myearn/withDraw?params=${UserLocalData.getH5Params()}", false)
            } else {
                AgenWebActivity.start(requireActivity(), "http://im.fieldapp.example:10084/#/pages/njService/workbench/myearn/withDrawHaveCard?params=${UserLocalData.getH5Params()}", false)
            }
        })

        ivToolBarRight.setOnClickListener {
            InstructionActivity.startActivity(activity!!)
        }

        adapterAgency.setOnLoadMoreListener({
            // The page is incremented before the request, so by the time the waitList observer
            // runs, pageNum is already above 1 and the new rows are appended; after page 1, for
            // example, it asks for page 2.
            pageNum++
            viewModel.requestWorkWaitListAsync(pageNum)
        }, rvAgency)

        mSwipeRefreshLayout.setOnRefreshListener {
            // Does the same as onResume, so a pull-to-refresh rebuilds the list from page one.
            pageNum = 1
            refreshData()
        }

        tvProfitDetail.setOnClickListener {
            AgenWebActivity.start(requireActivity(), "http://im.fieldapp.example:10084/#/pages/njService/workbench/myearn/index?params=${UserLocalData.getH5Params()}", false)
        }

        tvWithDrawal.setOnClickListener {
            // The result of this request arrives in the bankList observer, which picks the
            // withdraw page.
            viewModel.requestBankAsync(UserLocalData.userId.toString())
        }

        //待确认
        llConfirm.setOnClickListener {
            // These five tiles open the same web page and differ only in the idx query value, 1 to
            // 5, paired with the labels above each listener.
            AgenWebActivity.start(requireActivity(), "http://im.fieldapp.example:10084/#/pages/person/njService/supplier/index?idx=1&params=${UserLocalData.getH5Params()}", false)
        }

        //服务中
        llService.setOnClickListener {
            AgenWebActivity.start(requireActivity(), "http://im.fieldapp.example:10084/#/pages/person/njService/supplier/index?idx=2&params=${UserLocalData.getH5Params()}", false)
        }

        //进行中
        llGoing.setOnClickListener {
            AgenWebActivity.start(requireActivity(), "http://im.fieldapp.example:10084/#/pages/person/njService/supplier/index?idx=3&params=${UserLocalData.getH5Params()}", false)
        }

        //待结算
        llSetlement.setOnClickListener {
            AgenWebActivity.start(requireActivity(), "http://im.fieldapp.example:10084/#/pages/person/njService/supplier/index?idx=4&params=${UserLocalData.getH5Params()}", false)
        }

        //待评价
        llEvaluate.setOnClickListener {
            AgenWebActivity.start(requireActivity(), "http://im.fieldapp.example:10084/#/pages/person/njService/supplier/index?idx=5&params=${UserLocalData.getH5Params()}", false)
        }

        //服务地址
        llServiceAddress.setOnClickListener {
            AgenWebActivity.start(requireActivity(), "http://im.fieldapp.example:10084/#/pages/njService/workbench/address/index?params=${UserLocalData.getH5Params()}", false)
        }

        //我的农机
        rlNJ.setOnClickListener {
            AgenWebActivity.start(requireActivity(), "http://im.fieldapp.example:10084/#/pages/njService/workbench/mynj/index?params=${UserLocalData.getH5Params()}", false)
        }

        //发布需求
        rlRelaseOrder.setOnClickListener {
            // If userInfo is null, the roleId in the query is interpolated as the text "null".
            AgenWebActivity.start(requireActivity(), "http://im.fieldapp.example:10084/#/pages/njService/workbench/release/index?roleId=${UserLocalData.userInfo?.roleId}&params=${UserLocalData.getH5Params()}", false)
        }

        //我的需求
        rlMyRelease.setOnClickListener {
            AgenWebActivity.start(requireActivity(), "http://im.fieldapp.example:10084/#/pages/njService/workbench/release/myRelease?roleId=${UserLocalData.userInfo?.roleId}&params=${UserLocalData.getH5Params()}", false)
        }

        mScrollView.setScrollViewListener(object : XScrollView.OnScrollViewListener {
            override fun onScroll(scrollY: Int) {
                Log.d("scrollY", "onScroll: $scrollY")
                // Pull-to-refresh is enabled only near the top of the scroll view: scrollY 0
                // enables it and 10 disables it, so a downward drag while scrolled does not start
                // a refresh.
                mSwipeRefreshLayout.isEnabled = scrollY < 10
            }
        })
    }

    private fun setProfitInfo(data: WorkProfitBean?) {
        tvDayProfit.text = data?.todayMoney
        tvMonthProfit.text = data?.monthMoney
        tvTotalProfit.text = data?.money
        tvCanWithDrawalPrice.text = data?.ktMoney
    }

    private fun refreshData() {
        // Order counts are requested only for roleId "6" (with "2") or "1" (with "1"). Other roles
        // skip that request, so their loading view waits for the waitList observer.
        if (UserLocalData.userInfo?.roleId == "6") {
            viewModel.requestOrderNumAsync("2")
        } else if (UserLocalData.userInfo?.roleId == "1") {
            viewModel.requestOrderNumAsync("1")
        }
        viewModel.requestWorkInfoAsync()
        viewModel.requestProfitAsync(UserLocalData.userId.toString())
        // Callers set pageNum to 1 before calling here, so this always fetches the first page.
        viewModel.requestWorkWaitListAsync(pageNum)
    }
}
