/*
 * Base chat screen that reads the chat id, name and icon from its Intent, binds the views and
 * wires text, smiley, function-panel and press-to-talk input. Picked files, photos and videos come
 * back through onActivityResult, are compressed when they are images or video frames, and go to
 * the empty doSend* hooks for a subclass to build messages. The upload methods store the server
 * file body on the message, then send it through QDClient as a single or group message; each
 * result updates the message's status and replaces its row in the adapter. isFucOpen and
 * isSmileOpen track which bottom panel is showing, and every panel method resets the other flag.
 */
package com.brivitor.nongfu.eldanix.view

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.bottomsheets.setPeekHeight
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.PermissionFragment
import com.hjq.permissions.XXPermissions
import com.eldanix.base.QDClient
import com.eldanix.base.bean.QDFileBody
import com.eldanix.base.bean.QDMessage
import com.eldanix.base.callback.QDFileCallBack
import com.eldanix.base.callback.QDResultCallBack
import com.eldanix.base.command.response.QDResponseGMSG
import com.eldanix.base.command.response.QDResponseMSG
import com.eldanix.base.database.QDMessageDao
import com.eldanix.base.http.QDFileManager
import com.eldanix.base.http.QDGson
import com.eldanix.base.model.QDLoginInfo
import com.longrou.jcamera.JCamera
import com.longrou.jcamera.utils.ImageSelector
import com.brivitor.nongfu.R
import com.brivitor.nongfu.eldanix.adapter.QDChatAdapter
import com.brivitor.nongfu.eldanix.bean.QDLocationBean
import com.brivitor.nongfu.eldanix.util.QDRecorderUtil
import com.brivitor.nongfu.eldanix.util.QDUtils
import com.brivitor.nongfu.eldanix.widget.QDChatFunc
import com.brivitor.nongfu.eldanix.widget.QDChatSmiley
import com.brivitor.nongfu.eldanix.widget.QDGridLayout
import com.brivitor.nongfu.widget.tip
import com.galvimex.core.common.SizeUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setVisible
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import kotlinx.android.synthetic.main.activity_chat.*
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 聊天界面
 *
 */
open class QDChatActivity : QDBaseActivity(), QDGridLayout.GridItemClickListener {
    /**
     * Key under which the file picker started with request code 1001 returns its chosen File as a
     * Serializable extra.
     */
    private val SELECTED_FILE_EXTRA = "selectedFile"
    /**
     * Taken from the "chatId" extra in handleView, or set later through setChatId.
     */
    protected var chatIdQD: String? = null
    protected var isGroup: Boolean = false
    protected var rlChatBottomQD: RelativeLayout? = null
    protected var etEditInfoQD: EditText? = null
    protected var tvSendQD: TextView? = null
    protected var ivShowSmailQD: ImageView? = null
    protected var ivShowSheetQD: ImageView? = null
    protected var ivVoiceQD: ImageView? = null
    protected var ivToolBarBackQD: ImageView? = null
    protected var tvTitleNameQD: TextView? = null
    protected var tvTitleSubNameQD: TextView? = null
    protected var chatNameQD: String? = null
    protected var icon: String? = null
    protected var adapterQD: QDChatAdapter? = null
    //消息列表
    protected var messageListQD: List<QDMessage>? = null
    //是否可以发送命令式消息
    private var isCanSendCmd: Boolean = false
    protected var smileyGrid: QDGridLayout? = null
    protected var chatSmiley: QDChatSmiley? = null
    protected var funcGrid: QDGridLayout? = null
    protected lateinit var llFuncLayout: LinearLayout
    protected var chatFunc: QDChatFunc? = null
    private var isFucOpen = false
    private var isSmileOpen = false
    private var startY = 0f
    private var endY = 0f
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var recorderUtil: QDRecorderUtil? = null
    //是否接收消息
    protected var isReceive: Boolean = false
    protected var tvJubao: TextView? = null
    /**
     * Kept as fields so click handlers inside one report sheet can cancel the other sheet or show
     * it again; each is assigned right after its dialog is shown, before any of those handlers can
     * run.
     */
    private lateinit var bottomSheet : MaterialDialog
    private lateinit var bottomSheet2 : MaterialDialog

    override fun handleView() {
        chatIdQD = intent.getStringExtra("chatId")
        chatNameQD = intent.getStringExtra("chatName")
        icon = intent.getStringExtra("icon")

        initView()

        adapterQD = QDChatAdapter(this)
        adapterQD?.setIcon(icon)

        plvmChatMessageList.setAdapter(adapterQD)
        // ALWAYS_SCROLL makes the list jump to its last row whenever the adapter's data changes,
        // so new and replaced messages stay in view.
        plvmChatMessageList.refreshableView.transcriptMode = ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL
    }

