/*
 * Shows the user's comments in a vertical RecyclerView. The adapter is built once in handleView
 * from a fixed list of seven CommentBean entries. handleData loads nothing, so the list does not
 * change while the screen is open. Only the back button is wired, and it closes the screen with
 * the shared finish animation.
 */
package com.brivitor.nongfu.view.mine.order

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterMyComment
import com.brivitor.nongfu.respository.bean.CommentBean
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_my_comments.*

class MyCommentsActivity : BaseActivity() {


    lateinit var adapterMyComment : AdapterMyComment
    override fun handleView() {
        tvToolBarTitle.text = "我的评价"
        // The first entry gets 1 and the other six get 2; how AdapterMyComment renders each value
        // is decided in that adapter.
        adapterMyComment = AdapterMyComment(arrayListOf(
            CommentBean(1),
            CommentBean(2),
            CommentBean(2),
            CommentBean(2),
            CommentBean(2),
            CommentBean(2),
            CommentBean(2)
        ))
        val layoutManager = LinearLayoutManager(this)
        rvComment.layoutManager = layoutManager
        rvComment.adapter = adapterMyComment
    }

    override fun watchListener() {
        ivToolBarBack.setOnClickListener { finishAnimation() }
    }

    override fun handleData() {

    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_my_comments
    }

    companion object {
        /**
         * No extras are passed, so the screen always opens with the same fixed list.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, MyCommentsActivity::class.java)
            activity.startAnimation(intent)
        }
    }
}
