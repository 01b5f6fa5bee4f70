/*
 * Handles push broadcasts by reading an integer push_type extra and building one log message in a
 * StringBuilder according to its value. Type -1 logs a key and value pair, -4 does the same and
 * also sets the launcher icon badge count, -3 logs a third-party vendor token with a channel name,
 * and -2 logs the built-in channel token. Any other type, including a missing extra read as 0,
 * adds nothing, so the final log holds only the prefix.
 */
package com.brivitor.nongfu.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.alipay.pushsdk.data.PushOsType
import com.galvimex.core.App

import me.leolin.shortcutbadger.ShortcutBadger

// 该 receiver 类 用于接收云推送的通知消息以及通知提醒
class PushALYReceiver : BroadcastReceiver() {
    companion object{
        private const val TAG = "pushTagALYReceiver"
    }
    override fun onReceive(context: Context, intent: Intent) {
        val stringBuilder = StringBuilder()
        stringBuilder.append("push消息")
        val pushType = intent.getIntExtra("push_type", 0)
        Log.d(TAG, "onReceive: ${pushType}")
        when(pushType) {
            -1 -> { // 透传消息
                val pushKey = intent.getStringExtra("push_key")
                val pushValue = intent.getStringExtra("push_value")
                stringBuilder.append("\n")
                stringBuilder.append(" push消息的key值： $pushKey push消息的value值： $pushValue".trimIndent())
            }
            -4 ->{
                val pushKey = intent.getStringExtra("push_key")
                val pushValue = intent.getStringExtra("push_value")
                var numbs = intent.getIntExtra("num", 0)
                // A missing num extra gives 0, which ShortcutBadger treats as removing the badge.
                ShortcutBadger.applyCount(App.getIntance(), numbs)
                stringBuilder.append("\n")
                stringBuilder.append(" push消息的key值： $pushKey push消息的value值： $pushValue 未读数量=$numbs".trimIndent())
            }
            -3 -> { // 获取第三方厂商Token值
                val thirdToken = intent.getStringExtra("push_thirdToken")
                val channelId = intent.getIntExtra("push_channel", 0)
                var channelName = ""
                // Only the Xiaomi and Huawei channel ids get a name; any other id leaves
                // channelName empty, so the logged message shows a blank name.
                if (channelId == PushOsType.XIAOMI.value()) {
                    channelName = "小米"
                } else if (channelId == PushOsType.HUAWEI.value()) {
                    channelName = "华为"
                }
                Log.d(TAG, "onReceive: $thirdToken")
                stringBuilder.append("\n")
                stringBuilder.append("第三方渠道 $channelName 注册成功，adToken值为： $thirdToken")
            }

            -2 -> {// 内建渠道注册成功
                val token = intent.getStringExtra("push_token")
                stringBuilder.append("\n")
                stringBuilder.append("内建渠道注册成功，adToken值为： $token")
            }
            else -> {

            }


        }

        // Runs for every push type, so even an unhandled type still produces one log line.
        Log.d(TAG, "onReceive: ${stringBuilder}")

    }
}
