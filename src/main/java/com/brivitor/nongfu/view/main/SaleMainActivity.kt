/*
 * Drives the main screen. handleView builds the adapters and encodes the stored token and user
 * profile into one Base64 parameter. It also registers a local push receiver and enqueues a unique
 * push-count worker. onResume and pull-to-refresh ask SaleUserViewModel for badge count, pending
 * items, menu items and the wait list, and the observers set in watchListener put each reply into
 * its adapter or the app badge. Tapping a wait-list entry picks a web page by flow_id, or else by
 * type, and opens it in AgenWebActivity with the user parameter as params and the entry, encoded,
 * as params2. handleData also starts an update check whose JSON is parsed here.
 */
package com.brivitor.nongfu.view.main

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.KeyEvent
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.google.gson.Gson
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterItem
import com.brivitor.nongfu.adapter.AdapterOrderInfo
import com.brivitor.nongfu.adapter.AdapterSaleAgency
import com.brivitor.nongfu.respository.bean.TowItemBean
import com.brivitor.nongfu.respository.bean.VersionBean
import com.brivitor.nongfu.respository.bean.WaitListBean
import com.brivitor.nongfu.service.NotificationHelper
import com.brivitor.nongfu.service.PushALYReceiver
import com.brivitor.nongfu.service.PushMsgService
import com.brivitor.nongfu.service.PushWork
import com.brivitor.nongfu.util.UpdateAppHttpUtil
import com.brivitor.nongfu.view.mine.setting.userinfo.SaleIdentityActivity
import com.brivitor.nongfu.view.mine.setting.userinfo.SaleUserInfoActivity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.brivitor.nongfu.viewmodel.SaleUserViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ActivityManager
import com.galvimex.core.common.BASE64Utils
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.startAnimation
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.utils.AppUpdateUtils
import com.vector.update_app_kotlin.Callback
import com.vector.update_app_kotlin.updateApp

import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_sale.*

import me.leolin.shortcutbadger.ShortcutBadger

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the encoded user parameter and the last clicked wait-list entry (data) as state shared by
 * the click handler, the supply-demand observer and every web launch.
 */
class SaleMainActivity : BaseActivity() {

    /**
     * Created in handleView; watchListener and onResume use it, so handleView must have run before
     * either of them.
     */
    private lateinit var viewModel: SaleUserViewModel
    private lateinit var adapterOrderInfo: AdapterOrderInfo
    private lateinit var adapterItem: AdapterItem
    /**
     * Created in handleView and read only by notifyNotification, which dereferences it with !!, so
     * that method must not run before handleView.
     */
    private var notificationHelper: NotificationHelper? = null
    /**
     * One receiver instance, registered in handleView and unregistered in onDestroy; both calls
     * must use this same object for the unregister to match.
     */
    private val pushReceiver = PushALYReceiver()
    private lateinit var adapterAgency: AdapterSaleAgency
    /**
     * These delegated properties read and write shared preferences under the given key, with an
     * empty string as default; handleView reads them to build the encoded user parameter.
     */
    var userId: String by PreferencesUtil("userId", "")
    var token: String by PreferencesUtil("token", "")
    var trueName: String by PreferencesUtil("trueName", "")
    var roleName: String by PreferencesUtil("roleName", "")
    var headImg: String by PreferencesUtil("headImg", "")
    var roleId: String by PreferencesUtil("roleId", "")
    var deptName: String by PreferencesUtil("deptName", "")
    var jobNumber: String by PreferencesUtil("jobNumber", "")
    /**
     * Page number passed to reuqestWaitListAsync from onResume and the refresh listener; nothing
     * in this class changes it from 1.
     */
    var pageNum: Int = 1
    /**
     * Written in handleView, so the encoded user parameter is also persisted under the base64 key.
     */
    var base64: String by PreferencesUtil("base64", "")
    /**
     * Base64 of the last clicked WaitListBean as JSON. It is set at the start of each wait-list
     * click and read by the supplyDemand observer, so that observer relies on a click having
     * happened first; reading this lateinit property earlier throws.
     */
    lateinit var data: String
    /**
     * Item count that last set the column count of rvOrderStaus; the layout manager is replaced
     * only when a new reply has a different count.
     */
    var size = 0
    /**
     * Last successful waitThing payload, kept so its size can be compared with size.
     */
    var dbData: MutableList<TowItemBean>? = null

