/*
 * Wraps login and logout for the QDClient chat service in static helpers. setOptionEldaNixLogin
 * gives the client a QDSystemOption and also stores the same domain, server, port and account in
 * the QDLoginInfo singleton. autoLoginEldaNix later reads those stored values back through
 * setOption before calling reload, so the explicit setup must have been saved before auto-login
 * can rebuild the connection. loginEldaNix makes a login with credentials, and exitLoginEldaNix
 * logs out only while online. Exceptions from the client during login and auto-login are logged,
 * not thrown.
 */
package com.brivitor.nongfu.eldanix

import android.util.Log
import com.eldanix.base.QDClient
import com.eldanix.base.callback.QDLoginCallBack
import com.eldanix.base.model.QDLoginInfo
import com.eldanix.base.model.QDSystemOption
import com.galvimex.core.App
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.NetworkUtils

class QDChatHelper {

    companion object {

        const val HOST = 5661
        const val SERVICEURL = "chat-server.example"

        /**
         * 设置启达云连接领用
         */
        fun setOptionEldaNixLogin(
            account: String = "",
            password: String = "",
            loginServer: String,
            loginPort: Int,
            isEntry: Boolean,
            loginFlag: Int
        ) {
            // The log shows the account, server and port but never the password.
            Log.d(
                "QD___",
                "setOptionEldaNixLogin: account:$account\nloginServer:$loginServer\nloginPort:$loginPort"
            )
            // The domain is fixed to "default" both here and in QDLoginInfo, so the option that
            // setOption later rebuilds uses the same domain.
            val option = QDSystemOption()
            option.setDomain("default")
            option.setServer(loginServer)
            option.setPort(loginPort)
            option.setEntry(isEntry)
            option.setPassword(password, 0)
            option.setAccount(account)
            option.setLoginFlag(loginFlag)
            QDClient.getInstance().setOption(option)

            // The account is stored as both account and user name, and save() is called only after
            // every field is set. setOption reads the domain, server and port back from these
            // saved fields.
            QDLoginInfo.getInstance().setAccount(account)
            QDLoginInfo.getInstance().setUserName(account)
            QDLoginInfo.getInstance().setDisturbStart("2300")
            QDLoginInfo.getInstance().setDisturbEnd("0800")
            QDLoginInfo.getInstance().setDisturbStyle(1)
            QDLoginInfo.getInstance().setDomain("default")
            QDLoginInfo.getInstance().setLoginServer(loginServer)
            QDLoginInfo.getInstance().setLoginPort(loginPort)
            QDLoginInfo.getInstance().save()
        }

        /**
         * 登录启达云
         */
        fun loginEldaNix(
            account: String?,
            pwd: String?,
            callBack: QDLoginCallBack?
        ) {
            // All three checks must pass. If the network is down or either credential is null,
            // only the account is logged and this method never calls callBack.
            if (NetworkUtils.isNetWorkAvailable(App.intance) &&
                account != null &&
                pwd != null
            ) {
                try {
                    QDClient.getInstance()
                        .login(account, pwd, callBack)
                } catch (e: Exception) {
                    // A throwing login is only logged, so the caller gets no callback from this
                    // method in that case.
                    Log.d("QD__", "loginEldaNix: ${e.message}")
                }
            } else {
                Log.d("QD__", "loginEldaNix Return : $account")
            }
        }

        /**
         * 自动登录启达云
         */
        fun autoLoginEldaNix() {
            try {
                // When the network is unavailable it returns silently, with no log and no reload.
                if (!NetworkUtils.isNetWorkAvailable(App.intance)) return
                Log.d("QD___", "isLogin: ${QDLoginInfo.getInstance().isLogin()}")
                Log.d("QD___", "isOnline: ${QDClient.getInstance().isOnline()}")
                //如果是在线的状态就不需要重复登录了
                if (!QDClient.getInstance().isOnline()) {
                    // The option is rebuilt from the saved QDLoginInfo before reload, so it must
                    // come first for reload to use the saved server, port and domain.
                    setOption()
                    QDClient.getInstance().reload()
                    LogUtil.d("QD___", "reload()")
                } else {
                    LogUtil.d("QD___", "启达已经是在线状态了")
                }
            } catch (e: Exception) {
                LogUtil.d("QD___", e.message.toString())
            }
        }

        /**
         * Builds an option with connection fields only and no account or password, taking every
         * value from the saved QDLoginInfo.
         */
        private fun setOption() {
            val option = QDSystemOption()
            option.setDomain(QDLoginInfo.getInstance().getDomain())
            option.setServer(QDLoginInfo.getInstance().getLoginServer())
            option.setPort(QDLoginInfo.getInstance().getLoginPort())
            option.setEntry(true)
            // Entry and login flag are fixed here rather than taken from the caller, unlike
            // setOptionEldaNixLogin.
            option.setLoginFlag(2)
            QDClient.getInstance().setOption(option)
        }

        /**
         * 退出登录启达云
         */
        fun exitLoginEldaNix() {
            // When the client is offline this does nothing.
            if (QDClient.getInstance().isOnline()) {
                QDClient.getInstance().loginOut()
            }
        }
    }
}
