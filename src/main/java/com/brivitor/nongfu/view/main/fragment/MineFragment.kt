/*
 * Drives the logged-in user's "mine" page: it shows profile, score, coupon, credit, follow and
 * order-count badges, and turns taps into login prompts, native screens or web pages built from
 * UserLocalData.getH5Params. Loading is a chain. onResume, handleData and pull-to-refresh request
 * the menu and, when logged in, a token refresh. The tokenStatus observer stores the new token and
 * posts a MessageUserInfoEvent, which handleMessageUserInfo turns into seven view-model requests.
 * Their LiveData results come back through the observers set in handleWatchListener. Any observer
 * that gets an invalid result calls isLogout, which resets the page to guest values. A scroll
 * listener and a global-layout listener hide the toolbar above the screen and slide it in and out.
 */
package com.brivitor.nongfu.view.main.fragment

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProvider

import com.eldanix.base.model.QDLoginInfo
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterMineMenu
import com.brivitor.nongfu.common.Contans
import com.brivitor.nongfu.eldanix.view.QDPersonChatActivity
import com.brivitor.nongfu.respository.bean.MineMenuBean
import com.brivitor.nongfu.respository.bean.MineOrderNum
import com.brivitor.nongfu.respository.bean.shangmenBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.respository.message.MessageUserInfoEvent
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.main.MainActivity
import com.brivitor.nongfu.view.mine.feedback.FeedBackActivity
import com.brivitor.nongfu.view.mine.setting.SettingActivity
import com.brivitor.nongfu.view.mine.setting.userinfo.IdentityActivity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.brivitor.nongfu.viewmodel.MineModel
import com.brivitor.nongfu.viewmodel.UserViewModel
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.StatusBarUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isInvalid
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.startTranslations
import com.wanglu.photoviewerlibrary.PhotoViewer

import kotlinx.android.synthetic.main.fragment_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own click, global-layout and scroll listener, so onClick, onGlobalLayout and
 * onScrollChange below all receive callbacks registered in handleWatchListener.
 */
