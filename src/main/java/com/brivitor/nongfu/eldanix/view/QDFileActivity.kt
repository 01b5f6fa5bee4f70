package com.brivitor.nongfu.eldanix.view

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.eldanix.util.QDSortUtil
import java.io.File

/**
 * 选择要发送的文件：目录在前，点目录进入，点文件返回（extra "selectedFile"）
 */
class QDFileActivity : QDBaseActivity() {

    private val root: File = Environment.getExternalStorageDirectory()
    private var dir: File = root
    private var files: List<File> = emptyList()
    private lateinit var listView: ListView

    override fun returnLayoutID() = R.layout.activity_file_display

    // QDBaseActivity (Java) does not take StatusBarCallBack's Kotlin defaults
    override fun handleStatusBarColor(): Int? = 0
    override fun isTransparentForWindow() = false
    override fun isGradientColor() = false
    override fun isGradientView(): android.view.View? = null

    override fun handleView() {
        findViewById<TextView>(R.id.tv_title_name).text = "选择文件"
        listView = ListView(this)
        findViewById<FrameLayout>(R.id.frame_layout).addView(listView)
    }

    override fun watchListener() {
        findViewById<android.view.View>(R.id.iv_toolbar_back).setOnClickListener { onBackPressed() }
        listView.setOnItemClickListener { _, _, position, _ ->
            val file = files[position]
            if (file.isDirectory) {
                show(file)
            } else {
                setResult(Activity.RESULT_OK, Intent().putExtra("selectedFile", file))
                finish()
            }
        }
    }

    override fun handleData() {
        show(root)
    }

    private fun show(folder: File) {
        dir = folder
        files = QDSortUtil.sortFile(folder.listFiles()?.filter { !it.isHidden }?.toMutableList() ?: mutableListOf())
        findViewById<TextView>(R.id.tv_title_subname).text = folder.path
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, files.map { if (it.isDirectory) it.name + "/" else it.name })
    }

    override fun onBackPressed() {
        if (dir != root && dir.parentFile != null) show(dir.parentFile!!) else super.onBackPressed()
    }
}
