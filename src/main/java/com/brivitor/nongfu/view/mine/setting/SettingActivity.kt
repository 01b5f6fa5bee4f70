/*
 * Runs the settings screen: it shows the signed-in user's profile header, sends each settings row
 * to another screen, checks the server for a newer app version and signs the user out. handleView
 * creates the MineModel view model and loads a page into an embedded AgentWeb view. onResume asks
 * for the user detail again, and the userDetail observer set up in watchListener draws the result.
 * Sign-out starts from two places: a successful exitLogin result, or a request-code 1 result that
 * comes back with RESULT_OK. Both paths call logout, which clears local and web-page data, unbinds
 * push, ends the QD session and finishes the activity.
 */
package com.brivitor.nongfu.view.mine.setting

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.just.agentweb.AgentWeb
import com.eldanix.base.QDClient
import com.eldanix.base.model.QDLoginInfo
import com.mpaas.mps.adapter.api.MPPush
import com.brivitor.nongfu.R
import com.brivitor.nongfu.common.Contans
import com.brivitor.nongfu.eldanix.QDChatHelper
import com.brivitor.nongfu.respository.bean.DeliveryAddressBean
import com.brivitor.nongfu.respository.bean.VersionBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.service.PushMsgService
import com.brivitor.nongfu.util.UpdateAppHttpUtil
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.mine.addresss.AddressActivity
import com.brivitor.nongfu.view.mine.feedback.FeedBackActivity
import com.brivitor.nongfu.view.mine.setting.userinfo.AccountSecurityActivity
import com.brivitor.nongfu.view.mine.setting.userinfo.IdentityActivity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.brivitor.nongfu.viewmodel.MineModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ActivityManager
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isInvalid
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.startAnimation
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.utils.AppUpdateUtils
import com.vector.update_app_kotlin.Callback
import com.vector.update_app_kotlin.updateApp

import java.nio.charset.Charset

import kotlinx.android.synthetic.main.activity_setting.*

import org.litepal.LitePal

class SettingActivity : BaseActivity() {


