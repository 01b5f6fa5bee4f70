/*
 * Runs the one-to-one chat screen for a single peer, given by the "chatId" extra that start() puts
 * on the intent. It fills and uses shared state from QDChatActivity: chatIdQD, adapterQD,
 * messageListQD, isReceive and the view fields. onStart loads the stored messages for the peer
 * into the adapter and marks them read. Between onCreate and onDestroy the screen is registered
 * for message and user-info callbacks. Those events are filtered by a case-insensitive match on
 * chatIdQD and update either the adapter or the subtitle. Each send path creates the message with
 * QDClient, shows it in the adapter at once, and then passes it to a send or upload method of the
 * base class.
 */
package com.brivitor.nongfu.eldanix.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.eldanix.base.QDClient
import com.eldanix.base.bean.QDMessage
import com.eldanix.base.callback.QDMessageCallBack
import com.eldanix.base.callback.QDMessageCallBackManager
import com.eldanix.base.callback.QDUserInfoCallBack
import com.eldanix.base.callback.QDUserInfoCallBackManager
import com.eldanix.base.database.QDMessageDao
import com.eldanix.base.database.QDSessionDao
import com.brivitor.nongfu.R
import com.brivitor.nongfu.eldanix.adapter.QDChatAdapter
import com.brivitor.nongfu.eldanix.bean.QDLocationBean
import com.brivitor.nongfu.eldanix.util.QDUtils
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation
import java.io.File

/**
 * 个人聊天
 */
