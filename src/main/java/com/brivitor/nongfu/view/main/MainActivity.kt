/*
 * Runs the app's five-tab main screen and the background tasks that go with it: chat login,
 * location, unread badges, token refresh and the update check. handleView registers with EventBus,
 * creates the three view models and configures the location client. handleData starts the chat
 * login, requests the fragment list, starts a one-minute token-refresh timer and checks for a new
 * version. watchListener connects the view-model observers, the tab RadioGroup and the location
 * listener. Several fields are backed by PreferencesUtil, so their values outlive the activity.
 * onResume posts an event that this activity receives itself, which repeats the chat login on
 * every resume.
 */
package com.brivitor.nongfu.view.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.afollestad.materialdialogs.MaterialDialog
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.google.gson.Gson
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.PermissionFragment
import com.hjq.permissions.XXPermissions
import com.eldanix.base.QDClient
import com.eldanix.base.callback.QDLoginCallBack
import com.eldanix.base.callback.QDLoginCallBackManager
import com.eldanix.base.callback.QDLoginOutCallBack
import com.eldanix.base.callback.QDLoginOutCallBackManager
import com.eldanix.base.model.QDLoginInfo
import com.mpaas.mps.adapter.api.MPPush
import com.brivitor.nongfu.R
import com.brivitor.nongfu.eldanix.QDChatHelper
import com.brivitor.nongfu.respository.bean.VersionBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.respository.message.MessageLoginSuccess
import com.brivitor.nongfu.service.PushMsgService
import com.brivitor.nongfu.util.UpdateAppHttpUtil
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.viewmodel.MainViewModel
import com.brivitor.nongfu.viewmodel.NewViewModel
import com.brivitor.nongfu.viewmodel.UserViewModel
import com.brivitor.nongfu.widget.tip
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ActivityManager
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.PermissionUtils
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.common.StatusBarUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.removeFragment
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setInVisibility
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.showListFragment
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.extendclass.startScale
import com.galvimex.core.extendclass.isSuccess
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.utils.AppUpdateUtils
import com.vector.update_app_kotlin.Callback
import com.vector.update_app_kotlin.updateApp

