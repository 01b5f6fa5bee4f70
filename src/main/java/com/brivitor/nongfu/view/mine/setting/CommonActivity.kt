/*
 * General settings page that shows the cache size and lets the user clear it. handleData wires the
 * click listeners through initToggleButton and then fills tvCache from
 * FileUtils.getTotalCacheSize. Confirming the dialog calls FileUtils.clearAllCache and then reads
 * the size again, so the label shows the new total. watchListener stays empty because the
 * listeners are set from handleData.
 */
package com.brivitor.nongfu.view.mine.setting

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brivitor.nongfu.R
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.FileUtils

/**
 * 我的-设置-通用设置
 */
class CommonActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, CommonActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_common
    }

    override fun handleView() {
        findViewById<TextView>(R.id.tvToolBarTitle).text = "通用"
    }

    override fun handleData() {
        initToggleButton()
        getCacheSize()
    }

    /**
     * Reads the size fresh on each call and is used both on load and after clearing.
     */
    private fun getCacheSize() {
        findViewById<TextView>(R.id.tvCache).text = FileUtils.getTotalCacheSize(this)
    }

    override fun watchListener() {

    }

    private fun initToggleButton() {
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rlClearCache).setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setMessage("确认清除缓存吗？")
            // Cancel only closes the dialog and leaves the cache untouched.
            builder.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            // clearAllCache runs on the main thread inside this callback. getCacheSize must come
            // after it, or the label would keep showing the old size.
            builder.setPositiveButton("确定") { dialog, _ ->
                dialog?.dismiss()
                FileUtils.clearAllCache(this)
                getCacheSize()
            }
            builder.create().show()
        }
    }
}