class QDPersonChatActivity : QDChatActivity(), QDMessageCallBack,
    QDUserInfoCallBack {

    /**
     * Created in onStart, so the handler!! calls in onCmdMessageRead depend on onStart having run.
     */
    private var handler: Handler? = null
    /**
     * Puts the peer's status text back in the subtitle after the typing indicator has been shown.
     */
    private val hideRunnable = Runnable {
        tvTitleSubNameQD?.text = QDUtils.getUserStatus(
            this@QDPersonChatActivity,
            chatIdQD
        )
    }

    companion object {
        private const val TAG = "QDTAG"

        // 启动聊天界面
        fun start(activity: Activity, chatId: String, chatName: String, icon: String? = null) {
            // The "chatId" and "chatName" keys must match what onStart reads. The icon may be
            // null.
            val intent = Intent(activity, QDPersonChatActivity::class.java)
            intent.putExtra("chatId", chatId)
            intent.putExtra("chatName", chatName)
            intent.putExtra("icon", icon)
            activity.startAnimation(intent)
        }
    }

    override fun onStart() {
        super.onStart()
        // These are read in onStart, so the chat id and name are applied again each time the
        // screen becomes visible.
        setChatId(intent.getStringExtra("chatId"))
        setChatName(intent.getStringExtra("chatName"))
        handler = Handler()
        // Reset on every start. Only onReceiveMsg sets it, and onPause checks it to decide whether
        // to mark local data read.
        isReceive = false
        try {
            // The list is reloaded from storage on each start and replaces the adapter's list.
            messageListQD = QDMessageDao.getInstance().getMessagesByAccount(chatIdQD)
            QDMessageDao.getInstance().getMessageByMsgId("")
            adapterQD!!.setMessageList(messageListQD)
            scrollListViewToBottom()
            // Compared ignoring case. For this peer the input bar is hidden, no status subtitle is
            // shown and setMsgRead is skipped.
            if (chatIdQD.equals("imadmin", true)) {
                rlChatBottomQD?.visibility = View.GONE
            } else {
                ivToolBarBackQD?.visibility = View.VISIBLE
                ivToolBarBackQD?.setBackgroundResource(R.drawable.ic_user_detail)
                tvTitleSubNameQD?.visibility = View.VISIBLE
                tvTitleSubNameQD?.text = QDUtils.getUserStatus(this@QDPersonChatActivity, chatIdQD)
                setMsgRead()
            }
        } catch (e: Exception) {
            ToastUtil.show("通讯数据异常")
            finishAnimation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QDClient.getInstance().subscribeStatus(chatIdQD)
        //添加聊天消息监听
        QDMessageCallBackManager.getInstance().addCallBack(this)
        //添加用户信息监听
        QDUserInfoCallBackManager.getInstance().addCallBack(this)
        resources
    }

    override fun watchListener() {
        super.watchListener()
        tvSendQD?.setOnClickListener {
            // The text is trimmed, so whitespace-only input sends nothing. The message is added to
            // the adapter and the input cleared before doSendMessage is called.
            val msgInfo = etEditInfoQD?.text.toString().trim()
            if (msgInfo.isNotEmpty()) {
                val textMessage =
                    QDClient.getInstance().createTextMessage(chatIdQD, chatNameQD, msgInfo)
                adapterQD?.addMessage(textMessage)
                etEditInfoQD?.setText("")
                doSendMessage(textMessage)
            }
        }
    }

    /**
     * Counts messages whose getIsRead() is 0 and reports only the last of them, in list order, to
     * the client. For example, if messages 2 and 5 are unread, count is 2 and message 5 is sent.
     * Local state is then cleared for the whole peer. When count is 0 nothing happens.
     */
    private fun setMsgRead() {
        val list: List<QDMessage> = adapterQD?.getMessageList()!!
        var count = 0
        var readMsg: QDMessage? = null
        for (message in list) {
            if (message.getIsRead() == 0) {
                count++
                readMsg = message
            }
        }
        if (count != 0) {
            LogUtil.d("QD___", "setMsgRead-$count")
            QDClient.getInstance().setMsgRead(readMsg)
            setLocalMsgRead()
        }
    }

    /**
     * Marks every stored message for this peer as read and sets the session's counter to 0.
     */
    private fun setLocalMsgRead() {
        QDMessageDao.getInstance().setMessageReadByAccount(chatIdQD)
        QDSessionDao.getInstance().updateSessionPoint(chatIdQD, 0)
        LogUtil.d("QD___", "updateSessionPoint-chatIdQD")
    }

    override fun onPause() {
        super.onPause()
        // onReceiveMsg reports read status to the client but does not update the local DAO, so the
        // local update is done here, once per pause.
        if (isReceive) {
            setLocalMsgRead()
        }
    }

    override fun onDestroy() {
        // Removes any pending subtitle reset so it cannot run after the screen is destroyed.
        handler?.removeCallbacks(hideRunnable)
        super.onDestroy()
        QDMessageCallBackManager.getInstance().removeCallBack(this)
        QDUserInfoCallBackManager.getInstance().removeCallBack(this)
    }

//////////////////////////////// QDMessageCallBack /////////////////////////////////////////////////

    override fun onReceiveMsg(msgList: List<QDMessage>, chatId: String) {
        // Events for other chats and empty lists are ignored. Only the last message in the batch
        // is reported read.
        if (chatId.equals(chatIdQD, true) && !msgList.isEmpty()) {
            isReceive = true
            adapterQD?.addMessageList(msgList)
            QDClient.getInstance().setMsgRead(msgList[msgList.size - 1])
            scrollListViewToBottom()
        }
    }

    override fun onMessageRead(account: String, msgNum: Int) {
        Log.d("QDTAG", "onMessageRead: $account -- msgNum:$msgNum")
        // Rebuilds the list in the same order, changing messages in place. A message with
        // direction 0, status 1 and getMsgNum() ≤ msgNum moves to status 3. With msgNum 7, a
        // message numbered 5 changes and one numbered 9 does not. If the adapter has no list, an
        // empty list is set.
        if (chatIdQD.equals(account, true)) {
            val list = ArrayList<QDMessage>()
            val message = adapterQD?.getMessageList()
            if (message != null) {
                for (dbMessage in message) {
                    if (dbMessage.getDirection() == 0 && dbMessage.getMsgNum() <= msgNum) {
                        if (dbMessage.getStatus() == 1) {
                            dbMessage.setStatus(3)
                        }
                    }
                    list.add(dbMessage)
                }
            }
            adapterQD?.setMessageList(list)
        }
    }

    // 实时通讯输入操作展示
    override fun onCmdMessageRead(cmdType: String, chatId: String) {
        // Each "writing" notice cancels the pending reset and schedules a new one for 5000 ms
        // later, so "正在输入..." stays until 5 seconds after the last notice.
        if (cmdType.equals("writing", true) && chatId.equals(chatIdQD, true)) {
            handler!!.removeCallbacks(hideRunnable)
            handler!!.postDelayed(hideRunnable, (5 * 1000).toLong())
            tvTitleSubNameQD?.text = "正在输入..."
        }
    }

    override fun onMessageCanceled(chatIdQD: String, msgId: String) {
        // The parameter hides the field, so this.chatIdQD is needed to compare against the open
        // chat.
        if (chatIdQD.equals(this.chatIdQD, true)) {
            revokeMessage(msgId)
        }
    }

///////////////////////////////// QDUserInfoCallBack ///////////////////////////////////////////////////

    override fun onUserInfoChange(userId: String) {}
    override fun onUserStatusChange(userId: String, status: Int) {
        // The status argument is not used. The subtitle text is recomputed by
        // QDUtils.getUserStatus.
        if (userId.equals(chatIdQD, true)) {
            tvTitleSubNameQD?.text = QDUtils.getUserStatus(this@QDPersonChatActivity, chatIdQD)
            Log.d("QDTAG", "onUserStatusChange: ${tvTitleSubNameQD?.text}")
        }
    }

    /**
     * phone 发送录像文件
     *
     * @param file
     * @param picFile
     * @param duration
     */
    override fun doSendVideoFile(file: File?, picFile: File?, duration: Long) {
        super.doSendVideoFile(file, picFile, duration)
        // A non-empty result from checkFile is an error message. It is shown as a toast and
        // nothing is added or uploaded.
        val errMsg: String? = checkFile(file)
        if (TextUtils.isEmpty(errMsg)) {
            val msgSubject: Array<String> = resources.getStringArray(R.array.chat_msg_subject)
            // Across this class, chat_msg_subject is indexed by type: 0 image, 1 audio, 2 file, 3
            // video, 4 location.
            val subject: String = msgSubject[3]
            val videoMessage = QDClient.getInstance()
                .createVideoMessage(
                    chatIdQD, chatNameQD, subject,
                    file!!.path, picFile!!.path, duration
                )
            adapterQD?.addMessage(videoMessage)
            // The message is shown in the adapter before the upload starts.
            uploadVideoFile(videoMessage, file, picFile, duration, false)
        } else {
            ToastUtil.show(errMsg.toString())
        }
    }

    /**
     * 发送地址
     *
     * @param bean
     */
    override fun doSendLocation(bean: QDLocationBean?) {
        super.doSendLocation(bean)
        val msgSubject: Array<String> = resources.getStringArray(R.array.chat_msg_subject)
        val subject: String = msgSubject[4]

        // bean!! means a null location throws here, after the base method has run.
        val message = QDClient.getInstance().createLocationMessage(
            chatIdQD, chatNameQD,
            bean!!.latitude, bean.longitude,
            bean.sampleLocationInfo, bean.detailLocationInfo, subject
        )
        adapterQD?.addMessage(message)
        doSendMessage(message)
    }

    override fun doSendAudioFile(file: File?, duration: Long) {
        super.doSendAudioFile(file, duration)
        val errMsg = checkFile(file)
        if (TextUtils.isEmpty(errMsg)) {
            val msgSubject = resources.getStringArray(R.array.chat_msg_subject)
            val subject = msgSubject[1]
            val audioMessage = QDClient.getInstance()
                .createAudioMessage(chatIdQD, chatNameQD, subject, file!!.path, duration)
            adapterQD?.addMessage(audioMessage)
            uploadAudioFile(audioMessage, file, duration, false)
        } else {
            ToastUtil.show(errMsg.toString())
        }
    }

    /**
     * 发送图片，文件
     *
     * @param file
     * @param type
     */
    override fun doSendFile(file: File?, type: String?) {
        super.doSendFile(file, type)
        val errMsg = checkFile(file)
        val msgSubject = resources.getStringArray(R.array.chat_msg_subject)
        if (TextUtils.isEmpty(errMsg)) {
            // For any type other than image, audio or file, the subject stays an empty string,
            // while type is still passed through unchanged.
            var subject: String? = ""
            if (type == "image") {
                subject = msgSubject[0]
            } else if (type == "audio") {
                subject = msgSubject[1]
            } else if (type == "file") {
                subject = msgSubject[2]
            }
            val fileMessage = QDClient.getInstance()
                .createFileMessage(chatIdQD, chatNameQD, type, subject, file!!.path)
            adapterQD?.addMessage(fileMessage)
            uploadMsgFile(fileMessage, file, false)
        } else {
            ToastUtil.show(errMsg.toString())
        }
    }

    /**
     * 发送自定义消息
     *
     * @param extData
     * @param subject
     */
    override fun doSendCustom(extData: String?, subject: String?) {
        super.doSendCustom(extData, subject)
        // 自定义消息
        val message = QDClient.getInstance()
            .createCustomMessage(chatIdQD, chatNameQD, extData, subject)
        adapterQD?.addMessage(message)
        doSendMessage(message)
    }
}
