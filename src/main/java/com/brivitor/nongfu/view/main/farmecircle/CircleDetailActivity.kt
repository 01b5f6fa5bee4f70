/*
 * Shows a fixed-title circle detail screen whose back button closes it through finishAnimation and
 * whose delete button only pops up a custom toast view. It is opened through start, which launches
 * it with startAnimation, and handleData does no work.
 */
package com.brivitor.nongfu.view.main.farmecircle

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brivitor.nongfu.R
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation

class CircleDetailActivity :BaseActivity(){

    companion object{
        fun start(activity:Activity){
            activity.startAnimation(Intent(activity,CircleDetailActivity::class.java))
        }
    }

    override fun handleView() {
        findViewById<TextView>(R.id.tvToolBarTitle).text="我的圈子"
    }

    override fun watchListener() {
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener { finishAnimation() }
        findViewById<TextView>(R.id.tvFarmeDelete).setOnClickListener {
            // The toast view is inflated anew on every tap with a null parent, so each toast gets
            // its own detached view.
            ToastUtil.showToast(View.inflate(this,R.layout.toast_farme_delete_view,null))
        }
    }

    override fun handleData() {
    }

    override fun returnLayoutID(): Int  = R.layout.activity_circle_detail
}
