/*
 * Shows a review-status screen with a fixed title, where both the toolbar back button and the
 * reset button simply close it through finishAnimation.
 */
package com.brivitor.nongfu.view.main.farmecircle

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.brivitor.nongfu.R
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation

class ExamineStatusActivity :BaseActivity(){
    companion object{
        fun start(activity:Activity){
            activity.startAnimation(Intent(activity,ExamineStatusActivity::class.java))
        }
    }


    override fun handleView() {
        findViewById<TextView>(R.id.tvToolBarTitle).text="审核状态"
    }

    override fun handleData() {
        // The back button listener is attached here rather than in watchListener, so it is bound
        // only when handleData runs.
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener { finishAnimation() }
    }

    override fun watchListener() {
        findViewById<Button>(R.id.btnReset).setOnClickListener { finishAnimation() }
    }

    override fun returnLayoutID()=R.layout.activity_examine_status
}
