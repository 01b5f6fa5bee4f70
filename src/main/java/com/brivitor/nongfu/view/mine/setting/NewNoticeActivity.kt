/*
 * Settings screen for new-message notifications, showing six switches that each mirror a boolean
 * preference defaulting to true. handleData copies the stored values into the switches, and
 * watchListener writes every later toggle back to its preference. The sbPushNotice switch does
 * more than store its flag: switching it on binds push for the user through MPPush, and switching
 * it off unbinds. Both calls run on a new background thread, using the user id and token held on
 * PushMsgService.
 */
package com.brivitor.nongfu.view.mine.setting

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.mpaas.mps.adapter.api.MPPush
import com.brivitor.nongfu.R
import com.brivitor.nongfu.service.PushMsgService
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_new_notice.*

class NewNoticeActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startAnimation(Intent(activity, NewNoticeActivity::class.java))
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_new_notice
    }


    // Each flag is delegated to PreferencesUtil with a key string and a default of true, so every
    // read or write goes through that delegate rather than a plain field.
    var isOpenShoppingNotice by PreferencesUtil("isOpenShoppingNotice", true)
    var isOpenSixin     by PreferencesUtil("sbSixin", true)

    var isOpenFriend    by PreferencesUtil("isOpenFriend", true)
    var isOpenAcceptNew by PreferencesUtil("isOpenAcceptNew", true)

    var PushIsOpen  by PreferencesUtil("PushIsOpen", true)
    var PushIsOpen2 by PreferencesUtil("PushIsOpen2", true)


    override fun handleView() {
        tvToolBarTitle.text = "新消息通知"
    }

    override fun handleData() {
        sbAcceptNew.isChecked = isOpenAcceptNew
        sbFriendCircle.isChecked = isOpenFriend
        sbSixin.isChecked = isOpenSixin
        sbShoppingNotice.isChecked = isOpenShoppingNotice

        sbPushNotice.isChecked = PushIsOpen
        sbPushNotice2.isChecked = PushIsOpen2
    }

    override fun watchListener() {
        ivToolBarBack.setOnClickListener { finishAnimation() }
        sbAcceptNew.setOnCheckedChangeListener { view, isChecked -> isOpenAcceptNew = isChecked }
        sbFriendCircle.setOnCheckedChangeListener { view, isChecked -> isOpenFriend = isChecked }
        sbSixin.setOnCheckedChangeListener { view, isChecked -> isOpenSixin = isChecked }
        sbShoppingNotice.setOnCheckedChangeListener { view, isChecked -> isOpenShoppingNotice = isChecked }
        // Storing the flag happens first, then the binding changes to match it: on calls doBind,
        // off calls unbind.
        sbPushNotice.setOnCheckedChangeListener { view, isChecked ->
            PushIsOpen = isChecked
            if (isChecked) {
                doBind()
            } else {
                try {
                    // Unbind uses the same PushMsgService user id and token as doBind, and its
                    // result code is only logged, so the switch stays off whatever the outcome.
                    val runnable = Runnable {
                        val bindCode = MPPush.unbind(this@NewNoticeActivity, PushMsgService.mUserId, PushMsgService.mAdToken)
                        Log.d("pushTag", "handleData: $bindCode")
                    }
                    Thread(runnable).start()
                } catch (e: Exception) {
                    Log.d("pushTag", "logout: " + e.message)
                }
            }
        }
        // Unlike sbPushNotice, this switch only stores its flag and makes no MPPush call.
        sbPushNotice2.setOnCheckedChangeListener { _, isChecked -> PushIsOpen2 = isChecked }
    }


    /**
     * 推送消息绑定信息（后台线程）
     * 1.UserId 用户标识
     * 2.ADToken
     */
    private fun doBind() {
        // Binding runs on a fresh plain thread off the UI thread; any exception from bind is
        // caught and logged, and the returned code only goes to the log.
        val runnable = Runnable {
            try {
                Log.d("pushTag", "run: " + "mUserId:" + PushMsgService.mUserId)
                val bindCode = MPPush.bind(this@NewNoticeActivity, PushMsgService.mUserId, PushMsgService.mAdToken)
                Log.d("pushTag", "run: " + bindCode)
            } catch (e: Exception) {
                Log.d("pushTag", "run: $e")
            }
        }
        Thread(runnable).start()
    }


}
