/*
 * Shows the detail of a question from another user, with the expert's answers listed below it.
 * handleView inflates a header for the question and expert fields and places it above the answers
 * in the RecyclerView adapter. handleData starts the question request. In handleWatchListener, a
 * successful question reply fills the header and, when an expert is assigned, starts a second
 * request for that expert's detail. One loading view is shown at the start and hidden by whichever
 * reply ends this chain. The lateinit views and the view model are assigned in handleView, so it
 * has to run before the other two handlers touch them.
 */
package com.brivitor.nongfu.view.seek.detail.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterExpertAnswerother
import com.brivitor.nongfu.adapter.LabelAdapter
import com.brivitor.nongfu.respository.api.ProblemCollectParams
import com.brivitor.nongfu.respository.bean.SeekExpertBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.seek.OnlineAndExpertSeekActivity
import com.brivitor.nongfu.viewmodel.SeekViewModel
import com.brivitor.nongfu.widget.StarRatingBar
import com.brivitor.nongfu.widget.gridphoto.GridPhotoView
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isInvalid
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.stringToList
import com.galvimex.core.widget.flowview.TagFlowLayout
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout

class OthersDetailFragment : BaseFragment() {
    /**
     * Holds the header inflated in handleView; it stays null until then and is shown only through
     * the adapter's header slot.
     */
    var header: View? = null

    /** 问题id */
    var questionId: Long = 0

    private lateinit var seekViewModel: SeekViewModel
    private lateinit var llExpertContent: LinearLayout
    private lateinit var ivExpertIcon: ImageView
    private lateinit var tvExpertName: TextView
    private lateinit var tvRoleName: TextView
    private lateinit var tvType: TextView
    private lateinit var tvAddress: TextView
    private lateinit var tvCreateTime: TextView
    private lateinit var mStarRatingBar: StarRatingBar
    private lateinit var tvQuestionTitle: TextView
    private lateinit var flowQuestion: TagFlowLayout
    private lateinit var mGridPhotoView: GridPhotoView
    private lateinit var tvQuestionInfo: TextView
    private lateinit var tvQuestionAddress: TextView
    private lateinit var tvFollow: TextView

    private lateinit var adapterExpertAnswer: AdapterExpertAnswerother

    private var mSeekExpertBean: SeekExpertBean? = null

    /**
     * Created lazily on first access in handleView, where its informationId and userId are
     * overwritten with the question id and the current user id.
     */
    private val problemCollectParams by lazy {
        ProblemCollectParams(
            "", "9",
            "2", ""
        )
    }

    override fun returnLayoutID(): Int {
        return R.layout.fragment_seek_other_detail
    }

    override fun handleView() {

        seekViewModel = ViewModelProvider(this).get(SeekViewModel::class.java)

        // Bundle.getLong returns 0 when the key is absent, but the !! throws if the fragment has
        // no arguments bundle at all.
        questionId = arguments?.getLong("questionId")!!

        problemCollectParams.informationId = questionId.toString()
        problemCollectParams.userId = UserLocalData.userId.toString()

        //头布局
        header = View.inflate(activity, R.layout.layout_seek_other_detail_header, null)
        //专家信息布局
        llExpertContent = header!!.findViewById(R.id.llExpertContent)
        //专家头像
        ivExpertIcon = header!!.findViewById(R.id.ivExpertIcon)
        //专家姓名
        tvExpertName = header!!.findViewById(R.id.tvExpertName)
        //专家角色
        tvRoleName = header!!.findViewById(R.id.tvRoleName)
        //专家类别
        tvType = header!!.findViewById(R.id.tvType)
        //专家地址
        tvAddress = header!!.findViewById(R.id.tvAddress)
        //问题/回答创建时间
        tvCreateTime = header!!.findViewById(R.id.tvCreateTime)
        //星级评价
        mStarRatingBar = header!!.findViewById(R.id.mStarRatingBar)
        //问题标题
        tvQuestionTitle = header!!.findViewById(R.id.tvQuestionTitle)
        //问题类型
        flowQuestion = header!!.findViewById(R.id.flowQuestion)
        //问题描述
        tvQuestionInfo = header!!.findViewById(R.id.tvQuestionInfo)
        //问题地址
        tvQuestionAddress = header!!.findViewById(R.id.tvQuestionAddress)
        //问题图片
        mGridPhotoView = header!!.findViewById(R.id.mGridPhotoView)
        //是否关注
        tvFollow = header!!.findViewById(R.id.tvFollow)

        // The adapter starts with no rows, and addHeaderView keeps the question header above the
        // answers. The answer rows arrive later through setNewData once a question with an expert
        // loads.
        adapterExpertAnswer = AdapterExpertAnswerother(null)
        adapterExpertAnswer.addHeaderView(header)
        //列表
        requireView().findViewById<RecyclerView>(R.id.rvSeekOther).adapter =
            adapterExpertAnswer
    }

    override fun handleData() {

        // The loading view stays up across both requests. It is hidden in the failure branch, in
        // the no-expert branch, or when the expert detail reply arrives.
        requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoadingView()
        //获取问题详情
        seekViewModel.requestOwnQuestion(questionId)
    }