    private fun initView() {
        rlChatBottomQD = findViewById(R.id.rlChatBottom)
        etEditInfoQD = findViewById(R.id.etEditInfo)
        tvSendQD = findViewById(R.id.tvSend)
        ivShowSmailQD = findViewById(R.id.ivShowSmail)
        ivShowSheetQD = findViewById(R.id.ivShowSheet)
        ivVoiceQD = findViewById(R.id.ivVoice)
        ivToolBarBackQD = findViewById(R.id.ivToolBarBack)
        tvTitleNameQD = findViewById(R.id.tv_title_name)
        tvTitleSubNameQD = findViewById(R.id.tv_title_subname)
        llFuncLayout = findViewById(R.id.ll_chat_face_and_func)
        tvJubao = findViewById(R.id.tvJubao)


        chatSmiley = QDChatSmiley.getInstance(this)
        // 0：表情网格
        smileyGrid = QDGridLayout(this, 0, chatSmiley?.smileyList, null)
        smileyGrid?.setOnGridItemClickListener(this)
        llFuncLayout.addView(smileyGrid!!.gridView, 0)

        initFunc(initFunIds())
    }

    /**
     * The 0 ms post defers the work to a later main-loop pass, after any pending list update; with
     * 10 rows this selects index 9.
     */
    open fun scrollListViewToBottom() {
        plvmChatMessageList.postDelayed({
            hideSoftInput()
            if (adapterQD != null) {
                val listItemCount = adapterQD!!.count
                plvmChatMessageList!!.refreshableView.setSelection(listItemCount - 1)
            }
        }, 0L)
    }

    override fun watchListener() {
        // Opens a report bottom sheet with four toggle reasons, plus an "other" path that swaps in
        // a second sheet with a free-text field.
        tvJubao?.setOnClickListener {
            var builder : MaterialDialog? = null
              builder = MaterialDialog(this, BottomSheet())
            builder.customView(R.layout.dialog_report, null,false,true,false,true)
            // The sheet's peek height is 320 dp, converted to pixels for the current screen
            // density.
            builder.setPeekHeight(SizeUtil.Dp2Px(this, 320f).toInt())
                val view: View = builder.getCustomView()
                val tvdisu = view.findViewById<CheckedTextView>(R.id.tvdisu)
                tvdisu.setOnClickListener {
                    tvdisu.isChecked = !tvdisu.isChecked
                    if (tvdisu.isChecked) {
                        tvdisu.text = "已举报 低俗色情"
                    } else {
                        tvdisu.text = "低俗色情"
                    }
                }
                val tvWeifa = view.findViewById<CheckedTextView>(R.id.tvWeifa)
                tvWeifa.setOnClickListener {
                    tvWeifa.isChecked = !tvWeifa.isChecked
                    if (tvWeifa.isChecked) {
                        tvWeifa.text = "已举报 违法信息"
                    } else {
                        tvWeifa.text = "违法信息"
                    }
                }
                val tvRuanwen = view.findViewById<CheckedTextView>(R.id.tvRuanwen)
                tvRuanwen.setOnClickListener {
                    tvRuanwen.isChecked = !tvRuanwen.isChecked
                    if (tvRuanwen.isChecked) {
                        tvRuanwen.text = "已举报 广告软文"
                    } else {
                        tvRuanwen.text = "广告软文"
                    }
                }
                val tveyiGJ = view.findViewById<CheckedTextView>(R.id.tveyiGJ)
                tveyiGJ.setOnClickListener {
                    tveyiGJ.isChecked = !tveyiGJ.isChecked
                    if (tveyiGJ.isChecked) {
                        tveyiGJ.text = "已举报 恶意攻击谩骂"
                    } else {
                        tveyiGJ.text = "恶意攻击谩骂"
                    }
                }
                view.findViewById<TextView>(R.id.tvOk).setOnClickListener {
                    // "举报成功" is shown only if at least one reason is checked, but the sheet closes
                    // either way.
                    if (tvdisu.isChecked || tvWeifa.isChecked || tvRuanwen.isChecked ||
                            tveyiGJ.isChecked) {
                        ToastUtil.show("举报成功")
                    }
                    bottomSheet.cancel()
                }
            // Closes the first sheet and builds the free-text sheet; its back button closes it and
            // shows the first sheet again, with the toggle states still set.
            view.findViewById<TextView>(R.id.tvOther).setOnClickListener {
               bottomSheet.cancel()
                var builder2 : MaterialDialog? = null
                builder2 = MaterialDialog(this, BottomSheet())
                builder2.setPeekHeight(SizeUtil.Dp2Px(this, 210f).toInt())
                builder2.customView(R.layout.dialog_report_other, null,false,true,false,true)
                var   view2 = builder2.getCustomView()
                view2.findViewById<TextView>(R.id.tvBack).setOnClickListener {
                   bottomSheet2.cancel()
                    bottomSheet.show()
                }
                var tvOk = view2.findViewById<TextView>(R.id.tvOk)
                var xiaxian = view2.findViewById<EditText>(R.id.etInfo)
                // Makes the confirm button clickable only while the text is not empty, and swaps
                // its background to match.
                var  mTextWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                    override fun afterTextChanged(s: Editable?) {
                       var  isEmpty = s.toString()
                        tvOk.setClickable(isEmpty.isNotEmpty())
                        if (s.toString().isEmpty()) {
                            tvOk.setBackgroundResource(R.drawable.shap_report_check)
                        } else {
                            tvOk.setBackgroundResource(R.drawable.shap_report_checked)
                        }
                    }
                }
                xiaxian.addTextChangedListener(mTextWatcher)
                tvOk.setOnClickListener {
                    // The empty-text check is repeated here, so an empty report never reaches the
                    // toast.
                    if (xiaxian.text.toString().isEmpty()) return@setOnClickListener
                    bottomSheet2.cancel()
                    ToastUtil.show("举报成功")
                }
                builder2.show()
                bottomSheet2 = builder2
            }
            builder.show()
            bottomSheet = builder
        }

