/*
 * Shows a title and a block of text handed over by the caller. start packs both strings into
 * Intent extras under the keys titleName and content, and handleView reads them back into the
 * toolbar title and the info text. The back arrow closes the screen through finishAnimation.
 */
package com.brivitor.nongfu.view.shopping

import android.content.Context
import android.content.Intent
import com.brivitor.nongfu.R
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.finishAnimation
import kotlinx.android.synthetic.main.activity_notice.*

class NoticeActivity : BaseActivity() {

    override fun handleView() {

        val titleName = intent.getStringExtra("titleName")
        val content = intent.getStringExtra("content")

        tvToolBarTitle.text = titleName.toString()
        tvInfo.text = content.toString()
    }

    override fun watchListener() {
        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }
    }

    override fun handleData() {

    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_notice
    }

    companion object {
        @JvmStatic
        fun start(context: Context, titleName: String, content: String) {
            // These extra keys must match the ones read in handleView, or the screen shows no
            // passed text.
            val intent = Intent(context, NoticeActivity::class.java).putExtra("titleName", titleName).putExtra(
                    "content", content)
            context.startActivity(intent)
        }
    }
}
