/*
 * Polls a server endpoint every five minutes with the stored user id and token. It sets the
 * launcher badge to the size of the returned list, and raises a notification whenever that size
 * climbs above its highest value so far. onCreate starts the loop by posting r on mHandler; each
 * run of r calls requestIconNum and then reposts itself until onDestroy removes it. Responses are
 * parsed with Gson through IconNumListTypeToken, and only code 10000 changes the badge or
 * notification. prevSize and isFirst carry state between polls.
 */
package com.brivitor.nongfu.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log

import com.ejlchina.okhttps.GsonMsgConvertor
import com.ejlchina.okhttps.HTTP
import com.google.gson.Gson
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.api.IconNumParams
import com.brivitor.nongfu.respository.bean.IconNumBean
import com.brivitor.nongfu.view.main.SaleMainActivity
import com.brivitor.nongfu.viewmodel.SaleUserViewModel
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.netwok.result.ResponseList
import com.galvimex.core.netwok.retrofit.RetrofitFactory

import me.leolin.shortcutbadger.ShortcutBadger

class UpdateIconNumService : Service() {


    val TAG = "UpdateIconNumService"
    /**
     * Handed to binding clients by onBind; it exposes this service instance through its
     * updateIconNumService field.
     */
    private val updateIconNumBinder = UpdateIconNumBinder(this)
    /**
     * Read through the PreferencesUtil delegate each time a request is built, with an empty
     * default.
     */
    var userId: String by PreferencesUtil("userId", "")
    var token: String by PreferencesUtil("token", "")
    private val CHANNEL_ID = "IconService" //渠道id
    lateinit var viewModel: SaleUserViewModel
    /**
     * Decides whether initNotification calls startForeground or notify; it is cleared after the
     * first notification.
     */
    var isFirst = true
    /**
     * The highest list size notified so far; starting at -1 means the first successful response,
     * even with size 0, produces a notification.
     */
    var prevSize = -1
    var running = true
    lateinit var intent: Intent
    /**
     * Built once per service instance, so every poll shares the same base URL, Gson convertor and
     * RetrofitFactory interceptor.
     */
    var http: HTTP? = HTTP.Builder()
            .baseUrl("http://api.example:10001/api/1.0/")
            .addMsgConvertor(GsonMsgConvertor())
            .config { it.addInterceptor(RetrofitFactory.interceptor) }
            .build()
    override fun onCreate() {
        super.onCreate()
        startListen()
        Log.i(TAG, "onCreate: ")
    }

    private fun startListen() {

        object : Thread() {
            override fun run() {
                // This thread only queues r, so the first poll runs about 100 ms later on
                // mHandler's looper, not on this thread.
                mHandler.postDelayed(r, 100)
            }
        }.start()


    }

    /**
     * Handler() binds to the looper of the thread that constructs the service, and r runs there.
     */
    var mHandler = Handler()
    var r = object : Runnable {
        override fun run() {
            // requestIconNum only starts an async call, so the next poll is scheduled without
            // waiting for this response.
            requestIconNum()
            // 每5分钟轮询一次
            mHandler.postDelayed(this, 5 * 60 * 1000)

        }
    }


    fun requestIconNum() {
        http?.async("Report/waitApiNumber")
                ?.bodyType("json")
                ?.addHeader("Token", token)
                ?.addHeader("Authorization", token)
                ?.setBodyPara(IconNumParams(userId))
                ?.setOnResponse {
                    if (it.isSuccessful) {
                        // The body is cached so it can be read both for the log line and for
                        // parsing.
                        it.body.cache().run {
                            Log.i(TAG, "requestIconNum: $this")
                            val type = IconNumListTypeToken().getType()
                            val gsonstr: ResponseList<IconNumBean> = Gson().fromJson(this.toString(), type)
                            Log.i("wangchao", "code: ${gsonstr.code}")
                            if (gsonstr.code == 10000) {
                                val size = gsonstr.data?.size
                                if (size == null) {
                                    throw NullPointerException()
                                }
                                // Example: sizes 3, 3, 5, 2 notify at 3 and at 5 only, because
                                // prevSize never decreases.
                                if (size > prevSize) {
                                    prevSize = size
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        initNotification(prevSize)
                                    }

                                }

                                // Applied on every successful poll, so the badge can drop even
                                // though prevSize cannot.
                                ShortcutBadger.applyCount(this@UpdateIconNumService, size)
                            }
                        }
                    } else {

                        // A failed response only shows a toast and leaves prevSize and the badge
                        // unchanged.
                        ToastUtil.show("${it.error}")
                    }
                }?.post()
    }


    private fun initNotification(size: Int) {
        val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val CHANNEL_NAME = "农服办公"
        val CHANNEL_DESCRIPTION = "ytzn"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance: Int = NotificationManager.IMPORTANCE_HIGH//设置重要性
            //初始化渠道
            val mChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
            mChannel.enableLights(true)
            mChannel.lightColor = Color.RED
            mChannel.setShowBadge(true) // 桌面launcher消息角标
            mChannel.description = CHANNEL_DESCRIPTION
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            mNotificationManager.createNotificationChannel(mChannel) //向通知系统注册渠道通道
        }

        val intent = Intent(this@UpdateIconNumService, SaleMainActivity::class.java)
        intent.action = "android.intent.action.MAIN"
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent, refreshed on each call,
        // that opens SaleMainActivity as a launcher entry.
        val contentIntent = PendingIntent.getActivity(
                this@UpdateIconNumService, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val notification = Notification.Builder(this@UpdateIconNumService)
                .setChannelId(CHANNEL_ID) //适配8.0以上
                .setContentTitle("农服办公")//设置通知栏标题
                .setContentText("您有" + size + "条未处理的信息")
                .setContentIntent(contentIntent) //intent设置点击之后的操作
                .setWhen(System.currentTimeMillis()) //设置通知时间
                .setSmallIcon(R.drawable.ic_brivitor_gl) //设置通知小ICON
                .build()
        // Both branches use id 1, so later counts replace the shown notification instead of adding
        // new ones.
        if (isFirst) {
            this@UpdateIconNumService.startForeground(1, notification) //把服务设置为前台
        } else {
            mNotificationManager.notify(1, notification)
        }
        isFirst = false

    }

    class  UpdateIconNumBinder(updateIconNumService: UpdateIconNumService):Binder(){
        val updateIconNumService = updateIconNumService
    }

    override fun onBind(intent: Intent?): IBinder {
        Log.i(TAG, "onBind: ")
        // Stores the binding intent; a null intent makes the !! throw.
        this.intent = intent!!
        return updateIconNumBinder
    }
    override fun onUnbind(intent: Intent?): Boolean {
        Log.i(TAG, "onUnbind: ")
        return super.onUnbind(intent)
    }

    override fun unbindService(conn: ServiceConnection) {
        super.unbindService(conn)
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // Keeps the last non-null start intent, and returns the default start mode from super.
            this.intent = intent
        }
        return super.onStartCommand(intent, flags, startId)
    }



    override fun onDestroy() {
        // Removing r breaks the repost chain; a request already sent can still deliver its
        // callback.
        mHandler.removeCallbacks(r)
        super.onDestroy()
        Log.i(TAG, "onDestroy: ")
    }
}
