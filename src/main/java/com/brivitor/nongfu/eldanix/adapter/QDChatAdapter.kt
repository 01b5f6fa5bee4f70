package com.brivitor.nongfu.eldanix.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.eldanix.util.QDDateUtil
import com.brivitor.nongfu.eldanix.util.QDIconUtil
import com.brivitor.nongfu.eldanix.view.QDChatActivity
import com.brivitor.nongfu.eldanix.widget.QDChatContentLayout
import com.eldanix.base.bean.QDMessage
import com.eldanix.base.model.QDLoginInfo
import com.galvimex.core.extendclass.setImageURL

/**
 * 聊天消息列表：自己的消息（direction 0）在右，对方的在左；撤回的消息只留一行提示
 */
class QDChatAdapter(private val context: Context) : BaseAdapter() {

    private val messageList = ArrayList<QDMessage>()
    private var icon: String? = null

    fun setIcon(icon: String?) {
        this.icon = icon
    }

    fun getMessageList(): List<QDMessage> = messageList

    fun setMessageList(list: List<QDMessage>?) {
        messageList.clear()
        list?.let { messageList.addAll(it) }
        notifyDataSetChanged()
    }

    fun addMessage(message: QDMessage) {
        messageList.add(message)
        notifyDataSetChanged()
    }

    fun addMessageList(list: List<QDMessage>) {
        messageList.addAll(list)
        notifyDataSetChanged()
    }

    fun replaceMessage(message: QDMessage) {
        val index = messageList.indexOfFirst { it.msgId == message.msgId }
        if (index >= 0) messageList[index] = message
        notifyDataSetChanged()
    }

    fun deleteMessage(msgId: String?) {
        messageList.removeAll { it.msgId == msgId }
        notifyDataSetChanged()
    }

    fun revokeMessage(msgId: String?) {
        messageList.filter { it.msgId == msgId }.forEach { it.type = "cancel" }
        notifyDataSetChanged()
    }

    override fun getCount() = messageList.size

    override fun getItem(position: Int) = messageList[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_chat_msg, parent, false)
        val message = messageList[position]
        val mine = message.direction == 0
        val tvTime = view.findViewById<TextView>(R.id.tvChatTime)
        val llContent = view.findViewById<LinearLayout>(R.id.llChatContent)
        val tvStatus = view.findViewById<TextView>(R.id.tvChatStatus)
        val ivLeft = view.findViewById<ImageView>(R.id.ivChatLeft)
        val ivRight = view.findViewById<ImageView>(R.id.ivChatRight)
        // 与上一条相隔 5 分钟以上才显示时间
        val showTime = position == 0 || message.createTime - messageList[position - 1].createTime > 5 * 60 * 1000
        val time = if (showTime) QDDateUtil.getConversationTime(message.createTime / 1000) else ""
        if (message.type == "cancel") {
            view.findViewById<View>(R.id.llChatRow).visibility = View.GONE
            tvTime.text = time + (if (showTime) "\n" else "") + if (mine) "你撤回了一条消息" else "对方撤回了一条消息"
            tvTime.visibility = View.VISIBLE
            return view
        }
        view.findViewById<View>(R.id.llChatRow).visibility = View.VISIBLE
        tvTime.text = time
        tvTime.visibility = if (showTime) View.VISIBLE else View.GONE
        while (llContent.childCount > 1) llContent.removeViewAt(1)
        llContent.gravity = (if (mine) Gravity.END else Gravity.START) or Gravity.CENTER_VERTICAL
        llContent.addView(contentView(message) ?: TextView(context).apply { text = message.subject })
        if (mine) {
            ivLeft.visibility = View.INVISIBLE
            ivRight.visibility = View.VISIBLE
            val info = QDLoginInfo.getInstance()
            ivRight.setImageBitmap(QDIconUtil.getInstance().createNameAvatar(context, info.account, info.userName))
            val failed = message.status == 2 || message.fileStatus == 2
            tvStatus.visibility = View.VISIBLE
            tvStatus.text = when {
                failed -> "重发"
                message.status == 0 -> "发送中"
                message.status == 3 -> "已读"
                else -> "未读"
            }
            tvStatus.setOnClickListener(if (failed) View.OnClickListener { (context as QDChatActivity).resendMessage(message) } else null)
        } else {
            ivRight.visibility = View.INVISIBLE
            ivLeft.visibility = View.VISIBLE
            if (icon.isNullOrEmpty()) ivLeft.setImageResource(R.drawable.ic_kefu) else ivLeft.setImageURL(icon)
            tvStatus.visibility = View.GONE
        }
        return view
    }

    private fun contentView(message: QDMessage): View? = when (message.type) {
        "text" -> QDChatContentLayout.createTextView(context, message)
        "image" -> QDChatContentLayout.createImageView(context, message)
        "file" -> QDChatContentLayout.createFileView(context, message)
        "video" -> QDChatContentLayout.createVideoView(context, message)
        "audio" -> QDChatContentLayout.createVoiceView(context, message, this)
        "custom" -> runCatching { QDChatContentLayout.createCardView(context, message) }.getOrNull()
        else -> null
    }
}