    var loginName by PreferencesUtil("ywyloginName", "")
    var password by PreferencesUtil("ywypassword", "")
    /**
     * Assigning this property writes through the PreferencesUtil delegate under the "QDAccount"
     * key, which is why logout can clear it with a plain assignment.
     */
    private var qdAccount: String by PreferencesUtil("QDAccount", "")
    var roleId: String by PreferencesUtil("roleId", "")
    /**
     * This is nullable because only handleView assigns it, so the lifecycle hooks and logout reach
     * it through safe calls.
     */
    var mAgentWeb: AgentWeb? = null
    private lateinit var mPreAgentWeb: AgentWeb.PreAgentWeb
    /**
     * onResume reads this lateinit property, so handleView must assign it first; otherwise the
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MineModel
    override fun returnLayoutID(): Int {
        return R.layout.activity_setting
    }

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(MineModel::class.java)

        tvToolBarTitle.text ="设置"
        // This fills the mWebView container in both directions (-1 is MATCH_PARENT) and shows an
        // accent-coloured progress indicator of height 2. ready() returns the prepared instance
        // that go() later loads a page into.
        mPreAgentWeb=    AgentWeb.with(this)
            .setAgentWebParent(
                findViewById(R.id.mWebView) as ViewGroup,
                ViewGroup.LayoutParams(-1, -1)
            )
            .useDefaultIndicator(
                ContextCompat.getColor(
                    this,
                    R.color.colorAccent
                ), 2
            )
            .isInterceptUnkownUrl(false)
            .createAgentWeb()
            .ready()
        mAgentWeb=  mPreAgentWeb.go("http://im.service.example:10084/#/pages/techService/myRelease/checkStatus")
                Log.d(TAG, "handleView: "+"http://im.service.example:10084/#/pages/techService/myRelease/checkStatus")

    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, the header is rebuilt with fresh data each time the
        // user comes back from a screen opened here.
        viewModel.requestUserDetail()
        // These calls forward the activity lifecycle to the web view, so the page pauses, resumes
        // and is torn down together with the screen.
        mAgentWeb?.webLifeCycle?.onResume()
    }

    override fun onPause() {
        super.onPause()
            mAgentWeb?.webLifeCycle?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
            mAgentWeb?.webLifeCycle?.onDestroy()
    }
    private val mUpdateUrl =
        "https://raw.githubusercontent.com/WVector/AppUpdateDemo/master/json/json.txt"

    override fun handleData() {
        // The version name gets a "V" prefix, so a version name of 1.2.0 is shown as V1.2.0.
        tvVersion.text = "V" + AppUpdateUtils.getVersionName(this)
    }

    override fun watchListener() {
        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }
        // On success the header is filled in. An isInvalid result closes every activity except the
        // main one and opens login. Any other failure only shows the server message.
        viewModel.userDetail.observe(this, Observer {
            if (it.isSuccess()) {
                val data = it.data
                ivHeader.setImageURL("http://oss.service.example/images" + data?.headImg)
                tvTrueName.text = data?.nickName.toString()
                tvLoginName.text = "会员账号：" + data?.memberName
                tvIdentity.text = UserLocalData.getIdentityInfo(data?.roleId).toString();

            } else {
                if (it.isInvalid()) {
                    ActivityManager.removeAllActivityBesidesMainActivity()
                    LoginActivity.start(this)

                } else {
                    ToastUtil.show(it.message.toString())
                }
            }
        })
        // Local sign-out waits for the server to accept exitLogin; if it fails, the user stays
        // signed in and sees the message.
        viewModel.exitLogin.observe(this, Observer {
            if (it.isSuccess()) {
                logout()
            } else
                ToastUtil.show(it.message.toString())
        })
        rlUserInfo.setOnClickListener {
            AgenWebActivity.start(this,"http://im.service.example:10084/#/pages/person/person/index?params="+UserLocalData.getH5Params(),false)
        }
        rlMineAddress.setOnClickListener {
            AddressActivity.start(this)
        }
        rlIdentity.setOnClickListener {
            // The flag is set before IdentityActivity starts, so that screen can read it as soon
            // as it opens.
            Contans.setChangeIdentity(true)
            IdentityActivity.start(this)
        }
        rlAccountSec.setOnClickListener {
            AccountSecurityActivity.start(this)
        }
        rlNewNotic.setOnClickListener {
            NewNoticeActivity.start(this)
        }
        rlFeedBack.setOnClickListener {
            FeedBackActivity.start(this)
        }
        rlCommonSetting.setOnClickListener {
            CommonActivity.start(this)
        }
        rlAbout.setOnClickListener {
            AboutActivity.start(this)
        }
        rlCheckVersion.setOnClickListener {
            checkVersion()
        }
        // The dialog only calls viewModel.exitLogin(). The actual logout happens later, in the
        // exitLogin observer above.
        btnExit.setOnClickListener {
            var builder= AlertDialog.Builder(this);
            builder.setMessage("确认退出登录吗？");
            builder.setNegativeButton("取消"){ dialog,which->
                dialog.dismiss()
            }
            builder.setPositiveButton("确定"){ dialog,which->
                dialog?.dismiss()
                viewModel.exitLogin()
            }
            builder.create().show();
        }
    }

    private fun checkVersion() {
        var obj = "http://pservice.service.example:10001/api/1.0/SysManagement/new/Android/用户端"
        var s = String(obj.toByteArray(), charset = Charset.forName("utf-8"))
        // The trailing block sets the dialog's top image and theme colour. checkNewApp then
        // fetches the endpoint through UpdateAppHttpUtil and passes the reply to the callback
        // below.
        updateApp(
            this,
            s, UpdateAppHttpUtil()
        ) {
            setTopPic(R.mipmap.bg_update)
            setThemeColor(Color.parseColor("#23cd68"))
        }.checkNewApp(object : Callback() {
            override fun onBefore() {
                // onBefore shows the loading view and onAfter hides it, wrapping the request.
                mLoading.showLoading()
            }
            override fun parseJson(json: String): UpdateAppBean {
                var versionBean = Gson().fromJson(json, VersionBean::class.java)
                // remarks carries the server's version code
                val updatestatus =
                    if ((versionBean.data.remarks!=null)&&(versionBean.data.remarks!!.toDouble() > AppUpdateUtils.getVersionCode(
                            this@SettingActivity
                        ))
                    ) {
                        "Yes"
                    } else {
                        "No"
                    }
                // Every update dialog field comes from versionBean.data; only the Yes/No flag is
                // computed here.
                return UpdateAppBean()
                    .setUpdate(updatestatus)
                    .setNewVersion(versionBean.data.versions)
                    .setApkFileUrl(versionBean.data.download)
                    .setUpdateLog(versionBean.data.content)
                    .setTargetSize(versionBean.data.fileSize)
            }

            override fun noNewApp() {
                Toast.makeText(this@SettingActivity, "当前是最新版本", Toast.LENGTH_SHORT).show()
            }

            override fun onAfter() {
                mLoading.hideLoading()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A request code of 1 with RESULT_OK runs the same logout as the exit dialog; any other
        // result is only logged.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
            logout()
            Log.d(TAG, "onActivityResult:logout ")
        } else {
            Log.d(TAG, "onActivityResult: ")
        }
    }

    /**
     * Local user data is cleared first, then the embedded page is asked to run clearUserData. That
     * call only happens if mAgentWeb was created.
     */
    private fun logout() {
        //退出账号
        UserLocalData.logout()
        mAgentWeb?.jsAccessEntrace?.quickCallJs("clearUserData")
        // This deletes every stored DeliveryAddressBean row, so the next user starts with no saved
        // addresses.
        LitePal.deleteAll(DeliveryAddressBean::class.java)
        // unbind the push channel
        try {
            // Unbinding runs on a new thread and its result is only logged, so logout goes ahead
            // without waiting for it. The try block covers only the creation and start of the
            // thread.
            Thread(Runnable {
                Log.d("pushTag", "handleData: ${
                    MPPush.unbind(this, PushMsgService.mUserId, PushMsgService.mAdToken)
                }")

            }).start()

        } catch (e: Exception) {
            Log.d("pushTag", "logout: " + e.message)
        }
        QDLoginInfo.getInstance().setAccount(null);

        // The QD session is torn down only when a login server is set. In that case the stored
        // account is cleared, and if the client is online, forceExit is reset before
        // exitLoginEldaNix runs.
        if (QDLoginInfo.getInstance().loginServer != null) {

            qdAccount = ""

            QDClient.getInstance().isOnline()
            if (QDClient.getInstance().isOnline()) {
                ActivityManager.forceExit = false
                QDChatHelper.exitLoginEldaNix()
            }

        }
        // finish() runs on every path through logout, including when no QD login server is set.
        finish()
    }

    companion object {
        private const val TAG = "SettingActivity"
        /**
         * The activity is launched through the startAnimation extension rather than a plain
         * startActivity call.
         */
        fun start(activity: Activity) {
            activity.startAnimation(Intent(activity, SettingActivity::class.java))
        }
    }
}
