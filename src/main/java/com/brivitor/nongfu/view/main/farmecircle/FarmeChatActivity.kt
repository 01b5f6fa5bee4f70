/*
 * Shows a chat screen that only sets its toolbar title and closes through finishAnimation when the
 * back icon is tapped; start launches it with startAnimation, and it loads no data.
 */
package com.brivitor.nongfu.view.main.farmecircle

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.brivitor.nongfu.R
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation

class FarmeChatActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startAnimation(Intent(activity, FarmeChatActivity::class.java))
        }
    }

    override fun handleView() {
        findViewById<TextView>(R.id.tvToolBarTitle).text = "聊天"
    }

    override fun watchListener() {
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener { finishAnimation() }
    }

    /**
     * Left empty, so the screen shows only what its layout declares.
     */
    override fun handleData() {

    }

    override fun returnLayoutID() = R.layout.activity_farme_chat
}
