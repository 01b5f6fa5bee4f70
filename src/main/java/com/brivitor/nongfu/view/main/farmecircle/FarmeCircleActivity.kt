/*
 * Hosts one of two circle fragments, chosen by the "type" extra that start puts on the intent,
 * inside fameCircleContent, and sets the matching header title. The add icon opens
 * SendCircleActivity, the back icon closes with finishAnimation, and onDestroy removes the
 * fragment that handleView stored.
 */
package com.brivitor.nongfu.view.main.farmecircle

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brivitor.nongfu.R
import com.brivitor.nongfu.view.main.farmecircle.fragment.FarmeCircleFragment
import com.brivitor.nongfu.view.main.farmecircle.fragment.MyCircleFragment
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.addFragment
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.removeFragment
import com.galvimex.core.extendclass.startAnimation

class FarmeCircleActivity : BaseActivity() {

    /**
     * Assigned only in handleView and read in onDestroy, so it must be set by then or the lateinit
     * access throws.
     */
    lateinit var fragment: Fragment
    companion object {
        fun start(activity: Activity,type:Int) {
            val intent=Intent(activity, FarmeCircleActivity::class.java)
            intent.putExtra("type",type)
            activity.startAnimation(intent)
        }
    }

    override fun handleView() {
        // A missing extra reads as 0, so type 0 or no extra gives MyCircleFragment tagged
        // "myCircle"; any other value, such as start(activity, 1), gives FarmeCircleFragment
        // tagged "fameCircle".
        if(intent.getIntExtra("type",0)==0){
            findViewById<TextView>(R.id.tvFameTitle).text="我的圈子"
            fragment=MyCircleFragment()
            addFragment(R.id.fameCircleContent,fragment,"myCircle")
        }else{
            findViewById<TextView>(R.id.tvFameTitle).text="农业圈"
            fragment=FarmeCircleFragment()
            addFragment(R.id.fameCircleContent,fragment,"fameCircle")
        }
    }

    override fun watchListener() {
        findViewById<ImageView>(R.id.ivCircleAdd).setOnClickListener {
            SendCircleActivity.start(this)
        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finishAnimation()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        removeFragment(fragment)
    }

    override fun handleData() {
    }

    override fun returnLayoutID() =R.layout.activity_farme_circle
}