        // Toggles the function panel; opening it through showFucLayout hides the smiley grid and
        // clears isSmileOpen.
        ivShowSheetQD?.setOnClickListener {
            if (!isFucOpen) {
                //打开功能布局并清除表情布局 互斥
                isFucOpen = true
                showFucLayout()
            } else {
                //关闭功能布局
                isFucOpen = false
                llFuncLayout.visibility = View.GONE
            }
        }

        // Toggles the smiley panel; closing goes through hideSmileAndFucLayout, which resets both
        // panel flags.
        ivShowSmailQD?.setOnClickListener {
            if (!isSmileOpen) {
                isSmileOpen = true
                showSmileLayout()
            } else {
                hideSmileAndFucLayout()
            }
        }

        // Without permission, only a press starts the request, and that press is not recorded.
        // With permission, each MOTION event is handled inside the request callback. Returning
        // true consumes the whole gesture, so DOWN, MOVE and UP all reach this listener.
        ivVoiceQD?.setOnTouchListener { v, event ->
            val wasGranted = ContextCompat.checkSelfPermission(this, Permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            // Without permission, MOVE and UP events are swallowed, so only a DOWN press can start
            // the permission request.
            if (!wasGranted && event.action != MotionEvent.ACTION_DOWN) return@setOnTouchListener true
            XXPermissions
                .with(this).permission(Permission.RECORD_AUDIO)
                .interceptor(object : IPermissionInterceptor{
                    override fun launchPermissionRequest(activity: Activity, allPermissions: MutableList<String>, callback: OnPermissionCallback?) {
                        var bottomSheet = MaterialDialog(activity)
                        bottomSheet.tip("温馨提示","此处需要发送语音" +
                                " 请授予录音权限，请选择允许"){
                            _,flag ->
                            activity.runOnUiThread {
                                if (flag) {
                                    PermissionFragment.launch(activity, ArrayList(allPermissions), this, callback)
                                } else {
                                    callback!!.onDenied(allPermissions, false)

                                }
                            }
                        }
                        bottomSheet.show()
                    }
                })
                .request{ _, all ->
                  if (all) {
                      if (!wasGranted) return@request
                      when (event.action) {
                          MotionEvent.ACTION_DOWN -> {
                              //按下录音
                              startY = event.rawY
                              startTime = System.currentTimeMillis()
                              // The recorder is created lazily on the first press and reused for
                              // later recordings.
                              if (recorderUtil == null)
                                  recorderUtil = QDRecorderUtil(this)
                              recorderUtil?.start()
                          }
                          MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                              //释放录音
                              if (recorderUtil?.isStop() == false) {
                                  // An UP or CANCEL is acted on only while the recorder is still
                                  // running, so a second release after it has stopped is ignored.
                                  endY = event.rawY
                                  recorderUtil?.stopRecord()
                                  endTime = System.currentTimeMillis()
                                  // A recording shorter than one second is discarded; for example,
                                  // a 800 ms press is deleted and shows "时间小于1s".
                                  if (endTime - startTime < 1000) {
                                      ToastUtil.show("时间小于1s")
                                      recorderUtil?.deleteRecordFile()
                                      return@request
                                  }
                                  // A vertical drag of more than 50 px cancels the clip, so a 60
                                  // px slide deletes it, while a 30 px slide sends it with its
                                  // duration in milliseconds.
                                  if (Math.abs(endY - startY) > 50) {
                                      //删除当前录音文件
                                      recorderUtil?.deleteRecordFile()
                                  } else {
                                      //发送语音
                                      val path = recorderUtil?.getFilePath()
                                      val audiofile = File(path!!)
                                      if (audiofile.exists()) {
                                          doSendAudioFile(audiofile, endTime - startTime)
                                      }
                                  }
                              }
                          }
                          MotionEvent.ACTION_MOVE -> {
                              endY = event.rawY
                              // Switches the recorder's indicator while the finger is past the 50
                              // px cancel distance, matching the check made on release.
                              recorderUtil?.updateImage(Math.abs(endY - startY) > 50)
                          }
                      }
                  } else {
                      // Shown when the request ends without every permission granted, including
                      // when the user declines the explanation dialog.
                      ToastUtil.show("您拒绝了语音权限")
                  }
                }

            true
        }

