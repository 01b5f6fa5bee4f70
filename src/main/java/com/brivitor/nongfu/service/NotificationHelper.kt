/*
 * Posts app notifications on one high-importance channel and opens the app's notification
 * settings. Constructing the helper registers the channel on Android 8.0 and later, where a
 * notification for an unregistered channel is not shown. Registering again does not override
 * settings the user changed. Each notification launches the app's start activity when tapped and
 * removes itself afterwards.
 */
package com.brivitor.nongfu.service

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.brivitor.nongfu.R

/**
 * 发送通知栏消息，点击打开应用
 */
class NotificationHelper(private val context: Context) {
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_HIGH))
        }
    }

    fun notify(title: String, content: String, desc: String) {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_brivitor_gl)
            .setContentTitle(title)
            .setContentText(content)
            .setSubText(desc)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
            .build()
        // The id comes from the truncated millisecond clock, so notifications posted at different
        // moments normally get different ids and stack instead of replacing each other.
        manager.notify(System.currentTimeMillis().toInt(), notification)
    }

    /**
     * 打开本应用的通知设置
     */
    fun requestNotify(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName))
    }

    companion object {
        private const val CHANNEL_ID = "message"
    }
}
