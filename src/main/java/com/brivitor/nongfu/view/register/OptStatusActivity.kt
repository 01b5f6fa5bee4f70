/*
 * Lists identity types fetched by RegisterViewModel in AdapterOptStatus and acts when a child view
 * in an item is tapped. A non-zero type opens RegisterActivity for that type. Type 0, the toolbar
 * back icon and the hardware back key each post MessageLoginSuccess on EventBus. The first two
 * also finish the screen. handleView must create the view model before handleData and
 * watchListener use it.
 */
package com.brivitor.nongfu.view.register

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterOptStatus
import com.brivitor.nongfu.common.Contans
import com.brivitor.nongfu.respository.bean.OptStatusBean
import com.brivitor.nongfu.respository.message.MessageLoginSuccess
import com.brivitor.nongfu.viewmodel.RegisterViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_opt_status.*
import org.greenrobot.eventbus.EventBus

//选择身份类型
class OptStatusActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startAnimation(Intent(activity, OptStatusActivity::class.java))
        }
    }

    private lateinit var viewModel: RegisterViewModel

    //身份类型列表的适配器
    private var adapterOptStatus = AdapterOptStatus(null)

    override fun returnLayoutID(): Int {
        return R.layout.activity_opt_status
    }

    //页面标题 和 界面的 适配器 初始化
    override fun handleView() {
        tvToolBarTitle.text = getString(R.string.register_opt_title)

        viewModel = ViewModelProvider(this).get(RegisterViewModel::class.java)

        // Items scale in as they are loaded into the list.
        adapterOptStatus.openLoadAnimation(BaseQuickAdapter.SCALEIN)

        mRecyclerView.adapter = adapterOptStatus
    }

    //请求身份类型列表数据
    override fun handleData() {
        viewModel.optDataList()
    }

    override fun watchListener() {

        //订阅身份类型列表
        viewModel.optStatusList.observe(this, androidx.lifecycle.Observer {
            //适配器 替换数据
            adapterOptStatus.setNewData(it)
        })

        //RecyclerView 的 item 子控件点击监听
        adapterOptStatus.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.data[position] as OptStatusBean
            // Runs before either branch, so every selection resets the change-identity flag in
            // Contans to false.
            Contans.setChangeIdentity(false)
            if (item.type != 0) {
                // Starts registration for the chosen type with index 0 and isRegist true. This
                // screen is not finished, so it stays underneath.
                RegisterActivity.start(this, item.type!!, index = 0, isRegist = true)
            } else {
                //发出登录成功事件
                EventBus.getDefault().post(MessageLoginSuccess())
                finish()
            }
        }

        ivToolBarBack.setOnClickListener {
            EventBus.getDefault().post(MessageLoginSuccess())
            finish()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only ACTION_UP matches, so one back press posts the event once instead of also on key
        // down. The event is still passed to super, which handles the back navigation itself.
        if (event != null && event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(MessageLoginSuccess())
        }
        return super.dispatchKeyEvent(event)
    }

}
