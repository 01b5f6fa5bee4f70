/*
 * Shows one of the user's own questions as a list: the question and the first expert reply sit in
 * a header view, further replies fill the rows, and a footer lists notified experts. handleData
 * reads the question id, registers on the event bus and asks the view model for the question.
 * handleWatchListener observes two results: the question result fills the header and can start a
 * second request for the expert, whose result fills the expert row. Every MessageQuestionMx posted
 * while registered reloads the question. The view model and adapters are lateinit, so handleView
 * must run before the other two hooks.
 */
package com.brivitor.nongfu.view.seek.detail.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterExpertAnswer
import com.brivitor.nongfu.adapter.AdapterNoticationExpertItem
import com.brivitor.nongfu.adapter.LabelAdapter
import com.brivitor.nongfu.eldanix.widget.CircleImageView
import com.brivitor.nongfu.respository.api.ProblemCollectParams
import com.brivitor.nongfu.respository.bean.MessageQuestionMx
import com.brivitor.nongfu.respository.bean.SeekExpertBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.news.AgainAskActivity
import com.brivitor.nongfu.viewmodel.SeekViewModel
import com.brivitor.nongfu.widget.gridphoto.GridPhotoView
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.stringToList
import com.galvimex.core.widget.flowview.TagFlowLayout
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout
import kotlinx.android.synthetic.main.fragment_seek_own_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OwnDetailFragment : BaseFragment() {

    lateinit var seekViewModel: SeekViewModel
    /**
     * Inflated without a parent. Each lazy view below is looked up inside it, so reading any of
     * them inflates the header first.
     */
    private val viewHeader: View by lazy {
        View.inflate(requireContext(), R.layout.layout_seek_seedstatus, null)
    }
    private val tvQuestionTime: TextView by lazy {
        viewHeader.findViewById(R.id.tvQuestionTime)
    }
    private val tvQuestionTitle: TextView by lazy {
        viewHeader.findViewById(R.id.tvQuestionTitle)
    }
    private val mGridPhotoView: GridPhotoView by lazy {
        viewHeader.findViewById(R.id.mGridPhotoView)
    }
    private val tvQuestionInfo: TextView by lazy {
        viewHeader.findViewById(R.id.tvQuestionInfo)
    }
    private val tvQuestionAddress: TextView by lazy {
        viewHeader.findViewById(R.id.tvQuestionAddress)
    }
    private val llAnserQution: LinearLayout by lazy {
        viewHeader.findViewById(R.id.llAnserQution)
    }
    private val tvAnswerState: TextView by lazy {
        viewHeader.findViewById(R.id.tvAnswerState)
    }
    private val flowQuestion: TagFlowLayout by lazy {
        viewHeader.findViewById(R.id.flowQuestion)
    }
    private val tvAnserTime: TextView by lazy {
        viewHeader.findViewById(R.id.tvAnserTime)
    }
    private val tvExpertAswer: TextView by lazy {
        viewHeader.findViewById(R.id.tvExpertAswer)
    }
    private val ivExperIcon: ImageView by lazy {
        viewHeader.findViewById(R.id.ivExperIcon)
    }
    private val tvExpertName: TextView by lazy {
        viewHeader.findViewById(R.id.tvExpertName)
    }
    private val tvName: TextView by lazy {
        viewHeader.findViewById(R.id.tvName)
    }
    private val tvAddress: TextView by lazy {
        viewHeader.findViewById(R.id.tvAddress)
    }
    private val ivIcon: CircleImageView by lazy {
        viewHeader.findViewById(R.id.ivIcon)
    }

    /**
     * The footer is shown only when the question has a non-empty platUserInfo list, which its
     * RecyclerView displays.
     */
    private val viewBottom: View by lazy {
        View.inflate(requireContext(), R.layout.layout_seek_noticationexpert, null)
    }
    private val mRecyclerView: RecyclerView by lazy {
        viewBottom.findViewById(R.id.mRecyclerView)
    }

    /**
     * Both adapters are created in handleView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapterExpertAnswer: AdapterExpertAnswer
    lateinit var mAdapterNoticationExpertItem: AdapterNoticationExpertItem

    /**
     * Stays 0 until handleData reads it. It is reused by the event reload and the re-ask click.
     */
    var questionId: Long = 0
    override fun returnLayoutID(): Int = R.layout.fragment_seek_own_detail
    override fun handleView() {
        // Scoped to this fragment, so both observers below watch the same view model instance.
        seekViewModel = ViewModelProvider(this).get(SeekViewModel::class.java)

        // Starts with no rows; rows arrive only through setNewData in the question observer.
        adapterExpertAnswer = AdapterExpertAnswer(null)
        adapterExpertAnswer.addHeaderView(viewHeader)
        adapterExpertAnswer.addFooterView(viewBottom)
        rvOwnQuestion.adapter = adapterExpertAnswer

        mAdapterNoticationExpertItem = AdapterNoticationExpertItem(null)
        mRecyclerView.adapter = mAdapterNoticationExpertItem
    }

    override fun handleData() {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // handleData from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mLoading.showLoadingView()
        // The !! throws when the fragment has no arguments, while a missing key gives Bundle's
        // default of 0.
        questionId = arguments?.getLong("questionId")!!
        problemCollectParams.informationId = questionId.toString()
        problemCollectParams.userId = UserLocalData.getUserId().toString()
        // The answer comes back through ownQuestionStatus, which is observed in
        // handleWatchListener.
        seekViewModel.requestOwnQuestion(questionId)

        val userInfo = UserLocalData.getUserInfo()
        // With no stored user, the safe call gives null and toString shows the text "null".
        tvName.text = userInfo?.nickName.toString()
        // The three region codes are joined with no separator. For example, "11", "01" and "02"
        // show as "110102".
        tvAddress.text =
            UserLocalData.getUserInfo()?.provinceCode + UserLocalData.getUserInfo()?.cityCode + UserLocalData.getUserInfo()?.areaCode
        ivIcon.setImageURL("http://cdn.example/images" + userInfo?.headImg)
    }

    override fun handleWatchListener() {
        // The observer is bound to the fragment's lifecycle. The loading view is hidden for both
        // success and failure.
        seekViewModel.ownQuestionStatus.observe(this) {
            mLoading.hideLoadingView()
            if (it.isSuccess()) {
                val data = it.data
                data?.let { it1 ->
                    tvQuestionTitle.text = it1.questionTitle.toString()
                    tvQuestionInfo.text = it1.questionContents.toString()
                    // Uses a fixed placeholder text when the question has no address.
                    tvQuestionAddress.text = it1.address ?: "暂无地址"
                    tvQuestionTime.text = it1.createDate.toString()
                    if (it1.questionType != null) {
                        // Comma-separated tags: "a,b" becomes two labels. When questionType is
                        // null, the flow layout keeps its previous adapter.
                        val listFlowtag =
                            it1.questionType.toString().split(",")
                        flowQuestion.adapter =
                            LabelAdapter(requireContext(), listFlowtag.toMutableList(), R.layout.layout_expert_type_flowtag2)
                    }

                    // Videos take priority. Images are shown only when questionVideos is null or
                    // empty.
                    if (TextUtils.isEmpty(it1.questionVideos)) {
                        mGridPhotoView.setData(it1.questionImgs?.stringToList())
                    } else {
                        mGridPhotoView.setData(it1.questionVideos?.stringToList())
                    }

                    // Starts the second request. Its result reaches the seekExpertDetail observer
                    // below.
                    if (it1.expertId != null) {
                        seekViewModel.requestSeekExpertDetail(it1.expertId.toString())
                    } else {
                        tvExpertAswer.setGone()
                    }
                    if (it1.questionMxs?.isNotEmpty() == true) {
                        tvAnswerState.setGone()
                        // A first reply without a follow-up question is shown in the header, not in the list
                        if (it1.questionMxs!![0].question == null) {
                            llAnserQution.setVisible()
                            val questionMx = it1.questionMxs!![0]
                            tvAnserTime.text = questionMx.updateDate.toString()
                            tvExpertAswer.text = questionMx.answer.toString()

                            // Removes the entry so the list does not repeat what the header shows.
                            // This changes the response's own list: three replies, the first with
                            // no question, leave two rows.
                            it1.questionMxs!!.removeAt(0)
                        } else {
                            llAnserQution.setGone()
                        }
                        // When the header consumed the only entry, setNewData is skipped and the
                        // adapter keeps whatever rows it already had.
                        if (it1.questionMxs!!.size > 0) {
                            adapterExpertAnswer.setNewData(it1.questionMxs)
                        }
                    } else {
                        llAnserQution.setGone()
                    }

                    // This runs after the setGone above, so a question with replies but no
                    // notified experts shows tvAnswerState again.
                    if(!it1.platUserInfo.isNullOrEmpty()){
                        mAdapterNoticationExpertItem.setNewData(it1.platUserInfo)
                        viewBottom.setVisibility(View.VISIBLE)
                        tvAnswerState.setVisibility(View.GONE)
                    }else{
                        viewBottom.setVisibility(View.GONE)
                        tvAnswerState.setVisibility(View.VISIBLE)
                    }
                }
            } else {
                // A null message is shown as the text "null".
                ToastUtil.show(it.message.toString())
            }
        }

        seekViewModel.seekExpertDetail.observe(this) {
            if (it.isSuccess()) {
                // expertDetail is only assigned here, so it is initialized only after a successful
                // expert response.
                expertDetail = it.data as SeekExpertBean
                ivExperIcon.setImageURL("http://cdn.example/images" + expertDetail.headImg, R.drawable.shape_gray_5radius)
                tvExpertName.text = expertDetail.trueName

                adapterExpertAnswer.setExpertInfo(expertDetail)
            }
        }

        // Opens the follow-up screen for the same question. A reply posted back as
        // MessageQuestionMx then triggers a reload.
        rlInquiry.setOnClickListener {
            AgainAskActivity.start(requireActivity(),questionId)
        }
    }

    /**
     * Runs on the main thread. Every MessageQuestionMx reloads, whatever question it belongs to,
     * and the result flows through the same observer as the first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessageQuestionMx(messageQuestionMx: MessageQuestionMx) {
        messageQuestionMx.toString()
        seekViewModel.requestOwnQuestion(questionId)
    }

    private val problemCollectParams: ProblemCollectParams by lazy {
        ProblemCollectParams("", "9", "2", "")
    }
    private var isCollect = false
    lateinit var expertDetail: SeekExpertBean

    /**
     * Pairs with the registration in handleData, so a destroyed fragment no longer receives
     * events.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