        etEditInfoQD?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // When text is present, the send button replaces the function button; when the field
            // is empty again, the function button returns.
            override fun afterTextChanged(s: Editable?) {
                // 有输入时显示发送按钮，否则显示功能按钮
                if (s?.length!! > 0) {
                    setVisible(tvSend)
                    setGone(ivShowSheet)
                } else {
                    setGone(tvSend)
                    setVisible(ivShowSheet)
                }
            }
        })

        // Tapping the list, the input field or the voice button closes any open smiley or function
        // panel.
        plvmChatMessageList.setOnClickListener {
            hideSmileAndFucLayout()
        }

        etEditInfoQD?.setOnClickListener { hideSmileAndFucLayout() }

        ivVoiceQD?.setOnClickListener {
            hideSmileAndFucLayout()
        }

        ivToolBarBackQD?.setOnClickListener({ finishAnimation() })
    }


    /**
     * Sends a one-to-one message. On success, the server's cid, send date and message number are
     * copied in and status becomes 1; on error, status becomes 2. The row update is posted to the
     * UI thread because the callback thread is not known here.
     */
    protected open fun doSendMessage(message: QDMessage) {
        QDClient.getInstance().sendMessage(message, object : QDResultCallBack<QDResponseMSG> {
            override fun onSuccess(t: QDResponseMSG) {
                message.cid = t.cid
                message.createTime = t.sendDate
                message.msgNum = t.msgNum
                message.status = 1
                runOnUiThread { adapterQD?.replaceMessage(message) }
            }

            override fun onError(errorMsg: String) {
                message.status = 2
                runOnUiThread { adapterQD?.replaceMessage(message) }
            }
        })
    }


    /**
     * 重发
     *
     * @param message
     */
    open fun resendMessage(message: QDMessage) {
        // Status is reset to 0 and the row is redrawn before the retry starts.
        message.status = 0
        adapterQD?.replaceMessage(message)
        // A message whose file upload failed (fileStatus 2) is uploaded again from its local
        // paths; the duration is read from the stored fileInfo JSON, and for file and image types
        // it is not used.
        if (message.fileStatus == 2) {
            val info = QDGson.getGson().fromJson(message.fileInfo, QDFileBody::class.java)
            when (message.type) {
                "file", "image" -> uploadMsgFile(message, File(message.filePath), isGroup)
                "video" -> uploadVideoFile(message, File(message.filePath), File(message.thumbPath), info.duration, isGroup)
                "audio" -> uploadAudioFile(message, File(message.filePath), info.duration, isGroup)
            }
        } else {
            // Other messages are re-sent by the client. The reply can be a single-chat
            // QDResponseMSG, which carries a cid, or a group QDResponseGMSG, which does not.
            QDClient.getInstance().resendMessage(message, object : QDResultCallBack<Any> {
                override fun onSuccess(t: Any?) {
                    if (t is QDResponseMSG) {
                        message.cid = t.cid
                        message.createTime = t.sendDate
                        message.msgNum = t.msgNum
                        message.status = 1
                    } else {

                        message.createTime = (t as QDResponseGMSG).createDate
                        message.msgNum = t.msgNum
                        message.status = 1
                    }
                    runOnUiThread { adapterQD?.replaceMessage(message) }
                }

                override fun onError(errorMsg: String) {
                    message.status = 2
                    runOnUiThread { adapterQD?.replaceMessage(message) }
                }
            })
        }
    }

    /**
     * 上传视频文件
     *
     * @param message
     */
    protected open fun uploadVideoFile(message: QDMessage, file: File, picFile: File?, duration: Long, isGroup: Boolean) {
        // The form fields sent with the video are its file name, the type "file" and the duration
        // as a decimal string.
        val map = HashMap<String, String>()
        map["name"] = file.name
        map["type"] = "file"
        map["duration"] = duration.toString()
        // The upload sends the thumbnail picFile together with the video and is keyed by the local
        // msgId.
        QDFileManager.getInstance().uploadVideoFile(message.msgId, picFile, file, map, object : QDFileCallBack<QDFileBody> {
            override fun onUploading(path: String, per: Int) {}

            // The returned file body is stored as the message's fileInfo and persisted before
            // sending. Group or single sending follows the isGroup argument, not the field.
            override fun onUploadSuccess(body: QDFileBody) {
                message.fileStatus = 1
                message.fileInfo = body.toString()
                QDMessageDao.getInstance().updateMessage(message)
                if (isGroup) {
                    doSendGMessage(message)
                } else {
                    doSendMessage(message)
                }
            }

            // fileStatus 2 is what makes resendMessage choose to upload again instead of only
            // re-sending.
            override fun onUploadFailed(errorMsg: String) {
                message.fileStatus = 2
                QDMessageDao.getInstance().updateMessage(message)
                adapterQD?.replaceMessage(message)

            }

        })
    }

    /**
     * 发送文件
     *
     * @param message 消息体
     * @param isGroup 是否群组
     */
    protected open fun uploadMsgFile(message: QDMessage, file: File, isGroup: Boolean) {
        val map = HashMap<String, String>()
        map["name"] = file.name
        map["type"] = "file"
        // The "is_thumb" flag is added only for image messages; plain files are uploaded without
        // it.
        if ("image".equals(message.type, ignoreCase = true)) {
            map["is_thumb"] = "1"
        }
        // The same success and failure handling as the video upload applies here: fileStatus 1 and
        // send on success, fileStatus 2 and persist on failure.
        QDClient.getInstance().fileManager.uploadMsgFile(message.msgId, file, map, object : QDFileCallBack<QDFileBody> {
            override fun onUploadSuccess(body: QDFileBody) {
                message.fileStatus = 1
                message.fileInfo = body.toString()
                QDMessageDao.getInstance().updateMessage(message)
                if (isGroup) {
                    doSendGMessage(message)
                } else {
                    doSendMessage(message)
                }
            }

            override fun onUploadFailed(errorMsg: String) {
                message.fileStatus = 2
                QDMessageDao.getInstance().updateMessage(message)
                adapterQD?.replaceMessage(message)
            }

            override fun onUploading(path: String, per: Int) {}
        })
    }


    /**
     * 删除消息
     *
     * @param msgId
     */
    open fun deleteMessage(msgId: String?) {
        // Removes the row with this msgId from the adapter only; nothing is sent to the server
        // here.
        adapterQD?.deleteMessage(msgId)
    }


    /**
     * 撤回消息
     *
     * @param msgId
     */
    open fun revokeMessage(msgId: String?) {
        // Posted to the UI thread, so it can be called from a callback on another thread.
        runOnUiThread { adapterQD?.revokeMessage(msgId) }
    }


    /**
     * 发送音频
     *
     * @param file
     * @param time
     */
    open fun sendAudioFile(file: File?, time: Long) {
        // Public entry point that goes straight to the doSendAudioFile hook, which is empty unless
        // a subclass overrides it.
        doSendAudioFile(file, time)
    }


    /**
     * 上传音频文件
     *
     * @param message
     * @param file
     * @param isGroup
     */
    protected open fun uploadAudioFile(message: QDMessage, file: File, duration: Long, isGroup: Boolean) {
        // Audio uses the same message-file upload as plain files, with an added duration field
        // taken from the recording length.
        val map = HashMap<String, String>()
        map["name"] = file.name
        map["type"] = "file"
        map["duration"] = duration.toString()
        QDClient.getInstance().fileManager.uploadMsgFile(message.msgId, file, map, object : QDFileCallBack<QDFileBody> {
            override fun onUploadSuccess(body: QDFileBody) {
                message.fileStatus = 1
                message.fileInfo = body.toString()
                QDMessageDao.getInstance().updateMessage(message)
                if (isGroup) {
                    doSendGMessage(message)
                } else {
                    doSendMessage(message)
                }
            }

            override fun onUploading(path: String, per: Int) {}

            override fun onUploadFailed(errorMsg: String) {
                message.fileStatus = 2
                QDMessageDao.getInstance().updateMessage(message)
                adapterQD?.replaceMessage(message)

            }
        })
    }


    //发送消息
    protected open fun doSendGMessage(message: QDMessage) {
        // Sends a group message. The group reply has no cid, so only the create date and message
        // number are copied before status becomes 1.
        QDClient.getInstance().sendGMessage(message, object : QDResultCallBack<QDResponseGMSG> {
            override fun onSuccess(t: QDResponseGMSG) {
                message.createTime = t.createDate
                message.msgNum = t.msgNum
                message.status = 1
                runOnUiThread { adapterQD?.replaceMessage(message) }
            }

            override fun onError(errorMsg: String) {
                message.status = 2
                runOnUiThread { adapterQD?.replaceMessage(message) }
            }
        })
    }


    /**
     * 初始化功能表情
     *
     * @param ids
     */
    protected open fun initFunc(ids: ArrayList<Int>?) {
        // The first call builds the function grid from the given icon ids and appends it after the
        // smiley grid, which sits at index 0. When a grid already exists, its view is only
        // detached from llFuncLayout.
        if (funcGrid != null) {
            llFuncLayout!!.removeView(funcGrid?.gridView)
        } else {
            // 第一次创建功能列表，2：功能网格
            chatFunc = QDChatFunc(this, ids)
            // Mode 2 marks this grid as the function grid; onGridItemClickListener uses that mode
            // to route its taps to onFuncItemClick.
            funcGrid = QDGridLayout(this,
                    2,
                    chatFunc!!.funcList,
                    chatFunc!!.funcInfoList)
            funcGrid?.setOnGridItemClickListener(this)
            llFuncLayout!!.addView(funcGrid?.gridView)
        }
    }

    /**
     * Each id is both the icon shown and the key that onFuncItemClick switches on, so a subclass
     * can add or drop entries by overriding this list.
     */
    protected open fun initFunIds(): ArrayList<Int> {
        val idList = ArrayList<Int>()
        idList.add(R.mipmap.im_chat_func_photo)//拍照
        idList.add(R.mipmap.im_chat_func_image)//图片文件
        idList.add(R.mipmap.im_chat_func_file)//文件
        idList.add(R.mipmap.im_chat_func_shoot) //小视频录制
        return idList
    }

    /**
     * 显示表情
     */
    private fun showSmileLayout() {
        //隐藏键盘
        hideSoftInput()
        //显示表情布局 和 表情对应的网格布局
        setVisible(llFuncLayout)
        // The function grid is hidden and isFucOpen is cleared, so the two panels never show at
        // the same time.
        funcGrid?.gridView?.let { setGone(it) }
        smileyGrid?.gridView?.let { setVisible(it) }
        isFucOpen = false
    }

    /**
     * 隐藏表情和功能布局
     */
    protected open fun hideSmileAndFucLayout() {
        // Both grids and their container are hidden. It needs both grids to exist, and initView
        // creates them.
        setGone(llFuncLayout)
        setGone(smileyGrid!!.gridView)
        setGone(funcGrid!!.gridView)
        isSmileOpen = false
        isFucOpen = false
    }


    /**
     * 校验文件
     *
     * @return
     */
    protected open fun checkFile(file: File?): String {
        // Returns an empty string when every check passes, and otherwise the first matching error
        // text.
        if (file == null) {
            return "无法上传空文件"
        }
        if (file.length() <= 0) {
            return "文件大小为0"
        }
        val name = file.name
        if (!name.contains(".")) {
            return "文件必须包含后缀名"
        }
        // Size is whole megabytes, rounded down by integer division, so a 5.9 MB file counts as 5
        // and passes a fileLimit of 5. A fileLimit of 0 turns the size check off.
        val limit = (file.length() / (1024 * 1024)).toInt()
        val fileLimit = QDLoginInfo.getInstance().fileLimit
        return if (fileLimit != 0 && limit > fileLimit) {
            "文件长度超出限制"
        } else {
            ""
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the screen leaves the foreground.
        hideSoftInput()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any voice clip still playing through QDRecorderUtil when the screen is destroyed.
        QDRecorderUtil.stopPlay()
    }

    override fun isTransparentForWindow(): Boolean {
        return false
    }

    override fun isGradientView(): View? {
        return null
    }

    override fun isGradientColor(): Boolean {
        return false
    }

    override fun handleStatusBarColor(): Int? {
        return 0
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_chat
    }

    override fun handleData() {

    }

    /**
     * 设置聊天id
     * @param chatId
     */
    fun setChatId(chatId: String?) {
        // Only updates the id field; nothing on screen is refreshed here.
        this.chatIdQD = chatId
    }

    /**
     * Also writes the name into the title view, which is null before initView runs, so only the
     * field changes in that case.
     */
    fun setChatName(chatName: String?) {
        this.chatNameQD = chatName
        tvTitleNameQD?.text = chatName
    }

    /**
     * Mode 0 comes from the smiley grid and mode 2 from the function grid; other modes are
     * ignored.
     */
    override fun onGridItemClickListener(mode: Int, index: Int, isDeleteItem: Boolean) {
        when (mode) {
            // 表情
            0 -> if (isDeleteItem) {
                // The grid's delete cell removes one character before the cursor instead of
                // inserting a smiley.
                deleteAChar()
            } else {
                val smiley = chatSmiley!!.getSmileyByIndex(index)
                insertCharsToEditText(smiley)
            }
            // 功能
            2 -> {
                val resId = chatFunc!!.getFuncID(index)
                onFuncItemClick(resId)
            }
        }
    }

    /**
     * 删除一个表情
     */
    protected open fun deleteAChar() {
        // Sends a DEL key press to the field, so it acts like the keyboard's backspace at the
        // cursor.
        etEditInfoQD?.onKeyDown(KeyEvent.KEYCODE_DEL,
                KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
    }

    /**
     * 表情插入EditText
     *
     * @param text
     */
    protected open fun insertCharsToEditText(text: CharSequence) {
        //获取焦点起始位置
        var start = etEditInfoQD?.selectionStart!!
        //获取焦点结束位置
        val end = etEditInfoQD?.selectionEnd!!
        //不等于 替换内容
        if (start != end) {
            // Selected text is removed first, so the smiley replaces it; with "abc" and a
            // selection from 1 to 2, a 2-character smiley gives a text of 4 characters.
            etEditInfoQD?.text?.delete(start, end)
        }
        // A negative selection start becomes 0, so the smiley goes at the front of the text.
        if (start < 0) {
            start = 0
        }
        etEditInfoQD?.text?.insert(start, text)
        // The cursor is placed just after the inserted text; inserting 2 characters at 1 leaves it
        // at 3.
        etEditInfoQD?.setSelection(start + text.length)
    }

    /**
     * Func按钮的点击事件
     *
     * @param itemID
     */
    protected open fun onFuncItemClick(itemID: Int) {
        // The request codes used here (1000 photo, 1003 video, 1004 images, 1001 file) are the
        // ones onActivityResult switches on.
        when (itemID) {
            // Without camera permission, the first tap only asks for it; the user must tap again
            // to open the camera.
            R.mipmap.im_chat_func_photo -> if (!AndPermission.hasPermissions(this, Permission.Group.CAMERA)) {
                QDUtils.getPermission(this, *Permission.Group.CAMERA)
            } else {
                JCamera.getInstance()
                        .allowPhoto(true)
                        .allowRecord(false)
                        .setMaxRecordTime(10)
                        .setRecordQuality(30)
                        .start(this, 1000)
            }
            // Opens the gallery picker for up to 9 images, with no camera, cropping or
            // single-select mode.
            R.mipmap.im_chat_func_image -> ImageSelector.builder()
                    .useCamera(false) // 设置是否使用拍照
                    .setCrop(false)  // 设置是否使用图片剪切功能。
                    .setJoinTakePhoto(false)
                    .setSingle(false)  //设置是否单选
                    .canPreview(true) //是否可以预览图片
                    .setMaxSelectCount(9) //图片的最大选择数量
                    .start(this, 1004)
            // This branch only asks for location permission; nothing is sent from here.
            R.mipmap.im_chat_func_location -> if (!AndPermission.hasPermissions(this, Permission.Group.LOCATION)) {
                QDUtils.getPermission(this, *Permission.Group.LOCATION)
            }
            R.mipmap.im_chat_func_file -> {
                val fileIntent = Intent(this, QDFileActivity::class.java)
                startActivityForResult(fileIntent, 1001)
            }
            // Video recording needs both camera and microphone permission and allows up to 10
            // seconds at the quality value 30.
            R.mipmap.im_chat_func_shoot -> if (!AndPermission.hasPermissions(this, Permission.CAMERA, Permission.RECORD_AUDIO)) {
                QDUtils.getPermission(this, Permission.CAMERA, Permission.RECORD_AUDIO)
            } else {
                JCamera.getInstance()
                        .allowPhoto(false)
                        .allowRecord(true)
                        .setMaxRecordTime(10)
                        .setRecordQuality(30)
                        .start(this, 1003)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }
            when (requestCode) {
                1001 -> {
                    // The file picker's result is sent without compression, as type "file".
                    val file = data.extras?.getSerializable(SELECTED_FILE_EXTRA) as File
                    doSendFile(file, "file")
                }
                1000 -> {
                    //拍照返回
                    val stringUrl = JCamera.getResultPath(data)
                    // The photo is compressed by Luban first, and only the compressed file is sent
                    // as an image; if compression fails, nothing is sent.
                    Luban.with(this).load(File(stringUrl))
                            .setCompressListener(object : OnCompressListener {
                                override fun onStart() {
                                }

                                override fun onSuccess(file: File) {
                                    doSendFile(file, "image")
                                }

                                override fun onError(e: Throwable) {
                                    e.printStackTrace()
                                }
                            }).launch()


                }
                1003 -> {
                    //短视频录制完成
                    val path = JCamera.getResultPath(data)
                    // The duration falls back to 0 when the result has no extras.
                    val duration = data.extras?.getInt("video_duration") ?: 0
                    val videoFile = File(path!!)
                    // Builds the first-frame file path from the video's name and path; this frame
                    // is compressed and used as the video's thumbnail.
                    val videoFisrtFrameFile = File(QDUtils.getVideoFirstPath(videoFile.name, path))
                    Luban.with(this).load(videoFisrtFrameFile)
                            .setCompressListener(object : OnCompressListener {
                                override fun onStart() {
                                }

                                override fun onSuccess(file: File) {
                                    doSendVideoFile(videoFile, file, duration.toLong())
                                }

                                override fun onError(e: Throwable) {
                                    e.printStackTrace()
                                }
                            }).launch()
                }
                1004 -> {
                    val result = data.getStringArrayListExtra("select_result")
                    if (result != null) {
                        for (item in result) {
                            // Each selected image is compressed and sent on its own, so choosing 9
                            // images gives 9 image messages; a failed compression is skipped
                            // silently.
                            Luban.with(this).load(File(item))
                                    .setCompressListener(object : OnCompressListener {
                                        override fun onStart() {
                                        }

                                        override fun onSuccess(file: File) {
                                            doSendFile(file, "image")
                                        }

                                        override fun onError(e: Throwable) {

                                        }
                                    }).launch()
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示功能
     */
    private fun showFucLayout() {
        // Hides the keyboard before the panel opens, so the panel takes the space at the bottom of
        // the screen.
        hideSoftInput()
        setVisible(llFuncLayout)
        // Each grid is shown or hidden only if its view exists, and the smiley flag is cleared, so
        // the two panels never show together.
        if (smileyGrid!!.gridView != null) {
            setGone(smileyGrid!!.gridView)
        }
        if (funcGrid!!.gridView != null) {
            setVisible(funcGrid!!.gridView)
        }
        isSmileOpen = false
    }

    /**
     * Empty hooks; this class calls doSendAudioFile from the voice gesture and doSendVideoFile
     * from onActivityResult, and sending only happens where a subclass overrides them.
     */
    protected open fun doSendAudioFile(file: File?, duration: Long) {}
    protected open fun doSendVideoFile(file: File?, picFile: File?, duration: Long) {}
    protected open fun doSendLocation(bean: QDLocationBean?) {}
    /**
     * 发送自定义消息
     *
     * @param extData： 消息内容body
     * @param subject： 消息类型
     */
    protected open fun doSendCustom(extData: String?, subject: String?) {}
    /**
     * Receives compressed images and picked files with type "image" or "file"; in this class it
     * does nothing.
     */
    protected open fun doSendFile(file: File?, type: String?) {}
}