    override fun handleWatchListener() {

        seekViewModel.ownQuestionStatus.observe(this, Observer {
            if (it.isSuccess) {
                val data = it.data

                tvQuestionTitle.text = data?.questionTitle.toString()
                tvQuestionInfo.text = data?.questionContents.toString()
                tvQuestionAddress.text = data?.address.toString()
                mStarRatingBar.setIsClickable(false)

                if (data?.questionType != null) {
                    // The type field is a comma-separated string, and each piece becomes one tag.
                    // For example, "a,b" gives two tags, "a" and "b".
                    val lstTempString = data.questionType.toString().split(",")
                    flowQuestion.adapter =
                        LabelAdapter(
                            requireContext(),
                            lstTempString.toMutableList(),
                            R.layout.layout_expert_type_flowtag2
                        )
                }

                // A missing rating falls back to zero stars. The bar was made non-clickable just
                // above, so it only displays the score.
                if (data?.evaluateNum != null) {
                    mStarRatingBar.setStarMark(data.evaluateNum)
                } else {
                    mStarRatingBar.setStarMark(0.toFloat())
                }

                // Videos take precedence over images. TextUtils.isEmpty counts null as empty, so
                // the image list is used only when there is no video string. Otherwise the video
                // list goes into the same grid view.
                val imagesUrl: MutableList<String>?
                if (TextUtils.isEmpty(data?.questionVideos)) {
                    imagesUrl = data?.questionImgs?.let { imgs -> stringToList(imgs) }
                    mGridPhotoView.setData(imagesUrl)
                } else {

                    imagesUrl = data?.questionVideos?.let { videos -> stringToList(videos) }
                    mGridPhotoView.setData(imagesUrl)
                }

                tvCreateTime.text = data?.createDate.toString()

                // With no expert, no expert request follows, so the loading view is hidden here
                // and the expert block is handed to setGone.
                if (data?.expertId == null) {
                    requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading)
                        .hideLoadingView()
                    setGone(llExpertContent)
                } else {
                    setVisible(llExpertContent)

                    // The loading view is left visible here on purpose. The seekExpertDetail
                    // observer hides it when this request returns.
                    seekViewModel.requestSeekExpertDetail(data?.expertId.toString())

                    // Answer rows are loaded only on this branch, so a question without an expert
                    // shows just the header.
                    adapterExpertAnswer.setNewData(data?.questionMxs)
                }

            } else if (it.isInvalid) {
                // An invalid result sends the user to login and closes the hosting activity,
                // leaving this fragment with it.
                LoginActivity.start(activity!!)
                activity!!.finish()
            } else {
                requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoadingView()
                ToastUtil.show(it.message.toString())
            }
        })

        seekViewModel.seekExpertDetail.observe(this, Observer {
            // Hidden before the result is checked, so both success and failure end the loading
            // that began in handleData.
            requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoadingView()
            if (it.isSuccess) {
                mSeekExpertBean = it.data
                // headImg is appended directly after the fixed image path, so it must carry its
                // own leading separator.
                ivExpertIcon.setImageURL("http://oss.cdn-host.example/images${mSeekExpertBean?.headImg}")

                tvExpertName.text = mSeekExpertBean?.trueName.toString()
                tvRoleName.text = mSeekExpertBean?.roleName.toString()
                tvType.text = mSeekExpertBean?.expertType.toString()
                tvAddress.text = mSeekExpertBean?.workingUnit.toString()
                // Passes the expert to the adapter so the answer rows can show the expert's
                // details alongside each answer.
                adapterExpertAnswer.setExpertInfo(mSeekExpertBean)
            } else {
                ToastUtil.show(it.message.toString())
            }
        })

        seekViewModel.followExpertStatus.observe(this, Observer {
            // This observer only reports the outcome as a toast. The follow label is changed
            // solely by the expertDetailNumStatus observer below.
            requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
            if (it.isSuccess) {
                ToastUtil.show("请求成功")
            } else {
                ToastUtil.show("请求失败")
            }
        })

        seekViewModel.expertDetailNumStatus.observe(this, Observer {
            if (it.isSuccess) {
                val data = it.data
                // The !! throws if a successful reply carries no data or a null isFocus.
                if (data?.isFocus!!) {
                    tvFollow.text = "已关注"
                } else {
                    tvFollow.text = "关注"
                }
            }
        })


        // The expert id comes from mSeekExpertBean, which is set only after a successful expert
        // detail reply. The !! throws if no user id is stored locally.
        tvFollow.setOnClickListener {
            requireView().findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoading()
            seekViewModel.requestExpertFollow(
                mSeekExpertBean?.id.toString(),
                UserLocalData.userId!!
            )
        }


        // Opens the seek activity with argument 0 without closing this screen.
        requireView().findViewById<TextView>(R.id.tvOwnSeek).setOnClickListener {
            OnlineAndExpertSeekActivity.start(activity!!, 0)
        }

    }
}
