/*
 * Hosts the detail screen for one question: it picks which fragment to show from a type extra and
 * manages the collect star in the toolbar. start packs type and questionId into the Intent.
 * handleView reads them, fills the shared collect parameters, and attaches the chosen fragment
 * with questionId in its arguments. handleData asks SeekViewModel for the question, and the
 * ownQuestionStatus observer sets the first star state from its isCollect flag. Star taps send
 * problemCollectParams, and the problemCollect observer flips the local state on success.
 */
package com.brivitor.nongfu.view.seek.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.api.ProblemCollectParams
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.seek.detail.fragment.ExpertDetailFragment
import com.brivitor.nongfu.view.seek.detail.fragment.OthersDetailFragment
import com.brivitor.nongfu.view.seek.detail.fragment.OwnDetailFragment
import com.brivitor.nongfu.viewmodel.SeekViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.addFragment
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.removeFragment
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_seek_detail.*

class SeekDetailActivity : BaseActivity() {
    private var fragments: Fragment? = null
    private lateinit var seekViewModel: SeekViewModel
    // Starts as 2 and is overwritten from the Intent in handleView, which also falls back to 2
    // when the extra is absent.
    private var type: Int? = 2
    // Local copy of the question's collected state. It is set from the loaded question, then
    // flipped on each successful collect response instead of being read back from it.
    private var isCollect = false
    private var questionId: Long = 0
    // Built lazily with fixed fields. informationId and userId are filled in handleView before any
    // tap can send it.
    private val problemCollectParams: ProblemCollectParams by lazy {
        ProblemCollectParams(
            "",
            "9",
            "2",
            ""
        )
    }

    companion object {
        fun start(activity: Context, type: Int, questionId: Long) {
            val intent = Intent(activity, SeekDetailActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("questionId", questionId)
            activity.startAnimation(intent)
        }
    }

    override fun handleView() {
        seekViewModel =
            ViewModelProvider(this).get(SeekViewModel::class.java)
        type = intent.getIntExtra("type", 2)
        questionId = intent.getLongExtra("questionId", 0)
        // questionId is read first so that the collect parameters target this question.
        problemCollectParams.informationId = questionId.toString()
        problemCollectParams.userId = UserLocalData.getUserId().toString()
        // 0: own question, 1: expert view, 2: other users' question
        when (type) {
            0 -> {
                fragments = OwnDetailFragment()
            }
            1 -> {
                fragments = ExpertDetailFragment()
            }
            2 -> {
                fragments = OthersDetailFragment()
            }
        }
        val bundle = Bundle()
        bundle.putLong("questionId", questionId)
        // Each fragment variant reads questionId from these arguments.
        fragments?.arguments = bundle
        addFragment(this, R.id.flSeekDetail, fragments!!, "")
    }

    override fun handleData() {
        seekViewModel.requestOwnQuestion(questionId)
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_seek_detail
    }


    override fun watchListener() {
        ivToolBarBack.setOnClickListener {
            this.finishAnimation()
        }
        imgCollect.setOnClickListener {
            seekViewModel.requestOwnQuestion(problemCollectParams)
        }

        seekViewModel.problemCollect.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess) {
                // Example: the question loaded with isCollect false, the user taps the star and
                // the call succeeds, so isCollect becomes true and the filled star is shown. A
                // failed call leaves both unchanged but still shows the message.
                isCollect = !isCollect
                if (isCollect) {
                    imgCollect.setImageResource(R.mipmap.ic_order_stared)
                } else {
                    imgCollect.setImageResource(R.mipmap.ic_order_star)
                }
            }
            ToastUtil.show("${it.message}")
        })


        seekViewModel.ownQuestionStatus.observe(this, Observer {
            if (it.isSuccess) {
                val data = it.data
                // Counts as collected only when the flag is exactly true, so missing data or a
                // null flag shows the empty star.
                isCollect = if (data?.isCollect == true) {
                    imgCollect.setImageResource(R.mipmap.ic_order_stared)
                    true
                } else {
                    imgCollect.setImageResource(R.mipmap.ic_order_star)
                    false
                }
            } else {
                // The loading indicator is hidden here only on failure.
                mLoading.hideLoading()
            }
        })

        imgCollect.setOnClickListener {
            seekViewModel.requestOwnQuestion(problemCollectParams)
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the fragment that was added in handleView.
        removeFragment(this, fragments!!)
    }

}
