/*
 * Shows one expert's profile: it reads an expert id from the launching Intent, requests that
 * expert's details on every resume, and fills the views as SeekViewModel results arrive through
 * LiveData observers. seekViewModel is created in handleView, and watchListener and onResume both
 * use it, so handleView has to run before them. Five observed streams cover the profile, the
 * counts, the answer list, the follow result and the service-range check. Click handlers send
 * follow and service-range requests or open other screens, using expertId and UserLocalData. The
 * loading overlay is shown before a request and hidden in the matching observer or early return.
 */
package com.brivitor.nongfu.view.seek.detail

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterOnlineItem
import com.brivitor.nongfu.adapter.LabelAdapter
import com.brivitor.nongfu.respository.bean.ExpertDetailBean
import com.brivitor.nongfu.respository.bean.ExpertDetailNumBean
import com.brivitor.nongfu.respository.bean.ExpertFollowBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.seek.OnlineAndExpertSeekActivity
import com.brivitor.nongfu.viewmodel.SeekViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.widget.DialogUtil
import kotlinx.android.synthetic.main.activity_expert_detail.*

class ExpertDetailActivity : BaseActivity() {
    lateinit var seekViewModel: SeekViewModel
    // Starts as "0", but handleData overwrites it with the Intent extra, which is null when the
    // extra is missing.
    var expertId: String? = "0"
    private lateinit var adapterOnlineItem: AdapterOnlineItem

    companion object {
        /**
         * Stores the id under the key "expertId", which handleData reads back.
         */
        fun start(activity: Context, expertId: String) {
            val intent = Intent(activity, ExpertDetailActivity::class.java)
            intent.putExtra("expertId", expertId)
            activity.startAnimation(intent)
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_expert_detail
    }

    override fun handleView() {
        tvToolBarTitle.text = "专家详情"
        seekViewModel = ViewModelProvider(this).get(SeekViewModel::class.java)

        // The adapter starts with no items and is filled only by the expertAnswerStatus observer.
        adapterOnlineItem = AdapterOnlineItem(R.layout.layout_expert_answer_item, null)
        rvAnswer.isNestedScrollingEnabled = false
        rvAnswer.adapter = adapterOnlineItem
    }

    override fun handleData() {
        mLoading.showLoadingView()
        // The overlay shown here is hidden by the expertDetailStatus observer, on success and on
        // failure.
        expertId = intent.getStringExtra("expertId")
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning from another screen fetches the profile again.
        seekViewModel.requestExpertDetailInfo(expertId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any dialog DialogUtil still has open, such as the out-of-scope dialog.
        DialogUtil.dissDialog()
    }

    override fun watchListener() {
        seekViewModel.expertDetailStatus.observe(this, Observer {
            //关闭loading状态框
            mLoading.hideLoadingView()
            if (it.isSuccess()) {
                val data: ExpertDetailBean? = it.data
                // Calling toString on a null value gives the text "null", so a missing bean or
                // field shows as "null" here and in the similar lines below.
                tvExpertName.text = data?.name.toString()
                tvRoleName.text = data?.roleName.toString()
                // Only the exact role name "农业专家" gets the green background; any other value,
                // including "null", gets yellow.
                if (data?.roleName.toString() == "农业专家") {
                    tvRoleName.setBackgroundResource(R.drawable.shape_green_3radius)
                } else {
                    tvRoleName.setBackgroundResource(R.drawable.shape_yellow_3radius)
                }
                tvExpertAddress.text = data?.workingUnit.toString()
                tvExpertTitle.text = "技术职称：${data?.expertTypeName}"
                tvExpertExperience.text = "从业经验：${data?.workingLife}年经验"

                ivExpertIcon.setImageURL(
                    "http://images.example/images" + "${data?.headImg}", R.drawable.shape_gray_5radius
                )
                tvExpertDes.text = data?.memberDesc.toString()

                // 地址
                val sprovinceCode = data?.sprovinceCode ?: ""
                val scityCode = data?.scityCode ?: ""
                val sareaCode = data?.sareaCode ?: ""
                // The three codes are joined with no separator, and the address row is hidden only
                // when all three are null or empty.
                val sequence =
                    sprovinceCode + scityCode + sareaCode
                if (sequence.isEmpty()) {
                    tvAddress.setGone()
                } else {
                    tvAddress.setVisible()
                    tvAddress.text = sequence
                }

                // Each comma-separated value becomes one label; for example, "a,b" gives two
                // labels, and a null field gives one label reading "null".
                val field = data?.goodAtField.toString().split(",")
                val crop = data?.goodAtType.toString().split(",")
                val address = data?.saddressDetail.toString().split(",")

                flowField.adapter = LabelAdapter(this, field.toMutableList())
                flowCropType.adapter = LabelAdapter(this, crop.toMutableList())
                flowAddress.adapter = LabelAdapter(this, address.toMutableList())
            } else {
                ToastUtil.show(it.message.toString())
            }
        })

        //详情问答量
        seekViewModel.expertDetailNumStatus.observe(this, Observer {
            if (it.isSuccess()) {
                val data: ExpertDetailNumBean? = it.data
                // A null counts bean shows an empty ratio and the no-rating text; otherwise a
                // ratio of 95 is shown as "95%".
                if (data == null) {
                    tvPraisiesRatio.text = ""
                    tvPraisiesRatioSub.text = "暂无评价"
                } else {
                    tvPraisiesRatio.text = "${data.praisiesRatio}%"
                }
                tvHDNum.text = data?.questions.toString()
                tvFansNum.text = data?.followers.toString()
                // The comparison with true treats a null isFocus as not followed.
                tvFollow.text = if (data?.isFocus == true) "已关注" else "关注"
            }
        })

        seekViewModel.expertAnswerStatus.observe(this, Observer {
            if (it.isSuccess()) {
                val data = it.data
                // A null or empty list shows the tvInfo placeholder instead of the list, which
                // also leaves the adapter empty for the tvMore check.
                if (data?.records.isNullOrEmpty()) {
                    tvInfo.visibility = TextView.VISIBLE
                    rvAnswer.visibility = RecyclerView.GONE
                } else {
                    tvInfo.visibility = TextView.GONE
                    rvAnswer.visibility = RecyclerView.VISIBLE
                    adapterOnlineItem.setNewData(data?.records)
                }
            }
        })
        seekViewModel.followExpertStatus.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                val data: ExpertFollowBean? = it.data
                // A non-null bean is taken to mean the expert is now followed, and a null bean
                // that the follow was removed.
                if (data != null) {
                    ToastUtil.show("成功关注")
                } else {
                    ToastUtil.show("取消关注")
                }
            } else {
                ToastUtil.show(it.message.toString())
            }
        })

