/*
 * Shows three notice rows with counts above the locally stored chat sessions, overlaid with each
 * contact's name and picture fetched from the server. handleData registers this fragment as the
 * session callback, requests the counts and runs onRefresh. onRefresh reads every session from the
 * database, hands the list to the view model and requests a profile once per unseen id. On
 * newItemData, a REFRESH reply replaces the shown list, and any other reply is a profile that is
 * cached and applied to the current list.
 */
package com.brivitor.nongfu.view.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterNewItem
import com.brivitor.nongfu.adapter.AdapterNoticeItem
import com.brivitor.nongfu.eldanix.view.QDPersonChatActivity
import com.brivitor.nongfu.respository.bean.NewItemBean
import com.brivitor.nongfu.view.main.MainActivity
import com.brivitor.nongfu.viewmodel.NewViewModel
import com.eldanix.base.bean.QDSession
import com.eldanix.base.callback.QDSessionCallBack
import com.eldanix.base.callback.QDSessionCallBackManager
import com.eldanix.base.database.QDSessionDao
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.extendclass.isSuccess
import com.galvitra.suyuan.repository.remote.httpClient.ResultStatus
import kotlinx.android.synthetic.main.fragment_new.*

/**
 * 消息：通知、赞、我的咨询三行，下面是聊天会话及未读数
 */
class NewFragment : BaseFragment(), QDSessionCallBack {

    private lateinit var viewModel: NewViewModel
    // Three placeholder items give the notice list its three rows before any counts arrive.
    private val noticeAdapter = AdapterNoticeItem(mutableListOf("", "", ""))
    // Lazy because the adapter takes this fragment as an argument.
    private val sessionAdapter by lazy { AdapterNewItem(mutableListOf(), this) }
    // The list last shown, redrawn when a profile arrives between refreshes.
    private var sessions: List<QDSession> = emptyList()

    // 会话对方的名称和头像（后台），每个账号只查一次
    private val pics = HashMap<String, NewItemBean?>()

    override fun returnLayoutID() = R.layout.fragment_new

    override fun handleView() {
        viewModel = vm()
        rvNotice.layoutManager = LinearLayoutManager(context)
        rvNotice.adapter = noticeAdapter
        rvSession.layoutManager = LinearLayoutManager(context)
        rvSession.adapter = sessionAdapter
    }

    override fun handleData() {
        QDSessionCallBackManager.getInstance().setCallBack(this)
        viewModel.requestMessageData()
        onRefresh()
    }

    override fun handleWatchListener() {
        sessionAdapter.setOnItemChildClickListener { _, _, position ->
            val session = sessionAdapter.data[position]
            QDPersonChatActivity.start(requireActivity(), session.id, session.name ?: session.id, session.icon)
        }
        viewModel.newMessageData.observe(viewLifecycleOwner, {
            it.data?.let { m -> noticeAdapter.setCount(m.questionCount, m.messageCount, m.likeCount) }
        })
        viewModel.newItemData.observe(viewLifecycleOwner, {
            val bean = it.data ?: return@observe
            if (it.code == ResultStatus.REFRESH) {
                showSessions(bean.sessionList.orEmpty())
            } else {
                // Cached under the first session id in the reply, and only when the request
                // succeeded.
                bean.sessionList?.firstOrNull()?.let { s -> if (it.isSuccess) pics[s.id] = bean }
                showSessions(sessions)
            }
        })
    }

    /**
     * 会话变化（收发消息、已读）时从数据库重新读取
     */
    override fun onRefresh() {
        val list = QDSessionDao.getInstance().allSessions
        viewModel.refreshData(list)
        list.filter { !pics.containsKey(it.id) }.forEach {
            // The null entry marks the id as requested, so later refreshes skip it whether or not
            // a reply has come back.
            pics[it.id] = null
            viewModel.requestNewItemPicAsync(listOf(it))
        }
    }

    private fun showSessions(list: List<QDSession>) {
        sessions = list
        list.forEach { s ->
            pics[s.id]?.let {
                // Empty server values keep the name and icon read from the database.
                if (!it.name.isNullOrEmpty()) s.name = it.name
                if (!it.img.isNullOrEmpty()) s.icon = it.img
            }
        }
        sessionAdapter.setNewData(list.toMutableList())
        // 有未读会话时标出消息页；没有时留给MainActivity按未读通知数决定
        val unread = list.sumOf { it.point }
        // Unread points are summed; for example, sessions with 2 and 3 pass 5.
        if (unread > 0) (activity as? MainActivity)?.showSessionPoint(unread)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the manager's callback so session changes no longer reach this fragment's
        // destroyed views.
        QDSessionCallBackManager.getInstance().setCallBack(null)
    }
}