import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import me.leolin.shortcutbadger.ShortcutBadger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), AMapLocationListener, QDLoginCallBack, QDLoginOutCallBack {

    var count = 0
    /**
     * Chat account and password, backed by PreferencesUtil under the keys shown; an empty account
     * skips chat login, and login failures or logout set it back to empty.
     */
    private var qdAccount: String by PreferencesUtil("QDAccount", "")
    private var qdPassword: String by PreferencesUtil("QDPassword", "")
    /**
     * Last fix, stored as decimal strings of latitude, longitude and province+city+district by
     * onLocationChanged.
     */
    private var dlat: String by PreferencesUtil("dlat", "")
    private var dlon: String by PreferencesUtil("dlon", "")
    private var address: String by PreferencesUtil("dAddress", "")
    /**
     * Starts true; a refused location request sets it false, and applyPermission then stops
     * asking.
     */
    private var isApplyQX: Boolean by PreferencesUtil("isApplyQX", true)
    /**
     * Starts true and is set false the first time the work guide is inflated, so the guide overlay
     * appears at most once.
     */
    var isShowGuide: Boolean by PreferencesUtil("isShowGuide", true)
    private lateinit var mLocationOption: AMapLocationClientOption
    //声明AMapLocationClient类对象
    private lateinit var mlocationClient: AMapLocationClient
    /**
     * Tab position 0..4, kept in step with the radio buttons and with the tags in strings; only
     * this class writes it.
     */
    var selectIndex = 0
        private set
    private var time: Long = 0
    private lateinit var viewModel: MainViewModel
    private lateinit var viewModelNew: NewViewModel
    private lateinit var viewModelUser: UserViewModel
    /**
     * Filled by the fragments observer; until then showListFragment receives an empty list.
     */
    private var list: List<Fragment> = emptyList()
    /**
     * Fragment tags passed to showListFragment, in the same order as the tabs.
     */
    private var strings = listOf("homePage", "shopping", "work", "new", "mine")
    /**
     * Single-thread scheduler that runs scheduleRun; shut down in onDestroy.
     */
    var timeExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    /**
     * Runs on the scheduler thread and does nothing when no user is logged in; the refreshed token
     * comes back through tokenStatus, which watchListener observes.
     */
    val scheduleRun = Runnable {
        if (UserLocalData.checkIsLogin()) {
            viewModelUser.requestRefreshToken(UserLocalData.getDeviceIds(),
                UserLocalData.getUserId(),
                UserLocalData.getMemberName().toString())
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_main
    }

    override fun handleView() {
        // Needed so handLoginSuccess receives events; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        // Checks the tab passed by start(); an index outside 0..4 leaves nothing checked.
        selectIndex = intent.getIntExtra("selectIndex", 0)
        setcheckIndex(selectIndex)
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        viewModelUser = ViewModelProvider(this).get(UserViewModel::class.java)
        viewModelNew = ViewModelProvider(this).get(NewViewModel::class.java)
        try {
            // The privacy flags are set before the client is constructed, as the location SDK
            // requires. If anything in this block throws, mlocationClient stays uninitialised, and
            // the later uses in watchListener and onDestroy depend on it being set.
            AMapLocationClient.updatePrivacyShow(this, true, true)
            AMapLocationClient.updatePrivacyAgree(this, true)
            //初始化定位
            mlocationClient = AMapLocationClient(this)
            //初始化定位参数
            mLocationOption = AMapLocationClientOption()
            // Interval in milliseconds between fixes; location only starts once applyPermission
            // gets a grant.
            mLocationOption.interval= 5000
            mLocationOption.isOnceLocationLatest = true
            //设置定位模式为AMapLocationMode.Hight_Accuracy,高精度模式。
            mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun isGradientView(): View? {
        return super.isGradientView()
    }

    companion object {
        /**
         * Uses NEW_TASK together with CLEAR_TASK, so any existing task is cleared and this
         * activity becomes its root, opened on the requested tab.
         */
        fun start(activity: Context, selectIndex: Int? = 0, animIn: Int? = R.anim.alpha_anim_in, animOut: Int? = R.anim.alpha_anim_out) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("selectIndex", selectIndex)
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startAnimation(intent, animIn, animOut)
        }

        const val TAG="MainActivitySS"
    }

    override fun onStart() {
        super.onStart()
    }

    override fun handleData() {
        loginQD()
        viewModel.quearFragmentList()
        viewModelNew.requestNoReadNewNumAsync()
        StatusBarUtil.setLightMode(this)
        // First run is immediate and then one runs each minute; onNewIntent schedules the runnable
        // again on the same executor.
        timeExecutor.scheduleAtFixedRate(scheduleRun, 0, 1, TimeUnit.MINUTES)
        checkVersion()
    }

    private fun checkVersion() {
        // Builds the update manager with the project's HTTP helper; topPic and themeColor set the
        // look of the update dialog.
        val manager =
            updateApp(String("http://update.agri-service.example:10001/api/1.0/SysManagement/new/Android/用户端".toByteArray(Charsets.UTF_8), Charset.forName("utf-8")), UpdateAppHttpUtil()) {
                topPic = R.mipmap.bg_update
                themeColor = Color.parseColor("#23cd68")
            }
        manager.checkNewApp(
            Callback().apply {
                parseJson { s ->
                    Log.i(TAG, "checkVersion: $s")
                    val versionBean = Gson().fromJson(s, VersionBean::class.java)
                    val remarks = versionBean.data.remarks
                    UpdateAppBean()
                        .setUpdate(if (remarks != null && remarks.toDouble() > AppUpdateUtils.getVersionCode(this@MainActivity)) "Yes" else "No")
                        .setNewVersion(versionBean.data.versions)
                        .setApkFileUrl(versionBean.data.download)
                        .setUpdateLog(versionBean.data.content)
                        .setTargetSize(versionBean.data.fileSize)
                }
                noNewApp {
                    Log.i(TAG, "checkVersion: 当前是最新版本")
                }
            }
        )
    }

    /**
     * Configures the chat client with the stored account, server host and port, then registers
     * this activity for login and logout callbacks. If the saved state says the user is logged in,
     * it auto-logs in; otherwise it does a full login, but only when the client option already
     * holds an account. An empty account clears the login server instead.
     */
    private fun loginQD() {
        // 登录乾岛
        Log.d("QD___", "loginQD: "+qdAccount)
        if (!qdAccount.isNullOrEmpty()) {
            QDChatHelper.setOptionEldaNixLogin(qdAccount, qdPassword,
                "im.agri-service.example", 5661, true, 0)
            QDLoginInfo.getInstance().setAccount(qdAccount)
            QDLoginInfo.getInstance().save()
            QDLoginCallBackManager.getInstance().setLoginCallBack(this)
            QDLoginOutCallBackManager.getInstance().setCallBack(this)
            LogUtil.d("QD___", "isLogin=${QDLoginInfo.getInstance().isLogin}")
            LogUtil.d("QD___", "isOnline=${QDClient.getInstance().isSocketConnect}")
            LogUtil.d("QD___", "getUserStatus=${QDClient.getInstance().getUserStatus(qdAccount)}")
            if (QDLoginInfo.getInstance()
                    .isLogin && QDClient.getInstance()
                    .isSocketConnect
            ) {
                Log.d("QD___", "loginQD: 自动登录")
                QDChatHelper.autoLoginEldaNix()
            } else {
                Log.d("QD___", "loginQD-QDLoginInfo: ")
                if (QDClient.getInstance().option?.account != null) {
                    Log.d("QD___", "loginQD-QDClient.getInstance().option?.account!=null: ")
                    QDChatHelper.loginEldaNix(qdAccount, qdPassword, this)
                } else {
                    Log.d("QD___", "loginQD-QDClient.getInstance().option?.account==null: ")
                }
            }
        } else {
            QDLoginInfo.getInstance().setLoginServer(null)
        }
        // Runs the same setup a second time. Here the branch depends only on the isLogin flag, so
        // auto-login follows even when the socket is not connected.
        if (!qdAccount.isNullOrEmpty()) {
            QDChatHelper.setOptionEldaNixLogin(qdAccount, qdPassword,
                "im.agri-service.example", 5661, true, 0)
            QDLoginInfo.getInstance().setAccount(qdAccount)
            QDLoginInfo.getInstance().save()
            QDLoginCallBackManager.getInstance().setLoginCallBack(this)
            QDLoginOutCallBackManager.getInstance().setCallBack(this)
            LogUtil.d("QD___", "isLogin=${QDLoginInfo.getInstance().isLogin}")
            LogUtil.d("QD___", "isOnline=${QDClient.getInstance().isOnline}")
            if (!QDLoginInfo.getInstance().isLogin) {
                Log.d("QD___", "loginQD-QDLoginInfo: ")
                if (QDClient.getInstance().option?.account != null) {
                    Log.d("QD___", "loginQD-QDClient.getInstance().option?.account!=null: ")
                    QDChatHelper.loginEldaNix(qdAccount, qdPassword, this)
                } else {
                    Log.d("QD___", "loginQD-QDClient.getInstance().option?.account==null: ")
                }
            } else {
                Log.d("QD___", "loginQD: 自动登录")
                QDChatHelper.autoLoginEldaNix()
            }
        } else {
            QDLoginInfo.getInstance().setLoginServer(null)
        }
    }

    /**
     * Runs on the main thread. Because onResume posts from the main thread, EventBus delivers the
     * event at once, inside that post call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handLoginSuccess(messageLoginSuccess: MessageLoginSuccess) {
        Log.i("QD___", "handLoginSuccess: 登录启达")
        loginQD()
    }

    /**
     * Puts the count on the launcher icon badge; any positive count shows the red dot on the
     * messages tab, and zero hides it.
     */
    fun showSessionPoint(num: Int) {
        Log.d(TAG, "showSessionPoint未读消息数量: $num")
        ShortcutBadger.applyCount(this, num)
        if (num > 0) {
            clearNew(false)
        } else {
            clearNew(true)
        }
    }

    override fun watchListener() {
        viewModelUser.tokenStatus.observe(this, { t ->
            if (t.isSuccess() && t.data != null) {
                UserLocalData.setUserToken(t.data.toString())
            }
        })
        viewModelNew.newMessageTotalData.observe(this, { t ->
            if (t.isSuccess()) {
                val data = t.data
                var unReadMessageNum = 0
                // A missing payload or count counts as zero, which hides the dot.
                unReadMessageNum = data?.count ?: 0
                Log.d(TAG, "未读数量: $unReadMessageNum")
                if (unReadMessageNum > 0) {
                    clearNew(false)
                } else {
                    clearNew(true)
                }
            }
        })
        // Reverse-geocode result for the coordinates sent in onLocationChanged; street and
        // formatted address are each saved only when they are non-empty, so an empty field keeps
        // the earlier value.
        viewModel.addressStatus.observe(this, {
            val data = it.data
            LogUtil.d("Amap", data?.formatted_address.toString())
            val addressComponent = data?.addressComponent
            if (!addressComponent?.township.isNullOrEmpty()) {
                UserLocalData.setUserStreet(data?.addressComponent?.township.toString())
            }
            if (!data?.formatted_address.isNullOrEmpty()) {
                UserLocalData.setUserLocation(data?.formatted_address.toString())
            }
        })
        // Shows the fragment for the current selectIndex whenever the list arrives, so a tab
        // chosen before the list is loaded still shows up.
        viewModel.fragments.observe(this, Observer { l ->
            list = l
            showListFragment(R.id.mMainContent, list, selectIndex, strings)
        })
        // Each tab sets selectIndex, picks the status-bar mode and shows the matching fragment.
        // Shopping also asks for location permission, work first shows the one-time guide, and
        // messages also triggers chat auto-login.
        findViewById<RadioGroup>(R.id.mRadioGroup).setOnCheckedChangeListener { _, i ->
            val id = findViewById<RadioButton>(i)
            id.startScale()
            when (i) {
                R.id.arbMainPage -> {
                    selectIndex = 0
                    StatusBarUtil.setLightMode(this)
                    showListFragment(R.id.mMainContent, list, selectIndex, strings)
                }
                R.id.arbShopping -> {
                    applyPermission()
                    selectIndex = 1
                    StatusBarUtil.setLightMode(this)
                    showListFragment(R.id.mMainContent, list, selectIndex, strings)
                }
                R.id.arbWrok -> {
                    initWorkGuide()
                    selectIndex = 2
                    StatusBarUtil.setDarkMode(this)
                    showListFragment(R.id.mMainContent, list, selectIndex, strings)
                }
                R.id.arbNew -> {
                    selectIndex = 3
                    showListFragment(R.id.mMainContent, list, selectIndex, strings)
                    StatusBarUtil.setDarkMode(this)
                    QDChatHelper.autoLoginEldaNix()
                }
                R.id.arbMine -> {
                    selectIndex = 4
                    StatusBarUtil.setLightMode(this)
                    showListFragment(R.id.mMainContent, list, selectIndex, strings)
                }
            }
        }
        // Fixes are delivered to onLocationChanged.
        mlocationClient.setLocationListener(this)
    }

    /**
     * Moves the RadioGroup check; once watchListener has set its listener, this also switches the
     * fragment.
     */
    private fun setcheckIndex(index: Int) {
        when (index) {
            0 -> findViewById<RadioGroup>(R.id.mRadioGroup).check(R.id.arbMainPage)
            1 -> findViewById<RadioGroup>(R.id.mRadioGroup).check(R.id.arbShopping)
            2 -> findViewById<RadioGroup>(R.id.mRadioGroup).check(R.id.arbWrok)
            3 -> findViewById<RadioGroup>(R.id.mRadioGroup).check(R.id.arbNew)
            4 -> findViewById<RadioGroup>(R.id.mRadioGroup).check(R.id.arbMine)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reruns loginQD on every resume through handLoginSuccess.
        EventBus.getDefault().post(MessageLoginSuccess())
        // Only users whose roleId is "1" or "6" see the work tab; for everyone else it is removed
        // from the layout.
        if (UserLocalData.getUserInfo()?.roleId == "1" || UserLocalData.getUserInfo()?.roleId == "6") {
            isShowWork(true)
        } else {
            isShowWork(false)
        }
    }

    private fun isShowWork(isShow: Boolean) {
        if (isShow) {
            findViewById<RadioButton>(R.id.arbWrok).setVisible()
            findViewById<LinearLayout>(R.id.llWork).setVisible()
        } else {
            findViewById<RadioButton>(R.id.arbWrok).setGone()
            findViewById<LinearLayout>(R.id.llWork).setGone()
        }
    }

    /**
     * true hides the unread dot but keeps its space (invisible, not gone); false shows it.
     */
    private fun clearNew(isClear: Boolean) {
        if (isClear) {
            findViewById<RelativeLayout>(R.id.llNew).setInVisibility()
            return
        }
        findViewById<RelativeLayout>(R.id.llNew).setVisible()

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Stops and destroys the location client, removes the tab fragments while ignoring any error,
     * and cancels the token timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mlocationClient.stopLocation()
        mlocationClient.onDestroy()
        try {
            viewModel.fragments.value?.forEach {
                removeFragment(it)
            }
        } catch (e: Exception) {
        }
        timeExecutor.shutdownNow()
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null) {
            // Error code 0 marks a good fix. The geocode request sends longitude first, so a fix
            // at latitude 39.9 and longitude 116.4 sends "116.4,39.9".
            if (amapLocation.errorCode == 0) {
                dlat = amapLocation.latitude.toString()
                dlon = amapLocation.longitude.toString()
                val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = Date(amapLocation.time)
                val date1 = df.format(date)// 定位时间
                viewModel.requestAddressInfo("${amapLocation.longitude},${amapLocation.latitude}")
                // Plain concatenation with no separator; province, city and district are also
                // saved one by one in UserLocalData.
                address = amapLocation.province + amapLocation.city + amapLocation.district
                UserLocalData.setUserProvince(amapLocation.province.toString())
                UserLocalData.setUserCity(amapLocation.city.toString())
                UserLocalData.setdistrict(amapLocation.district.toString())
            } else {
                LogUtil.i("AmapError", "location Error, ErrCode:" + amapLocation.errorCode + ", errInfo:" + amapLocation.errorInfo)
                ToastUtil.show("请开启手机位置服务")
            }
        } else {
            LogUtil.d("Amap", "定位错误")
            ToastUtil.show("定位错误")
        }
    }

    /**
     * Back press needs two presses within 2000 ms. Because time starts at 0, the first press only
     * shows a toast, records the time and consumes the key. A second press within the window
     * closes every activity through ActivityManager. Other keys return false without calling
     * super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val currentTime = System.currentTimeMillis()
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentTime - time > 2000) {
                ToastUtil.show("再点击一次退出程序")
                time = currentTime
                return true
            } else {
                ActivityManager.removeAllActivity()
            }
        }
        return false
    }

    /**
     * Asks for coarse and fine location only while isApplyQX is true. An explanation dialog is
     * shown first; OK passes the request on to the system through PermissionFragment, and cancel
     * reports a denial through the callback. Granting both starts location; anything less stores
     * false, so later taps do not ask again.
     */
    fun applyPermission() {
        val list = ArrayList<String>()
            list.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            list.add(Manifest.permission.ACCESS_FINE_LOCATION)
        if (isApplyQX) {
            XXPermissions.with(this)
                .permission(list)
                .interceptor(object : IPermissionInterceptor {
                    override fun launchPermissionRequest(activity: Activity, allPermissions: MutableList<String>,
                                                         callback: OnPermissionCallback?) {
                        Log.d(TAG, "launchPermissionRequest: ")
                        val dialog = MaterialDialog(activity)
                        dialog.tip("温馨提示", "为了获取您所在未知的 天气信息，\\n及时收取天气预报预警和提醒，需要\\n次设备的位置信息，请选择允许") { _, isOk ->
                            this@MainActivity.runOnUiThread {
                                if (isOk) {
                                    // 允许 -> 继续申请权限
                                    PermissionFragment.launch(activity,
                                        ArrayList(allPermissions),
                                        this, callback)
                                } else {
                                    // 拒绝 -> 不申请其他权限，回调授权失败
                                    callback!!.onDenied(allPermissions, false)
                                }
                            }
                        }
                        dialog.show()
                    }
                }).request { permissions, all ->
                    if (all) {
                            LogUtil.i("Amap", "定位")
                            isApplyQX = true
                            mlocationClient.startLocation()
                    } else {
                        ToastUtil.show("请先授权拨电话的权限")
                        isApplyQX = false
                    }
                }
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing intent or extra selects tab 0.
        selectIndex = intent?.getIntExtra("selectIndex", 0) ?: 0
        setcheckIndex(selectIndex)
        timeExecutor.scheduleAtFixedRate(scheduleRun, 0, 1, TimeUnit.MINUTES)
    }

    override fun onProcess(process: String?) {
        Log.d(TAG, "onProcess: $process")
    }

    // 乾岛登录回调
    override fun onLoginSuccess() {
        LogUtil.d("QD___", "onLoginSuccess")
        // Marks the session as live; onLoginOut treats this flag as the sign that this account was
        // logged in somewhere else.
        ActivityManager.isForceExit = true
    }

    override fun onComplete() {
        LogUtil.d("QD___", "onComplete")
    }

    override fun onLoginFailed(errorCode: Int, msg: String?) {
        LogUtil.d("QD___", "$errorCode----$msg")
        // Codes 14, 208 and 931 also clear the stored account and open the login screen; any other
        // code only saves the logged-out flag.
        when (errorCode) {
            14, 208, 931 -> {
                qdAccount = ""
                QDLoginInfo.getInstance().isLogin = false
                QDLoginInfo.getInstance().save()
                LoginActivity.start(this)
            }
            else -> {
                QDLoginInfo.getInstance().isLogin = false
                QDLoginInfo.getInstance().save()
            }
        }
    }

    override fun onLostConnect() {
        QDClient.getInstance().isOnline
        LogUtil.d("QD___", "onLostConnect")
    }

    /**
     * Clears the chat account and local user data and unbinds push; an unbind error is logged but
     * does not stop the logout. The forced-offline toast and the return to login happen only when
     * onLoginSuccess has set isForceExit.
     */
    override fun onLoginOut() {
        LogUtil.d("QD___", "onLoginOut-----${QDLoginInfo.getInstance().isLogin}")
        qdAccount = ""
        UserLocalData.logout()
        try {
            Log.d("pushTag", "handleData: ${MPPush.unbind(this, PushMsgService.mUserId, PushMsgService.mAdToken)}")
        } catch (e: Exception) {
            Log.d("pushTag", "logout: ${e.message}")
        }
        if (ActivityManager.isForceExit) {
            ToastUtil.show("你已在别处登录，强制下线...")
            ActivityManager.isForceExit = true
            ActivityManager.removeAllActivityBesidesMainActivity()
            LoginActivity.start(this)
        }
    }

    /**
     * Closes the other activities and opens the login screen.
     */
    override fun onKickOut(reason: Int) {
        LogUtil.d("QD___", "onKickOut$reason")
        ActivityManager.removeOtherActivity()
        ToastUtil.show("被系统强制下线")
        LoginActivity.start(this)
    }

    /**
     * Guide step counter; every tap on tvOnclick moves it up by one.
     */
    var showIndex = 1
    private fun initWorkGuide() {
        if (!isShowGuide) return

        // A ViewStub can be inflated only once, and the isShowGuide check above guards that. The
        // flag is cleared right after inflation, not when the guide is finished, so closing the
        // app midway skips the rest for good.
        findViewById<ViewStub>(R.id.mViewStub).inflate()
        StatusBarUtil.setPaddingTop(this, findViewById<ConstraintLayout>(R.id.rlGuide1))
        StatusBarUtil.setPaddingTop(this, findViewById<ConstraintLayout>(R.id.rlGuide2))
        StatusBarUtil.setPaddingTop(this, findViewById<ConstraintLayout>(R.id.rlGuide3))
        StatusBarUtil.setPaddingTop(this, findViewById<ConstraintLayout>(R.id.rlGuide4))
        // 引导层拦截触摸事件
        findViewById<RelativeLayout>(R.id.rlGuideOnclick)?.setOnTouchListener { v, event -> true }
        findViewById<TextView>(R.id.tvOnclick)?.setOnClickListener {
            // Step 1 shows page 2, step 2 shows page 3, step 3 shows page 4, and the fourth tap
            // hides the whole overlay.
            when (showIndex) {
                1 -> {
                    findViewById<ConstraintLayout>(R.id.rlGuide1).setGone()
                    findViewById<ConstraintLayout>(R.id.rlGuide2).setVisible()
                    findViewById<ConstraintLayout>(R.id.rlGuide3).setGone()
                    findViewById<ConstraintLayout>(R.id.rlGuide4).setGone()
                }
                2 -> {
                    findViewById<ConstraintLayout>(R.id.rlGuide1).setGone()
                    findViewById<ConstraintLayout>(R.id.rlGuide2).setGone()
                    findViewById<ConstraintLayout>(R.id.rlGuide3).setVisible()
                    findViewById<ConstraintLayout>(R.id.rlGuide4).setGone()
                }
                3 -> {
                    findViewById<ConstraintLayout>(R.id.rlGuide1).setGone()
                    findViewById<ConstraintLayout>(R.id.rlGuide2).setGone()
                    findViewById<ConstraintLayout>(R.id.rlGuide3).setGone()
                    findViewById<ConstraintLayout>(R.id.rlGuide4).setVisible()
                }
                else -> {
                    findViewById<RelativeLayout>(R.id.rlGuideOnclick).setGone()
                }
            }
            showIndex++
        }

        isShowGuide = false
    }

    override fun isTransparentForWindow(): Boolean {
        return true
    }
}
