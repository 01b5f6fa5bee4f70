/*
 * Shows the "my releases" page, hosting one of two list fragments chosen by the int "type" extra
 * that start puts on the intent. handleView reads the extra, creates the matching fragment and
 * adds it to mFrameLayoutRelease under the tag "NJZJ". The instance is kept in a lateinit field so
 * that onDestroy can remove the same fragment. handleView must therefore run before onDestroy.
 */
package com.brivitor.nongfu.view.mine.release

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brivitor.nongfu.R
import com.brivitor.nongfu.view.mine.release.fragment.ExpertReleaseFragment
import com.brivitor.nongfu.view.mine.release.fragment.ServiceReleaseFragment
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.addFragment
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.removeFragment
import com.galvimex.core.extendclass.startAnimation

/**
 * 我的-发布
 */
class ReleaseActivity : BaseActivity() {

    companion object {
        /**
         * type 0 selects the expert list, and any other value, such as 1 or -1, selects the
         * service list.
         */
        fun start(activity: Activity, type: Int) {
            val intent = Intent(activity, ReleaseActivity::class.java)
            intent.putExtra("type", type)
            activity.startAnimation(intent)
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_release
    }

    /**
     * Assigned only in handleView and read in onDestroy; reaching onDestroy first would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var fragment: Fragment

    var type = 0

    override fun handleView() {
        findViewById<TextView>(R.id.tvToolBarTitle).text = "我的发布"

        // A missing extra falls back to 0, so an intent built without start still shows the expert
        // list.
        type = intent.getIntExtra("type", 0)

        if (type == 0) {
            fragment = ExpertReleaseFragment()
            addFragment(
                R.id.mFrameLayoutRelease,
                fragment, "NJZJ"
            )
        } else {
            fragment = ServiceReleaseFragment()
            addFragment(
                R.id.mFrameLayoutRelease,
                fragment, "NJZJ"
            )
        }
    }

    override fun handleData() {
    }

    override fun watchListener() {
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finishAnimation()
        }

    }

    /**
     * Removes the fragment that handleView added, after the superclass teardown has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeFragment(fragment)
    }
}