    companion object {
        /**
         * Opens this activity through the startAnimation extension of the calling activity.
         */
        fun start(activity: Activity) {
            activity.startAnimation(Intent(activity, SaleMainActivity::class.java))
        }
    }

    override fun returnLayoutID(): Int = R.layout.activity_sale
    override fun handleView() {
        viewModel = ViewModelProvider(this).get(SaleUserViewModel::class.java)
        adapterOrderInfo = AdapterOrderInfo(null)
        PushMsgService.mUserId = userId
        // The same user id goes in under both userId and id. Gson turns the map into a JSON object
        // placed after the token and an @ sign, e.g. token abc gives abc@{...}, and the whole
        // string is then Base64-encoded.
        val map = HashMap<String, String>()
        map["userId"] = userId
        map["id"] = userId
        map["trueName"] = trueName
        map["headImg"] = headImg
        map["roleId"] = roleId
        map["deptName"] = deptName
        // 用户信息编码后作为网页参数
        val key = token.plus("@").plus(Gson().toJson(map))
        // Assigning here also writes the preference. The value is then handed to all three
        // adapters and appended as params to each web page this class opens.
        base64 = BASE64Utils.encode(key)
        adapterItem = AdapterItem(null).apply {
            setBase64(base64)
        }
        with(rvOrderItem) {
            // Four fixed columns; nested scrolling is off so the outer NestedScrollView does the
            // scrolling.
            layoutManager = GridLayoutManager(this@SaleMainActivity, 4)
            isNestedScrollingEnabled = false
            adapter = adapterItem
        }

        adapterAgency = AdapterSaleAgency(null)
        with(mScrollView) {
            isNestedScrollingEnabled = false
        }
        with(rvAgency) {
            adapter = adapterAgency
        }

        // rvOrderStaus gets its layout manager and adapter later, in the waitThing observer,
        // because its column count depends on the reply size.
        with(rvOrderStaus) {
            isNestedScrollingEnabled = false
        }
        adapterAgency.setBase64(base64)
        adapterOrderInfo.setBase64(base64)
        // Listens for local broadcasts with the tt-action action until onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, IntentFilter("tt-action"))
        notificationHelper = NotificationHelper(this)
        Log.d("pushTagSaleMainActivity", "handleView: ".plus(Build.MANUFACTURER).plus(ShortcutBadger.isBadgeCounterSupported(this)))

        // The worker receives the user id as input data. With no network or storage constraint it
        // can run at once. If it asks for a retry, linear backoff makes it wait 10 s, then 20 s,
        // 30 s and so on.
        val pushWork = OneTimeWorkRequestBuilder<PushWork>()
            .setInputData(Data.Builder()
                .putString("userId", userId)
                .build())
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .setRequiresStorageNotLow(false)
                .build()
            ).setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
            .build()
        // A unique name with REPLACE means each call cancels any pending or running PUSHNUM work
        // and enqueues this request, so at most one copy is queued.
        WorkManager.getInstance(this).enqueueUniqueWork(
            "PUSHNUM",
            ExistingWorkPolicy.REPLACE,
            pushWork
        )
    }

    override fun handleData() {
        // Starts the asynchronous update check before filling the header fields.
        checkVersion()
        // A stored literal string null is shown as blank rather than as the word.
        tvTrueName.text = if (trueName == "null") "" else trueName
        tvJobNumber.text = if (jobNumber == "null") "" else jobNumber
        tvRole.text = if (roleName == "null") "" else roleName
        tvCompany.text = if (deptName == "null") "" else deptName
        // headImg is appended directly to the base path; no separator is added here.
        ivWorkPic.setImageURL("http://oss.corp.example/images".plus(headImg))
    }

    override fun onResume() {
        super.onResume()
        // The loading view is hidden only by the waitThing observer, so it stays up until that
        // request replies.
        mLoading.showLoadingView()
        // Four independent requests; their replies arrive through the LiveData observers set in
        // watchListener.
        viewModel.requestIconNum(userId)
        viewModel.requestWaitThing(userId, roleId)
        viewModel.requestItemThing(userId, roleId)
        viewModel.reuqestWaitListAsync(pageNum)
    }

    override fun watchListener() {

        // Observed with this activity as lifecycle owner, so each observer gets values only while
        // the activity is at least started and is removed on destroy.
        viewModel.waitList.observe(this, Observer {
            if (it.isSuccess()) {
                adapterAgency.setNewData(it.data?.records)
            } else {
                ToastUtil.show(it.message.toString())
            }
        })

        viewModel.waitThing.observe(this, Observer {
            // Stops both the pull-to-refresh spinner and the loading overlay whatever the outcome,
            // since this reply ends both a resume and a refresh.
            mSwipeRefreshLayout.isRefreshing = false
            mLoading.hideLoadingView()
            if (it.isSuccess()) {
                dbData = it.data
                val num = dbData?.size
                // The layout manager is rebuilt only when the count changes. A reply with 3 items
                // after one with 4 gives 3 columns, while 7 items, 0 items or a null list fall to
                // else and give 5 columns.
                if (size != num) {
                    when (dbData?.size) {
                        1 -> {
                            rvOrderStaus.layoutManager = GridLayoutManager(this, 1)
                            rvOrderStaus.adapter = adapterOrderInfo
                        }
                        2 -> {
                            rvOrderStaus.layoutManager = GridLayoutManager(this, 2)
                            rvOrderStaus.adapter = adapterOrderInfo
                        }
                        3 -> {
                            rvOrderStaus.layoutManager = GridLayoutManager(this, 3)
                            rvOrderStaus.adapter = adapterOrderInfo
                        }
                        4 -> {
                            rvOrderStaus.layoutManager = GridLayoutManager(this, 4)
                            rvOrderStaus.adapter = adapterOrderInfo
                        }
                        else -> {
                            rvOrderStaus.layoutManager = GridLayoutManager(this, 5)
                            rvOrderStaus.adapter = adapterOrderInfo
                        }
                    }
                    // A null list is stored as 0, so a later empty reply does not rebuild the
                    // layout again.
                    size = num ?: 0
                }
                adapterOrderInfo.setNewData(dbData)
            } else {
                // A failed reply clears the grid but leaves the column count and size as they
                // were.
                adapterOrderInfo.setNewData(null)
            }
        })
        // Reply to reuqestSupplyDemandAsync, started by a type 15 or 14 click. The page gets the
        // reply data as Base64 JSON, the user parameter, and the clicked entry from data.
        viewModel.supplyDemand.observe(this, Observer {
            if (it.isSuccess()) {
                AgenWebActivity.start(
                    this,
                    "http://im.corp.example:10084/#/pages/chat/branchWork/salesman/components/supplyFormCheck?" +
                            "isEdit=true&" +
                            "item=" +
                            BASE64Utils.encode(Gson().toJson(it.data)) +
                            "&params=" +
                            base64 +
                            "&params2=" + data,
                    false
                )
            } else {
                ToastUtil.show(it.message.toString())
            }
        })

        viewModel.itemThing.observe(this, Observer {
            if (it.isSuccess()) {
                val ite = it.data
                // The menu list is made visible only here; an empty or failed reply leaves its
                // visibility unchanged.
                if (!ite.isNullOrEmpty()) {
                    if (ite.size > 0) {
                        rvOrderItem.visibility = View.VISIBLE
                    }
                }
                adapterItem.setNewData(ite)
            } else {
                ToastUtil.show(it.message.toString())
                adapterItem.setNewData(null)
            }
        })
        viewModel.iconNum.observe(this, Observer {
            if (it.isSuccess()) {
                // A missing number sets the launcher badge count to 0.
                ShortcutBadger.applyCount(this, it.data?.number ?: 0)
            } else {
                ToastUtil.show(it.message.toString())
            }
        })
        // Refresh repeats onResume's requests except the badge count, and it does not show the
        // loading overlay.
        mSwipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                viewModel.requestWaitThing(userId, roleId)
                viewModel.requestItemThing(userId, roleId)
                viewModel.reuqestWaitListAsync(pageNum)
            }
        })

        mScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Pull-to-refresh is allowed only while the scroll view is within 10 px of the
                // top, e.g. scrollY 9 enables it and 10 disables it.
                mSwipeRefreshLayout.isEnabled = scrollY < 10
            }
        })
        tvChooseRole.setOnClickListener {
            // Passes the current role id to the identity screen.
            SaleIdentityActivity.start(this, roleId)
        }
        ivWorkPic.setOnClickListener {
            SaleUserInfoActivity.start(this)
        }
        tvMore.setOnClickListener {
            AgenWebActivity.start(
                this,
                "http://im.corp.example:10084/#/pages/chat/branchWork/salesman/waitProcess?params=".plus(base64),
                false
            )
        }
        // Every launch below appends the user parameter as params and the clicked entry as
        // params2. When flow_id is present it decides the page and type is not looked at.
        adapterAgency.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as WaitListBean
            // Encoded before branching, so that the async supply-demand path and every page below
            // can read it; some type branches change bean.data.entry and encode again.
            data = BASE64Utils.encode(Gson().toJson(bean))
            if (bean.flow_id != null) {
                when (bean.flow_id) {
                    /**
                     * 采购验收
                     */
                    "7" -> {
                        AgenWebActivity.start(
                            this,
                            "http://im.corp.example:10084/#/pages/chat/branchWork/purchaseCheck/index?id=".plus(
                                bean.id
                            ).plus("&params=")
                                .plus(base64)
                                .plus("&params2=") + data,
                            false
                        )
                    }
                    /**
                     * 采购确认
                     */
                    "21" -> {
                        AgenWebActivity.start(
                            this,
                            "http://im.corp.example:10084/#/pages/chat/branchWork/purchaseCheck/confirm?id=".plus(
                                bean.id
                            ).plus("&params=")
                                .plus(base64)
                                .plus("&params2=") + data,
                            false
                        )
                    }
                    "17" -> {
                        // This flow passes form_id as id and the entry id as proId, unlike the
                        // other flow branches.
                        AgenWebActivity.start(
                            this,
                            "http://im.corp.example:10084/#/pages/chat/branchWork/purchaseApproval/index?id=".plus(
                                bean.form_id
                            )
                                .plus("&proId=")
                                .plus(bean.id)
                                .plus("&params=")
                                .plus(base64)
                                .plus("&params2=") + data,
                            false
                        )
                    }
                    "14" -> {
                        AgenWebActivity.start(
                            this,
                            "http://im.corp.example:10084/#/pages/chat/branchWork/dkxdCheck/index?id=".plus(
                                bean.id
                            ).plus("&params=")
                                .plus(base64)
                                .plus("&params2=") + data,
                            false
                        )
                    }
                    "18" -> {
                        AgenWebActivity.start(
                            this,
                            "http://im.corp.example:10084/#/pages/chat/branchWork/zzxdCheck/index?id=".plus(
                                bean.id
                            ).plus("&params=")
                                .plus(base64)
                                .plus("&params2=") + data,
                            false
                        )
                    }

                    "23" -> {
                        AgenWebActivity.start(
                            this,
                            "http://im.corp.example:10084/#/pages/chat/branchWork/salesman/components/tsckCheck?id=".plus(
                                bean.id
                            ).plus("&params=")
                                .plus(base64)
                                .plus("&params2=") + data,
                            false
                        )
                    }
                    /**
                     * 总部票据
                     */
                    "24" -> {
                        AgenWebActivity.start(
                            this,
                            "http://im.corp.example:10084/#/pages/chat/branchWork/salesman/components/zongbupiaoju?id=".plus(
                                bean.id
                            ).plus("&params=")
                                .plus(base64)
                                .plus("&params2=") + data,
                            false
                        )
                    }
                    "25" -> {
                        AgenWebActivity.start(
                            this,
                            "http://im.corp.example:10084/#/pages/chat/branchWork/salesman/components/contractCheck?id=".plus(
                                bean.id
                            ).plus("&params=")
                                .plus(base64)
                                .plus("&params2=") + data,
                            false
                        )
                    }
                    else -> {
                        // An unlisted flow id only shows a toast naming the value.
                        ToastUtil.show("暂无flow_id=".plus(bean.flow_id).plus("的判断的条件"))
                    }
                }
            } else {
                // With neither flow_id nor type there is nothing to route on, so the click ends
                // here.
                if (bean.type == null) {
                    ToastUtil.show("flow_id与type都是NULL无法处理")
                    return@setOnItemClickListener
                }
                when (bean.type) {
                    "15", "14" -> {
                        // Only starts a request; the page opens later from the supplyDemand
                        // observer, which reads the data set above.
                        viewModel.reuqestSupplyDemandAsync(bean.data.id)
                    }
                    "2" -> AgenWebActivity
                        .start(
                            this, "http://im.corp.example:10084/#/pages/chat/branchWork/salesman/components/offlineOrderCheck?processId=".plus(
                                bean.id
                            )
                                .plus(
                                    "&entry=waitRecall&params="
                                )
                                .plus(
                                    base64
                                )
                                .plus("&params2=") + data, false
                        )

                    "3" -> {
                        AgenWebActivity
                            .start(
                                this, "http://im.corp.example:10084/#/pages/chat/branchWork/priceExam?id=".plus(
                                    bean.id
                                ).plus("&isEdit=true&params="
                                ).plus(
                                    base64
                                ).plus("&params2=") + data, false
                            )
                    }
                    "9" -> {
                        // item and params2 carry the same encoded entry here.
                        AgenWebActivity
                            .start(
                                this, "http://im.corp.example:10084/#/pages/chat/branchWork/salesman/components/financeFormCheck?item=".plus(
                                    data
                                )
                                    .plus("&params=")
                                    .plus(base64).plus("&params2=") + data, false
                            )
                    }
                    "11" -> {
                        // Operator order gives the same string as plain concatenation: data, then
                        // params, the user parameter, params2 and data again.
                        AgenWebActivity
                            .start(
                                this, "http://im.corp.example:10084/#/pages/chat/branchWork/salesman/components/topicCheck?item=" + data
                                    .plus("&params=")
                                    .plus(base64).plus("&params2=") + data, false
                            )
                    }
                    /**
                     * 售后服务
                     */
                    "13" -> {
                        AgenWebActivity
                            .start(
                                this, "http://im.corp.example:10084/#/pages/chat/branchWork/salesman/components/afterSaleCheck?item=" + data
                                    .plus("&params=")
                                    .plus(base64).plus("&params2=") + data, false
                            )
                    }
                    "12" -> {
                        // Setting entry before re-encoding makes both item and params2 carry entry
                        // true.
                        bean.data.entry = "true"
                        data = BASE64Utils.encode(Gson().toJson(bean))
                        AgenWebActivity
                            .start(
                                this, "http://im.corp.example:10084/#/pages/chat/branchWork/salesman/components/shopGoodsCheck?item=" + data
                                    .plus("&params=")
                                    .plus(base64).plus("&params2=") + data, false
                            )
                    }
                    "16" -> {
                        // item is encoded from bean.data after entry is set, while params2 keeps
                        // the encoding made before this branch.
                        bean.data.entry = "true"
                        AgenWebActivity
                            .start(this, "http://im.corp.example:10084/#/pages/chat/branchWork/salesman/components/plantUserCheck?item=".plus(
                                BASE64Utils.encode(Gson().toJson(bean.data)) + "&params="
                            ).plus(base64).plus("&params2=") + data, false)
                    }
                    "5" -> {
                        // A status of -1 marks the entry with waitRecall and any other status with
                        // an empty entry; data is then re-encoded so the page receives the new
                        // entry.
                        bean.data.entry = if (bean.data.status == "-1") {
                            "waitRecall"
                        } else {
                            ""
                        }
                        data = BASE64Utils.encode(Gson().toJson(bean))
                        AgenWebActivity
                            .start(this, "http://im.corp.example:10084/#/pages/chat/branchWork/salesman/components/openTicketCheck?item=".plus(
                                data + "&params="
                            ).plus(base64).plus("&params2=") + data, false)
                    }
                    "6" -> {
                        // Same entry rule as type 5: status -1 gives waitRecall, status 0 gives an
                        // empty entry.
                        bean.data.entry = if (bean.data.status == "-1") {
                            "waitRecall"
                        } else {
                            ""
                        }
                        data = BASE64Utils.encode(Gson().toJson(bean))
                        AgenWebActivity.start(this, "http://im.corp.example:10084/#/pages/chat/branchWork/salesman/components/comeTicketCheck?item=" + data + "&params=" + base64 + "&params2=" + data, false)
                    }
                    "1" -> {
                        // Same entry rule again, followed by re-encoding so item and params2
                        // match.
                        bean.data.entry = if (bean.data.status == "-1") {
                            "waitRecall"
                        } else {
                            ""
                        }
                        data = BASE64Utils.encode(Gson().toJson(bean))
                        AgenWebActivity
                            .start(this, "http://im.corp.example:10084/#/pages/chat/branchWork/salesman/components/confirmGoodsCheck?item=".plus(
                                data + "&params="
                            ).plus(base64).plus("&params2=") + data, false)
                    }
                    /**
                     * 报修点申请
                     */
                    "8" -> {
                        // entry true is set before re-encoding, so both item and params2 carry it.
                        bean.data.entry = "true"
                        data = BASE64Utils.encode(Gson().toJson(bean))
                        AgenWebActivity
                            .start(this, "http://im.corp.example:10084/#/pages/chat/branchWork/salesman/components/repairPointCheck?item=" + data + "&params=" + base64 + "&params2=" + data, false)
                    }
                    "17" ->
                        when {
                            // The order page opens only when taxFlag is 0, taxOnFlag is 2 and
                            // status is not 0 or 5 through 9. For example, status 3 opens it,
                            // while status 5 or a taxFlag of 1 only shows a toast.
                            bean.data.taxFlag == "0" && bean.data.taxOnFlag == "2" -> {
                                when (bean.data.status) {
                                    "0", "5", "6", "7", "8", "9" -> ToastUtil.show("该订单无需开票审核")
                                    else -> {
                                        // item here is bean.data alone, not the whole entry.
                                        AgenWebActivity.start(this, "http://im.corp.example:10084/#/pages/chat/branchWork/salesman/components/orderCheck?item=".plus(
                                            BASE64Utils.encode(Gson().toJson(bean.data)) + "&params="
                                        ).plus(base64).plus("&params2=") + data, false)
                                    }
                                }
                            }
                            else -> {
                                ToastUtil.show("该订单无需开票审核")
                            }
                        }
                    else -> {
                        // An unlisted type only shows a toast naming the value.
                        ToastUtil.show("暂无type=" + bean.type + "的判断的条件")
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super so the receiver registered in handleView does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver)
        super.onDestroy()
    }

    private fun checkVersion() {
        val url = String(
            "http://pservice.corp.example:10001/api/1.0/SysManagement/new/Android/管理端".toByteArray(Charsets.UTF_8),
            Charset.forName("utf-8")
        )
        // updateApp builds the manager with UpdateAppHttpUtil doing the requests; the block sets
        // topPic and themeColor.
        val updateAppManager = updateApp(url, UpdateAppHttpUtil()) {
            topPic = R.mipmap.bg_update
            themeColor = Color.parseColor("#23cd68")
        }
        // 自己解析json
        val callback = Callback().apply {
            parseJson {
                // The raw JSON is parsed here instead of by the library, and bean.data.remarks is
                // compared with the installed version code.
                val bean: VersionBean = Gson().fromJson(it, VersionBean::class.java)
                // A missing remarks counts as 0.0, so it never means an update. For example,
                // remarks 12.0 against installed code 11 gives Yes, and 11.0 gives No.
                val isUpdate = if ((bean.data.remarks ?: 0.0) > AppUpdateUtils.getVersionCode(this@SaleMainActivity)) {
                    "Yes"
                } else {
                    "No"

                }
                // The built bean is the last expression of the lambda, so it is what parseJson
                // hands back to the update library.
                UpdateAppBean()
                    //是否更新Yes,No
                    .setUpdate(isUpdate)
                    //新版本号
                    .setNewVersion(bean.data.versions)
                    //下载地址
                    .setApkFileUrl(bean.data.download)
                    //更新日志
                    .setUpdateLog(bean.data.content)
                    //大小
                    .setTargetSize(bean.data.fileSize)
            }
        }
        //无最新
        callback.noNewApp {
            // Called by the library when no newer version is reported; it only logs.
            Log.i("MainActivity", "checkVersion: 当前是最新版本")
        }
        //检查新版本
        updateAppManager.checkNewApp(callback)
    }

    private var time: Long = 0
    /**
     * A back press more than 2000 ms after the last one shows a toast, stores the time and
     * consumes the key. A second press within 2000 ms calls ActivityManager.removeAllActivity and
     * returns false. time starts at 0, so the first press always takes the toast path. Other keys
     * return false without calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 获取时间
        val currentTime = System.currentTimeMillis()
        var isDeal = false
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, presses at 5000 ms and 6500 ms: the gap is 1500, so the second press
            // exits.
            if (currentTime - time > 2000) {
                ToastUtil.show("再点击一次退出程序")
                time = currentTime
                isDeal = true
            } else {
                ActivityManager.removeAllActivity()
            }
        }

        return isDeal
    }

    /**
     * Reads title and content from a JSON string and posts them with descValue through
     * notificationHelper. Malformed JSON or a missing key makes getString throw JSONException,
     * which is caught and printed, so no notification is shown.
     */
    private fun notifyNotification(value: String, descValue: String = "") {
        try {// try-catch捕获异常,读取相应数据
            val jsonObject = JSONObject(value)
            val title = jsonObject.getString("title")
            val mmContent = jsonObject.getString("content")
            notificationHelper!!.notify(title, mmContent, descValue)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