class MineFragment : BaseFragment(), View.OnClickListener,
    ViewTreeObserver.OnGlobalLayoutListener, View.OnScrollChangeListener {
    /**
     * True while the toolbar is slid into view; onScrollChange reads it so an animation starts
     * only when the scroll position crosses the threshold, not on every scroll event.
     */
    var isShow = false
    /**
     * Time in milliseconds of the last accepted tap on ivSign; it starts at 0, so the first tap
     * always passes the one-second check.
     */
    private var time: Long = 0
    /**
     * Reruns the same loading as handleData each time the fragment returns to the foreground, so a
     * token expired or a logout made elsewhere shows up on return.
     */
    override fun onResume() {
        super.onResume()
        viewModel.quearMoreMenu()
        if (UserLocalData.checkIsLogin()) {
            // Starts the load chain: the tokenStatus observer stores the result and posts the
            // event that makes handleMessageUserInfo fetch the user data.
            userViewModel.requestRefreshToken(
                UserLocalData.userToken, UserLocalData.userId,
                UserLocalData.memberName.toString()
            )
        } else {
            // Clears the stored login through UserLocalData.logout as well as resetting the
            // widgets, not only the view.
            isLogout()
        }
    }

    /**
     * Resets every user-specific widget to its guest value and hides all order badges. Several
     * observers can hit an invalid result from one event and call this more than once, but each
     * call writes the same state.
     */
    private fun isLogout() {
        UserLocalData.logout()
        llFinaceContentl.visibility = View.GONE
        tvUserName.text = "未登录"
        tvStatus.text = "一般用户"
        tvScore.text = "积分:0分"
        tvFollowNum.text = "0"
        tvFollowNum2.text = "0"

        tvCouponNum.text = "0"
        tvCreditQuota.text = "0.0"
        tvRepayMent.text = "0.0"
        // A resource id of 0 clears the avatar drawable instead of loading an image.
        ivUserIcon.setImageResource(0)
        // Shop order badges, matching the four statuses handled by the orderNum observer.
        tvWaitpay.setGone()
        tvWaitFH.setGone()
        tvWaitSH.setGone()
        tvWaitCommentNum.setGone()

        // Machinery service badges, filled by the nongjiData observer.
        tvyyy.setGone()
        tvyfk.setGone()
        tvserve.setGone()
        tvGoing.setGone()
        tvwk.setGone()
        tvPj.setGone()

        // Door service badges, filled by the shangmenData observer.
        tvdqr.setGone()
        tvdsm.setGone()
        tvdpj.setGone()
        tvfinish.setGone()
    }

    /**
     * Set in handleView; as lateinit, any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MineModel
    private lateinit var userViewModel: UserViewModel
    private lateinit var adapterMineMenu: AdapterMineMenu

    /**
     * Layout whose views the code reaches through the kotlinx.android.synthetic properties
     * imported above.
     */
    override fun returnLayoutID(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Builds both view models scoped to this fragment, styles the status bar, installs an empty
     * menu adapter and registers for EventBus events. The lateinit fields set here are read by
     * handleWatchListener, handleData and onResume, so this must run before them.
     */
    override fun handleView() {
        viewModel = ViewModelProvider(this)[MineModel::class.java]
        userViewModel = ViewModelProvider(this)[UserViewModel::class.java]
        // activity!! throws if the fragment is not attached to an activity at this point.
        StatusBarUtil.setGradientColor(activity!!, rlMineHeader)
        StatusBarUtil.setLightMode(activity!!)
        StatusBarUtil.setPaddingTop(activity!!, tvToolBar)
        // Starts with no data; the mineMoreService observer fills it through setNewData.
        adapterMineMenu = AdapterMineMenu(null)
        mMineRecyclerView.adapter = adapterMineMenu
        // With nested scrolling off, the list moves as part of mScrollView, whose scroll events
        // drive onScrollChange.
        mMineRecyclerView.isNestedScrollingEnabled = false
        // EventBus throws when the same subscriber registers twice, so the check keeps a second
        // call from failing; onDestroy undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Same requests as onResume, but the logged-out path only clears the avatar background and
     * does not call isLogout.
     */
    override fun handleData() {
        viewModel.quearMoreMenu()
        if (UserLocalData.checkIsLogin()) {
            userViewModel.requestRefreshToken(
                UserLocalData.userToken, UserLocalData.userId,
                UserLocalData.memberName.toString()
            )
        } else {
            ivUserIcon.setBackgroundResource(0)
        }
    }

    /**
     * Delivered on the main thread, so the requests start there and their results reach the
     * observers in handleWatchListener. It fires after every token refresh, including one with no
     * new token, and does nothing when logged out. Any other post of MessageUserInfoEvent on the
     * default bus also triggers this reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessageUserInfo(messageUserInfoEvent: MessageUserInfoEvent) {
        if (UserLocalData.checkIsLogin()) {
            viewModel.requestUserDetail()
            viewModel.requestOrderNum()
            viewModel.requestCreadit()
            viewModel.requestCouponNum()
            viewModel.requestFollowNum()
            viewModel.requestNum()
            viewModel.requestScore(UserLocalData.userId.toString())
        }
    }

    /**
     * Wires click handlers and the LiveData observers. Each observer uses the fragment as
     * lifecycle owner, so it only gets updates while the fragment is at least started.
     */
    override fun handleWatchListener() {
        // Three outcomes: logged out opens login; no loginServer in QDLoginInfo shows a toast;
        // otherwise it starts a customer assignment whose result goes to the assignCustomer
        // observer.
        tvKefu.setOnClickListener {
            if (UserLocalData.checkIsLogin()) {
                val loginServer = QDLoginInfo.getInstance().loginServer
                if (loginServer != null) {
                    userViewModel.assignCustomerAsync()
                } else {
                    ToastUtil.show("网络错误")
                }
            } else {
                // Casting to MainActivity throws ClassCastException if the fragment is hosted by
                // any other activity.
                LoginActivity.start(activity!!, (activity as MainActivity).selectIndex)
            }
        }
        // The stored token is replaced only when the refresh returns data. The event is posted
        // either way, so user info still reloads, using the old token when no new one came back.
        userViewModel.tokenStatus.observe(this) {
            if (it?.data != null) {
                UserLocalData.userToken = it.data.toString()
            }
            EventBus.getDefault().post(MessageUserInfoEvent())
        }
        // On success, opens the chat with the assigned account, name and avatar URL (fixed prefix
        // plus icon). Null fields become the text "null" through toString.
        userViewModel.assignCustomer.observe(this) {
            if (it.isSuccess()) {
                val userInfo = it.data
                QDPersonChatActivity.start(
                    requireActivity(),
                    userInfo?.account.toString(),
                    userInfo?.userName.toString(),
                    "http://oss.agri-portal.example/images" + userInfo?.icon
                )
            } else {
                ToastUtil.show(it.message.toString())
            }
        }
        // Used without a success check; the same value goes to both follow counters because only
        // one of llFollow and llFollow2 is visible for a given role.
        viewModel.followNum.observe(this) {
            tvFollowNum.text = it.toString()
            tvFollowNum2.text = it.toString()
        }
        // Same three-way pattern as the observers that follow: success shows the data, an invalid
        // result resets to guest, anything else shows the server message as a toast.
        viewModel.couponNum.observe(this) {
            if (it.isSuccess()) {
                val couponNumBean = it.data
                tvCouponNum.text = couponNumBean?.total.toString()
            } else if (it.isInvalid()) {
                isLogout()
            } else {
                ToastUtil.show(it.message.toString())
            }
        }
        // Fills the credit quota and the still-owed quota; a null bean shows "null" in both
        // fields.
        viewModel.creaditNum.observe(this) {
            if (it.isSuccess()) {
                val creaditBean = it.data
                tvCreditQuota.text = creaditBean?.creditQuota.toString()
                tvRepayMent.text = creaditBean?.stillQuota.toString()
            } else if (it.isInvalid()) {
                isLogout()
            } else {
                ToastUtil.show(it.message.toString())
            }
        }
        // A null bean places "null" between the score prefix and suffix.
        viewModel.countNum.observe(this) {
            if (it.isSuccess()) {
                val intergralBean = it.data
                tvScore.text = "积分:" + intergralBean?.count + "分"
            } else if (it.isInvalid()) {
                isLogout()
            } else {
                ToastUtil.show(it.message.toString())
            }
        }
        // Stops the refresh spinner on every outcome, then maps statuses 0–3 to the four shop
        // badges. Example: data [{status 1, number 3}, {status 0, number 0}] sets tvWaitFH to "3"
        // and shows it, and sets tvWaitpay to "0" and hides it.
        viewModel.orderNum.observe(this) {
            mSwipeRefreshLayout.isRefreshing = false
            if (it.isSuccess()) {
                val dataList = it.data
                // A status missing from the list leaves its badge with its earlier text and
                // visibility; statuses other than 0–3 are ignored.
                if (dataList != null) {
                    for (orderNum in dataList) {
                        if (orderNum.status == 0) {
                            tvWaitpay.text = orderNum.number.toString()
                            if (orderNum.number == 0) {
                                tvWaitpay.setGone()
                            } else {
                                tvWaitpay.setVisible()
                            }
                        } else if (orderNum.status == 1) {
                            tvWaitFH.text = orderNum.number.toString()
                            if (orderNum.number == 0) {
                                tvWaitFH.setGone()
                            } else {
                                tvWaitFH.setVisible()
                            }
                        } else if (orderNum.status == 2) {
                            tvWaitSH.text = orderNum.number.toString()
                            if (orderNum.number == 0) {
                                tvWaitSH.setGone()
                            } else {
                                tvWaitSH.setVisible()
                            }
                        } else if (orderNum.status == 3) {
                            tvWaitCommentNum.text = orderNum.number.toString()
                            if (orderNum.number == 0) {
                                tvWaitCommentNum.setGone()
                            } else {
                                tvWaitCommentNum.setVisible()
                            }
                        }
                    }
                }
            } else if (it.isInvalid()) {
                isLogout()
            } else {
                ToastUtil.show(it.message.toString())
            }
        }
        // Replaces the whole menu list. It also ends the refresh spinner, which matters when
        // logged out, because then only the menu request runs.
        viewModel.mineMoreService.observe(this) {
            mSwipeRefreshLayout.isRefreshing = false
            adapterMineMenu.setNewData(it)
        }
        // Each of the six badges is hidden when its count is 0 or the bean is null, and shown
        // otherwise. Non-success results are ignored and leave the badges as they were. Example:
        // order 2 and pay 0 make tvyyy visible with "2" and hide tvyfk.
        viewModel.nongjiData.observe(this) {
            if (it.isSuccess()) {
                val nongjiNumBean = it.data
                if (nongjiNumBean != null) {
                    if (nongjiNumBean.order == 0) {
                        tvyyy.setGone()
                    } else {
                        tvyyy.setVisible()
                    }
                } else {
                    tvyyy.setGone()
                }
                if (nongjiNumBean != null) {
                    if (nongjiNumBean.pay == 0) {
                        tvyfk.setGone()
                    } else {
                        tvyfk.setVisible()
                    }
                } else {
                    tvyfk.setGone()
                }

                if (nongjiNumBean != null) {
                    if (nongjiNumBean.service == 0) {
                        tvserve.setGone()
                    } else {
                        tvserve.setVisible()
                    }
                } else {
                    tvserve.setGone()
                }

                if (nongjiNumBean != null) {
                    if (nongjiNumBean.run == 0) {
                        tvGoing.setGone()
                    } else {
                        tvGoing.setVisible()
                    }
                } else {
                    tvGoing.setGone()
                }
                if (nongjiNumBean != null) {
                    if (nongjiNumBean.end == 0) {
                        tvwk.setGone()
                    } else {
                        tvwk.setVisible()
                    }
                } else {
                    tvwk.setGone()
                }
                if (nongjiNumBean != null) {
                    if (nongjiNumBean.assess == 0) {
                        tvPj.setGone()
                    } else {
                        tvPj.setVisible()
                    }
                } else {
                    tvPj.setGone()
                }

                // Text is written after the visibility checks, including on hidden badges; a null
                // bean writes "null", but every badge is hidden in that case.
                tvyyy.text = nongjiNumBean?.order.toString()
                tvyfk.text = nongjiNumBean?.pay.toString()
                tvserve.text = nongjiNumBean?.service.toString()
                tvGoing.text = nongjiNumBean?.run.toString()
                tvwk.text = nongjiNumBean?.end.toString()
                tvPj.text = nongjiNumBean?.assess.toString()

            }
        }

        // Same rule as nongjiData for the four door service badges: hidden on a zero count or a
        // null bean, shown otherwise, and no change on failure.
        viewModel.shangmenData.observe(this) {
            if (it.isSuccess()) {
                val shangmenBean = it.data
                if (shangmenBean != null) {
                    if (shangmenBean.order == 0) {
                        tvdqr.setGone()
                    } else {
                        tvdqr.setVisible()
                    }
                } else {
                    tvdqr.setGone()
                }
                if (shangmenBean != null) {
                    if (shangmenBean.door == 0) {
                        tvdsm.setGone()
                    } else {
                        tvdsm.setVisible()
                    }
                } else {
                    tvdsm.setGone()
                }

                if (shangmenBean != null) {
                    if (shangmenBean.assess == 0) {
                        tvdpj.setGone()
                    } else {
                        tvdpj.setVisible()
                    }
                } else {
                    tvdpj.setGone()
                }


                if (shangmenBean != null) {
                    if (shangmenBean.end == 0) {
                        tvfinish.setGone()
                    } else {
                        tvfinish.setVisible()
                    }
                } else {
                    tvfinish.setGone()
                }

                tvdqr.text = shangmenBean?.order.toString()
                tvdsm.text = shangmenBean?.door.toString()
                tvdpj.text = shangmenBean?.assess.toString()
                tvfinish.text = shangmenBean?.end.toString()

            }
        }

        // A single badge, shown only when the bean is present and its count is not 0.
        viewModel.jinrongData.observe(this) {
            if (it.isSuccess()) {
                val jinrongBean = it.data
                if (jinrongBean != null && jinrongBean.count != 0) {
                    tvJR.setVisible()
                } else {
                    tvJR.setGone()
                }

                tvJR.text = jinrongBean?.count.toString()

            }
        }

        // On success, fills the avatar, role and name and switches the layout by role. On an
        // invalid result it resets to guest. On any other failure it falls back to the locally
        // stored user info.
        viewModel.userDetail.observe(this) {
            if (it.isSuccess()) {
                val userInfo = it.data
                ivUserIcon.setImageURL("http://oss.agri-portal.example/images" + userInfo?.headImg)
                // The tag keeps the full avatar URL so the avatar click handler can open it in the
                // photo viewer.
                ivUserIcon.tag = "http://oss.agri-portal.example/images" + userInfo?.headImg
                tvStatus.text = userInfo?.roleName.toString()
                // Falls back to the mobile number when the nickname is null or empty.
                if (!userInfo?.nickName.isNullOrEmpty()) {
                    tvUserName.text = userInfo?.nickName.toString()
                } else {
                    tvUserName.text = userInfo?.mobile.toString()
                }
                // The role id is compared as the string "8"; any other value, including null,
                // takes the else branch and shows the finance, credit, money and follow sections.
                if (userInfo?.roleId == "8") {
                    llFinaceContentl.visibility = View.GONE
                    llCredit.visibility = View.GONE
                    llMoney.visibility = View.GONE
                    llMoney.visibility = View.GONE
                    llFollow.visibility = View.GONE
                    llFollow2.visibility = View.VISIBLE

                } else {
                    llFinaceContentl.visibility = View.VISIBLE
                    llCredit.visibility = View.VISIBLE
                    llMoney.visibility = View.VISIBLE
                    llFollow.visibility = View.VISIBLE
                    llFollow2.visibility = View.GONE
                }
                // The menu is requested again after every successful detail load, so the
                // mineMoreService observer refreshes the list once the role is known.
                viewModel.quearMoreMenu()

            } else if (it.isInvalid()) {
                isLogout()
            } else {
                // The fallback always shows the stored mobile number, even when a nickname exists.
                ToastUtil.show(it.message.toString())
                val userInfo = UserLocalData.getUserInfo()
                ivUserIcon.setImageURL("http://oss.agri-portal.example/images" + userInfo?.headImg)
                tvUserName.text = userInfo?.mobile.toString()
            }
        }

        // When logged out, a pull only reloads the menu; the mineMoreService observer then stops
        // the spinner.
        mSwipeRefreshLayout.setOnRefreshListener {
            viewModel.quearMoreMenu()
            if (UserLocalData.checkIsLogin()) {
                userViewModel.requestRefreshToken(
                    UserLocalData.userToken,
                    UserLocalData.userId,
                    UserLocalData.memberName.toString()
                )
            }
        }

        llUserInfo.setOnClickListener(this)
        ivSign.setOnClickListener(this)
        llCoupon.setOnClickListener(this)
        ivSetting.setOnClickListener(this)
        llMyFollow.setOnClickListener(this)
        llMyFollow2.setOnClickListener(this)
        llCredit.setOnClickListener(this)
        rlMore.setOnClickListener(this)
        tvAllOrder.setOnClickListener(this)
        rlStayPayMent.setOnClickListener(this)
        rlStaySendOutGoods.setOnClickListener(this)
        rlStayHarVest.setOnClickListener(this)
        rlStayEvaluate.setOnClickListener(this)
        tvServiceAllOrder.setOnClickListener(this)
        rlAppointMentOrder.setOnClickListener(this)
        rlWaitPayHandSel.setOnClickListener(this)
        tvStatus.setOnClickListener(this)
        rlWaitService.setOnClickListener(this)
        rlGoingOrder.setOnClickListener(this)
        rlWaitPayOrder.setOnClickListener(this)
        rlWaitCommentOrder.setOnClickListener(this)
        rlWaitConfirm.setOnClickListener(this)
        rlWaitDoorOrder.setOnClickListener(this)
        rlWaitNJ_PayOrder.setOnClickListener(this)
        rlNJ_WaitComment.setOnClickListener(this)
        rlSoilFormula.setOnClickListener(this)
        tvNJFW.setOnClickListener(this)
        rlMineApply.setOnClickListener(this)
        rlProgressLook.setOnClickListener(this)
        rlRePaymentPlan.setOnClickListener(this)
        rlBillDetails.setOnClickListener(this)
        // This listener is never removed; after the first measured pass, the guard in
        // onGlobalLayout turns later calls into no-ops.
        tvToolBar.viewTreeObserver.addOnGlobalLayoutListener(this)
        mScrollView.setOnScrollChangeListener(this)
        // Requires login, then picks the page by the item's name text. Names with no matching
        // branch do nothing. Each web page gets the H5 params appended as its params query value.
        adapterMineMenu.setOnItemChildClickListener { adapter, view, position ->
            if (!checkLogin()) return@setOnItemChildClickListener
            // Assumes every adapter item is a MineMenuBean; any other type throws
            // ClassCastException here.
            val itemData = adapter.data[position] as MineMenuBean
            when (itemData.name) {
                "我的业务员" -> {
                    AgenWebActivity.start(
                        requireActivity(),
                        "http://h5.agri-portal.example:10084/#/pages/person/mySalesman/index?params=" + UserLocalData.getH5Params(),
                        false
                    )
                }
                "我的合作社" -> {
                    AgenWebActivity.start(
                        requireActivity(),
                        "http://h5.agri-portal.example:10084/#/pages/person/coop/index?params=" + UserLocalData.getH5Params(),
                        false
                    )
                }

                "我的维修点" -> {
                    AgenWebActivity.start(
                        requireActivity(),
                        "http://h5.agri-portal.example:10084/#/pages/njService/userRepair/index?params=" + UserLocalData.getH5Params(),
                        false
                    )
                }

                "代客订单" -> {
                    AgenWebActivity.start(
                        requireActivity(),
                        "http://h5.agri-portal.example:10084/#/pages/person/independBuy/dkxdList?params=" + UserLocalData.getH5Params(),
                        false
                    )
                }
                "客服中心" -> {
                    ToastUtil.show("客服中心")
                }
                "意见反馈" -> {
                    FeedBackActivity.start(activity!!)
                }
                "我的发布" -> {
                    AgenWebActivity.start(
                        requireActivity(),
                        "http://h5.agri-portal.example:10084/#/pages/techService/myRelease/orderRelease?params=" + UserLocalData.getH5Params(),
                        false
                    )
                }
                "我的发票" -> {
                    AgenWebActivity.start(
                        requireActivity(),
                        "http://h5.agri-portal.example:10084/#/pages/person/invoiceList/index?params=" + UserLocalData.getH5Params(),
                        false
                    )
                }
                "我的评价" -> {
                    AgenWebActivity.start(
                        requireActivity(),
                        "http://h5.agri-portal.example:10084/#/pages/person/shop/myComment?params=" + UserLocalData.getH5Params(),
                        false
                    )
                }
                "我的问答" -> {
                    AgenWebActivity.start(
                        requireActivity(),
                        "http://h5.agri-portal.example:10084/#/pages/person/question/index?params=" + UserLocalData.getH5Params(),
                        false
                    )
                }
                "自主采购" -> {
                    AgenWebActivity.start(
                        requireActivity(),
                        "http://h5.agri-portal.example:10084/#/pages/person/independBuy/zzxdIndex?params=" + UserLocalData.getH5Params(),
                        false
                    )
                }


            }
        }

        // Opens the tag URL in PhotoViewer, loading it through setImageURL. Before any successful
        // detail load the tag is null, and toString passes the text "null".
        ivUserIcon.setOnClickListener {
            PhotoViewer.setClickSingleImg(ivUserIcon.tag.toString(), ivUserIcon)
                .setShowImageViewInterface(object : PhotoViewer.ShowImageViewInterface {
                    override fun show(iv: ImageView, url: String) {
                        iv.setImageURL(url)
                    }
                }).start(this)
        }
    }

    /**
     * Every tap first goes through the login gate, so a logged-out user is sent to login whatever
     * was tapped. v!! assumes the platform never passes null. Ids without a branch reach the empty
     * else.
     */
    override fun onClick(v: View?) {
        if (!checkLogin()) return
        // Read on every click, but only the ivSign branch uses it.
        val time1: Long = System.currentTimeMillis()
        when (v!!.id) {
            R.id.ivSetting -> {
                SettingActivity.start(activity!!)
            }
            R.id.ivSign -> {
                // ignore repeated taps within one second
                if ((time1 - time) > 1000) {
                    time = time1
                    AgenWebActivity.start(
                        requireActivity(),
                        "http://h5.agri-portal.example:10084/#/pages/person/signin/index?params=" + UserLocalData.getH5Params(),
                        false
                    )
                }
            }
            R.id.llCoupon -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/person/coupon/index?params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.llMyFollow -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/person/follow/index?params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.llMyFollow2 -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/person/follow/index?params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.llCredit -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/person/quota/index?params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.llMoney -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/person/quota/index?params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.rlMore -> {
                AgenWebActivity.start(
                    activity!!,
                    "http://h5.agri-portal.example:10084/#/pages/person/shop/orderlist/moreOrder?params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.tvAllOrder -> {
                AgenWebActivity.start(
                    activity!!,
                    "http://h5.agri-portal.example:10084/#/pages/person/shop/orderlist/allList?type=0&params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            // This case and the next several open the same service page and differ only in the idx
            // query value (0–6), which selects what the page shows.
            R.id.tvServiceAllOrder -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/person/njService/user/index?idx=0&params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.rlAppointMentOrder -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/person/njService/user/index?idx=1&params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            // The door-expert cases differ only in the type and tabCur query values passed to the
            // same page.
            R.id.tvNJFW -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/techService/doorExpert/index?type=0&tabCur=0&params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.rlWaitPayHandSel -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/person/njService/user/index?idx=2&params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            // Sets the shared Contans.changeIdentity flag before IdentityActivity is started.
            R.id.tvStatus -> {
                Contans.changeIdentity = true
                IdentityActivity.start(requireActivity())
            }
            R.id.rlWaitService -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/person/njService/user/index?idx=3&params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.rlSoilFormula -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/techService/doorExpert/index?type=1&tabCur=0&params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.rlGoingOrder -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/person/njService/user/index?idx=4&params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.rlWaitPayOrder -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/person/njService/user/index?idx=5&params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.rlWaitCommentOrder -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/person/njService/user/index?idx=6&params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.rlWaitNJ_PayOrder -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/techService/doorExpert/index?type=0&tabCur=5&params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.rlNJ_WaitComment -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/techService/doorExpert/index?type=0&tabCur=4&params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.rlWaitDoorOrder -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/techService/doorExpert/index?type=0&tabCur=2&params=" + UserLocalData.getH5Params(),
                    false
                )
            }

            // These four cases open the same order list with value 0–3, in the same order as the
            // status codes 0–3 that fill the shop badges.
            R.id.rlStayPayMent -> {
                AgenWebActivity.start(
                    activity!!,
                    "http://h5.agri-portal.example:10084/#/pages/person/shop/orderlist/index?value=0&params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.rlStaySendOutGoods -> {
                AgenWebActivity.start(
                    activity!!,
                    "http://h5.agri-portal.example:10084/#/pages/person/shop/orderlist/index?value=1&params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.rlStayHarVest -> {
                AgenWebActivity.start(
                    activity!!,
                    "http://h5.agri-portal.example:10084/#/pages/person/shop/orderlist/index?value=2&params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            R.id.rlStayEvaluate -> {
                AgenWebActivity.start(
                    activity!!,
                    "http://h5.agri-portal.example:10084/#/pages/person/shop/orderlist/index?value=3&params=" + UserLocalData.getH5Params(),
                    false
                )
            }

            R.id.rlWaitConfirm -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/techService/doorExpert/index?type=0&tabCur=1&params=" + UserLocalData.getH5Params(),
                    false
                )
            }

            R.id.rlProgressLook -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/person/finance/progress?params=" + UserLocalData.getH5Params(),
                    false
                )
            }

            R.id.rlRePaymentPlan -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/person/finance/index?type=2&params=" + UserLocalData.getH5Params(),
                    false
                )
            }

            R.id.rlBillDetails -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "https://www.baidu.com/&params=" + UserLocalData.getH5Params(),
                    false
                )
            }


            R.id.rlMineApply -> {
                AgenWebActivity.start(
                    requireActivity(),
                    "http://h5.agri-portal.example:10084/#/pages/person/finance/index?type=0&params=" + UserLocalData.getH5Params(),
                    false
                )
            }
            else -> {

            }

        }
    }

    /**
     * Removes the registration made in handleView, so the bus stops delivering events to this
     * fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Returns true only when logged in; otherwise it opens login first and returns false. Like the
     * kefu handler, it requires the host to be a MainActivity.
     */
    private fun checkLogin(): Boolean {
        return if (!UserLocalData.checkIsLogin()) {
            LoginActivity.start(activity!!, (activity as MainActivity).selectIndex)
            false
        } else {
            true
        }
    }

    /**
     * Holds the negated toolbar height once measured; 0 means not measured yet.
     */
    private var toolbarHeight = 0

    // once the toolbar height is known, move it up above the top edge
    override fun onGlobalLayout() {
        // If the toolbar still measures 0, the field stays 0 and the next layout pass tries again.
        // Example: a height of 120 gives topMargin -120, which places the toolbar just above the
        // top edge.
        if (toolbarHeight == 0) {
            toolbarHeight = -tvToolBar.height
            val layoutParams = tvToolBar.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = toolbarHeight
            layoutParams.bottomMargin = 0
            tvToolBar.layoutParams = layoutParams
        }
    }

    /**
     * Past 250 px of scroll, the toolbar slides down by its own height; back at 250 or less, the
     * mirrored arguments slide it up again over the same 500L value. Example: scrollY going 240 →
     * 260 starts the show animation once, 300 does nothing, and 200 starts the hide animation.
     */
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (scrollY > 250) {
            if (!isShow) {
                isShow = true
                tvToolBar.startTranslations(
                    0f,
                    0f,
                    0f,
                    tvToolBar.height.toFloat(),
                    500L
                )
            }
        } else {
            if (isShow) {
                isShow = false
                tvToolBar.startTranslations(
                    0f,
                    0f,
                    tvToolBar.height.toFloat(),
                    0f,
                    500L
                )
            }
        }
    }
}
