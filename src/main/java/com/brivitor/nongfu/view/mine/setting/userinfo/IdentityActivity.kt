/*
 * Lets the user switch between identities through UserViewModel, listing the identities they
 * already hold and the ones they could still apply for. handleView must create viewModel and
 * adapter before watchListener uses them, because both are lateinit. handleData then shows the
 * loading view and requests the list. Tapping a registered entry highlights it and requests the
 * change; the login result posts a MessageUserInfoEvent and closes the screen. Tapping an
 * unregistered entry first checks its status, then requests a verification whose success opens
 * RegisterActivity with arguments chosen by the entry's identification.
 */
package com.brivitor.nongfu.view.mine.setting.userinfo

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterIdentity
import com.brivitor.nongfu.respository.bean.Role
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.respository.message.MessageUserInfoEvent
import com.brivitor.nongfu.view.register.RegisterActivity
import com.brivitor.nongfu.viewmodel.UserViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_identity.*
import org.greenrobot.eventbus.EventBus

class IdentityActivity : BaseActivity() {

    lateinit var viewModel: UserViewModel
    lateinit var adapter: AdapterIdentity
    /**
     * Last tapped entry, read later in the varIdentity callback to pick the registration
     * arguments, so a new tap before that response arrives changes which branch runs.
     */
    var role: Role? = null
    /**
     * Identification of the last tapped entry as text, passed to each identity request that
     * follows the tap.
     */
    var platRoleId: String? = ""

    override fun handleView() {
        tvToolBarTitle.text = "切换身份"
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)


        mRecyclerView.layoutManager = LinearLayoutManager(this)
        adapter = AdapterIdentity(null)
        mRecyclerView.adapter = adapter
        // Highlights the entry matching the stored user's roleId; because of toString, a missing
        // user or roleId is passed as the text "null".
        adapter.setRole(UserLocalData.getUserInfo()?.roleId.toString())

    }

    override fun handleData() {
        mLoading.showLoadingView()
        viewModel.requestIdentityList()
    }

    override fun watchListener() {
        adapter.setOnItemChildClickListener { baseAdapter, view, i ->
            role = baseAdapter.data[i] as Role
            platRoleId = role?.identification.toString()
            // Entries from person are flagged registered by the list callback below and switch at
            // once; entries from role go through the status check instead.
            if (role?.isRegister!!) {
                // Moves the highlight to the tapped entry before the server answers, and
                // refreshView redraws the list.
                adapter.setRole(platRoleId.toString())
                adapter.refreshView()
                this.viewModel.requestChangeIdentity(
                    platRoleId.toString()
                )
            } else {
                viewModel.checkIdentityIsRegister(
                    platRoleId
                )
            }
        }

        viewModel.userStatus.observe(this) {
            if (it.isSuccess()) {
                // data true means this identity is already awaiting review, so nothing more is
                // requested; false continues to the verification request for the current user and
                // platRoleId.
                if (it.data!!) {
                     ToastUtil.show("正在审核中")
                } else {
                    viewModel.requestVerChangeIdentityAsync(
                        UserLocalData.getUserId().toString(), platRoleId.toString()
                    )
                }
            } else {
                ToastUtil.show(it.message.toString())
            }
        }


        // Reached only after userStatus reported false; an identification that no branch lists
        // opens nothing.
        viewModel.varIdentity.observe(this) {
            if (it.isSuccess()) {
                // Open registration with the type matching the chosen identity
                when (role?.identification) {
                    "1" -> {
                        RegisterActivity.start(this, 3, 1)
                    }
                    "3" -> {
                        RegisterActivity.start(this, 2)
                    }
                    "9" -> {
                        RegisterActivity.start(this, 1)
                    }
                    "11" -> {
                        RegisterActivity.start(this, 4, 1)
                    }
                    "7" -> {
                        RegisterActivity.start(this, 3, 0)
                    }
                    "6" -> {
                        RegisterActivity.start(this, 3, 2)
                    }
                    "10" -> {
                        RegisterActivity.start(this, 4)
                    }
                    "2" -> {
                        RegisterActivity.start(this, 2, 1)
                    }
                    "4" -> {
                        RegisterActivity.start(this, 2)
                    }
                }
            } else {
                ToastUtil.show(it.message.toString())
            }

        }

        // Hides the loading view on every response; on failure the list stays as it was and no
        // message is shown.
        viewModel.itentityList.observe(this, {
            mLoading.hideLoadingView()
            if (it.isSuccess()) {
                val identityBean = it.data
                // Person entries are added first and role entries after, so registered identities
                // lead the list; for example, two person items and one role item give indexes 0
                // and 1 registered and index 2 unregistered.
                var list = mutableListOf<Role>()
                identityBean?.person?.let {
                    it.forEach {
                        it.isRegister = true
                        list.add(it)
                    }
                }
                identityBean?.role?.let {
                    it.forEach {
                        it.isRegister = false
                        list.add(it)
                    }
                }
                adapter.setRefreshData(list)
            }
        })
        // Result of requestChangeIdentity; the posted event lets other subscribers reload user
        // info before this screen finishes.
        viewModel.login.observe(this) {
            if (it.isSuccess()) {
                ToastUtil.show("切换成功")
                EventBus.getDefault().post(MessageUserInfoEvent())
                finish()
            } else {
                ToastUtil.show(it.message.toString())
            }

        }
        ivToolBarBack.setOnClickListener {
            finishAnimation()
        }
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, IdentityActivity::class.java)
            activity.startAnimation(intent)
        }
    }

    // 获取布局文件
    override fun returnLayoutID(): Int {
        return R.layout.activity_identity
    }

}