        //预约专家模块
        seekViewModel.expertServiceRange.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                // true means the user is inside the expert's service range; false and a failed
                // request both show the same out-of-scope dialog.
                val data = it.data!!
                if (data) {
                    if (UserLocalData.checkIsLogin()) {
                        OnlineAndExpertSeekActivity.start(this, 1, expertId)
                    } else {
                        LoginActivity.start(this)
                    }
                } else {
                    // imgClosePop is the only view id passed for clicks, and clicking it dismisses
                    // the dialog.
                    DialogUtil.showDialog(this,
                        R.layout.dialog_appointment_no_in_scope,
                        listOf(R.id.imgClosePop),
                        object :
                            DialogUtil.OnClickListener {
                            override fun setOnClickListener(view: View) {
                                DialogUtil.dissDialog()
                            }
                        })
                }
            } else {
                DialogUtil.showDialog(this,
                    R.layout.dialog_appointment_no_in_scope,
                    listOf(R.id.imgClosePop),
                    object :
                        DialogUtil.OnClickListener {
                        override fun setOnClickListener(view: View) {
                            DialogUtil.dissDialog()
                        }
                    })
            }
        })

        //关注
        tvFollow.setOnClickListener {
            mLoading.showLoading()
            val userId = UserLocalData.userId
            // The id is forced non-null, so this handler expects a stored user id; the result
            // arrives in the followExpertStatus observer.
            seekViewModel.requestExpertFollow(expertId, userId!!)
        }

        //预约上门
        tvGoDoorService.setOnClickListener {
            mLoading.showLoading()
            // This blocks booking oneself; the overlay is hidden before returning because no
            // request is sent that would hide it.
            if (expertId == UserLocalData.userId) {
                ToastUtil.show("自己不能预约自己上门服务")
                mLoading.hideLoading()
                return@setOnClickListener
            }
            // The user's street and the expert id are sent together, and a null expertId becomes
            // the string "null"; the result arrives in expertServiceRange.
            seekViewModel.requestExpertServiceRange(
                UserLocalData.userStreet, expertId.toString()
            )
        }
        //请专家解答
        tvSeekExpert.setOnClickListener {
            if (UserLocalData.checkIsLogin()) {
                // Opens the same screen with 0, where the in-range booking path passes 1; users
                // who are not logged in go to login instead.
                OnlineAndExpertSeekActivity.start(this, 0, expertId)
            } else {
                LoginActivity.start(this)
            }
        }
        //更多请求
        tvMore.setOnClickListener {
            // The question list opens only after at least one answer has been loaded into the
            // adapter.
            if (adapterOnlineItem.data.isEmpty()) {
                ToastUtil.show("暂无回答的问题列表")
                return@setOnClickListener
            }
            QuestionListActivity.start(this, expertId)
        }

        // The toolbar back button closes the screen with the exit animation.
        ivToolBarBack.setOnClickListener { finishAnimation() }
    }
}
