/*
 * Shows the signed-in sales user's profile and serves as a settings hub. handleView sets the
 * toolbar title and creates the notification helper. handleData fills the profile fields from
 * stored preferences and adds the installed version name. watchListener wires logout, phone and
 * password changes, version checking, the notification request and back. The version check builds
 * an update manager plus a callback whose hooks show and hide the loading overlay, turn server
 * JSON into an update bean, or toast when no newer build exists.
 */
package com.brivitor.nongfu.view.mine.setting.userinfo

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.VersionBean
import com.brivitor.nongfu.service.NotificationHelper
import com.brivitor.nongfu.service.PushMsgService
import com.brivitor.nongfu.util.UpdateAppHttpUtil
import com.brivitor.nongfu.util.VersionUtils
import com.brivitor.nongfu.view.login.SalesLoginActivity
import com.mpaas.mps.adapter.api.MPPush
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.utils.AppUpdateUtils
import com.vector.update_app_kotlin.Callback
import com.vector.update_app_kotlin.updateApp
import androidx.work.WorkManager

import java.nio.charset.Charset

class SaleUserInfoActivity : BaseActivity() {
    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SaleUserInfoActivity::class.java))
        }
    }

    /**
     * Created in handleView, so it is null before then; the notification row reaches it through a
     * safe call.
     */
    private var notificationHelper: NotificationHelper? = null

    /**
     * Each profile field is delegated to PreferencesUtil under the shown key with an empty-string
     * default; only phone is declared nullable.
     */
    var userId by PreferencesUtil("userId", "")
    var token by PreferencesUtil("token", "")
    var trueName by PreferencesUtil("trueName", "")
    var roleName by PreferencesUtil("roleName", "")
    var headImg by PreferencesUtil("headImg", "")
    var roleId by PreferencesUtil("roleId", "")
    var phone: String? by PreferencesUtil("phone", "")
    var deptName by PreferencesUtil("deptName", "")
    var jobNumber by PreferencesUtil("jobNumber", "")

    override fun returnLayoutID(): Int = R.layout.activity_sales_person_info

    override fun handleView() {
        val mTvTitle = this.findViewById<TextView>(R.id.tvToolBarTitle)
        mTvTitle.text = "工作台"
        notificationHelper = NotificationHelper(this)
    }

    override fun handleData() {
        this.findViewById<TextView>(R.id.tvUserName).text = trueName
        this.findViewById<TextView>(R.id.tvUserNo).text = jobNumber
        this.findViewById<TextView>(R.id.tvCompanyName).text = deptName
        this.findViewById<TextView>(R.id.tvRoleName).text = roleName
        this.findViewById<TextView>(R.id.tvPhone).text = phone
        this.findViewById<TextView>(R.id.tvVersionName).text = "当前版本: v${VersionUtils.getVersionName(this)}"
    }

    override fun watchListener() {

        this.findViewById<TextView>(R.id.tvLogout).setOnClickListener {
            // MPPush.unbind runs on a plain background thread so the click handler does not wait
            // for it. Any exception is printed and swallowed, and logout continues whether or not
            // the unbind has finished.
            Thread {
                try {
                    MPPush.unbind(
                        this,
                        PushMsgService.mUserId,
                        PushMsgService.mAdToken
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.start()
            // Cancels every WorkManager job for this app before opening the login screen.
            WorkManager.getInstance(this).cancelAllWork()
            SalesLoginActivity.start(this)
        }

        this.findViewById<RelativeLayout>(R.id.rlUpdatePhone).setOnClickListener {
            SaleUpdatePhoneActivity.start(this)
        }
        this.findViewById<RelativeLayout>(R.id.rlUpdatePwd).setOnClickListener {
            SaleUpdatePwdActivity.start(this)
        }
        this.findViewById<RelativeLayout>(R.id.rlCheckVersion).setOnClickListener {
            checkVersion()
        }
        this.findViewById<RelativeLayout>(R.id.rlNotification).setOnClickListener {
            notificationHelper?.requestNotify(this)
        }
        this.findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finishAnimation()
        }
    }

    private fun checkVersion() {
        val urlBasic = "http://pservice.example:10001/api/1.0/SysManagement/new/Android/管理端"
        // Encoding to UTF-8 bytes and decoding them back yields a string equal to urlBasic. The
        // builder block sets the dialog's top image and theme colour.
        val manager = updateApp(String(urlBasic.toByteArray(Charsets.UTF_8), Charset.forName("utf-8")), UpdateAppHttpUtil()) {
            setTopPic(R.mipmap.bg_update)
            setThemeColor(Color.parseColor("#23cd68"))
        }

        val callback = Callback()
        // onBefore and onAfter bracket the request, showing and then hiding the mLoading overlay.
        callback.onBefore {
            this@SaleUserInfoActivity.findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoading()
        }
        callback.parseJson { json ->
            val bean = Gson().fromJson(json, VersionBean::class.java)
            // The update flag is "Yes" only when remarks exceeds the installed version code. For
            // example, remarks 12.0 against code 11 gives "Yes", and against code 12 gives "No". A
            // null remarks counts as 0.0, which never exceeds a positive code.
            UpdateAppBean() //解析服务器json, 返回数据bean
                .setUpdate(if ((bean.data.remarks ?: 0.0) > AppUpdateUtils.getVersionCode(this@SaleUserInfoActivity)) "Yes" else "No") //是否更新Yes,No
                .setNewVersion(bean.data.versions) //新版本号
                .setApkFileUrl(bean.data.download) //下载地址
                .setUpdateLog(bean.data.content) //更新日志
                .setTargetSize(bean.data.fileSize) //大小
        }
        // Runs when the parsed bean says no update is needed.
        callback.noNewApp {
            Toast.makeText(this@SaleUserInfoActivity, "当前是最新版本", Toast.LENGTH_SHORT).show()
        }
        callback.onAfter {
            this@SaleUserInfoActivity.findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
        }
        manager.checkNewApp(callback)
    }

}
