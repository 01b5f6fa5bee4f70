/*
 * Lets the user pick several entries from a list loaded in one of three modes, then posts the
 * picks on the default EventBus and closes. start() puts the mode, a pid and a label into the
 * intent. handleView creates both view models and both adapters. handleData reads the mode,
 * chooses the adapter and fires the matching request. watchListener's observers fill the adapter
 * with every entry unchecked, child clicks toggle entries, and the confirm button gathers the
 * checked ones. The lateinit fields are only set in handleView, so it must run before handleData
 * or watchListener touch them.
 */
package com.brivitor.nongfu.view.register

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterServiceArea
import com.brivitor.nongfu.adapter.AdapterServiceArea2
import com.brivitor.nongfu.respository.bean.ExpertTypeBean
import com.brivitor.nongfu.respository.message.MessageRegsiterEvent
import com.brivitor.nongfu.viewmodel.CityViewModel
import com.brivitor.nongfu.viewmodel.RegisterViewModel
import com.brivitor.nongfu.widget.jdaddressselector.model.County
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.stringToList
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_service_area.*
import org.greenrobot.eventbus.EventBus

class ServiceAreaActivity : BaseActivity() {
    /**
     * Holds one of the companion's three tags; a missing extra gives 0, which matches no branch,
     * so nothing is requested and confirm posts an event carrying neither list.
     */
    var type: Int = 0
    /**
     * Only read in area mode, where the string goes through stringToList and counties whose names
     * match an entry start checked.
     */
    var label: String? = null
    private lateinit var cityViewModel: CityViewModel
    lateinit var viewModel: RegisterViewModel
    private lateinit var adapterServiceArea: AdapterServiceArea
    private lateinit var adapterServiceArea2: AdapterServiceArea2

    override fun returnLayoutID(): Int = R.layout.activity_service_area
    override fun handleView() {
        viewModel = ViewModelProvider(this).get(RegisterViewModel::class.java)
        cityViewModel = ViewModelProvider(this).get(CityViewModel::class.java)
        // Both adapters start with no data; items arrive only when an observer calls setNewData.
        adapterServiceArea = AdapterServiceArea(null)
        adapterServiceArea2 = AdapterServiceArea2(null)
    }

    override fun handleData() {
        type = intent?.getIntExtra("type", 0)!!
        // The loading view stays up until one of the observers below hides it, on success or
        // failure alike.
        mLoading.showLoading()
        when (type) {
            TAGBRAND -> {
                tvToolBarTitle.text = "请选择擅长品种"
                mSARecyclerView.adapter = adapterServiceArea2
                viewModel.requestTypeList("1")
            }
            TAGBGOODFIED -> {
                tvToolBarTitle.text = "请选择擅长领域"
                mSARecyclerView.adapter = adapterServiceArea2
                viewModel.requestTypeList("4")
            }
            TAGAREA -> {
                tvToolBarTitle.text = "请选择服务区域"
                // start always puts a pid, defaulting to an empty string, so this extra is present
                // when the screen is opened through start.
                val pid = intent?.getStringExtra("pid")!!
                mSARecyclerView.adapter = adapterServiceArea
                label = intent.getStringExtra("label")
                cityViewModel.requestCounty(pid)
            }
        }
    }

    override fun watchListener() {
        // On success every entry's isCheck is reset to false before display, so the list always
        // opens unchecked; on failure the message is toasted and an error layout is shown instead.
        viewModel.goodFiedList.observe(this) { resource ->
            mLoading.hideLoading()
            if (isSuccess(resource)) {
                resource.data?.forEach { bean: ExpertTypeBean ->
                    bean.isCheck = false
                }
                adapterServiceArea2.setNewData(resource.data)
            } else {
                ToastUtil.show(resource.message.toString())
                mLoading.showOtherView(R.layout.layout_error)
            }
        }
        // Same handling as goodFiedList; both results feed adapterServiceArea2.
        viewModel.goodBrandList.observe(this) { resource ->
            mLoading.hideLoading()
            if (isSuccess(resource)) {
                resource.data?.forEach { bean: ExpertTypeBean ->
                    bean.isCheck = false
                }
                adapterServiceArea2.setNewData(resource.data)
            } else {
                ToastUtil.show(resource.message.toString())
                mLoading.showOtherView(R.layout.layout_error)
            }
        }
        cityViewModel.countyDataList.observe(this) { resource ->
            mLoading.hideLoading()
            if (isSuccess(resource)) {
                // Pre-select the counties already named in the passed label
                val labelList = label?.let { stringToList(it) }
                resource.data?.forEach { bean: County ->
                    bean.isCheck = false
                    labelList?.forEach { labelBean: String ->
                        if (bean.name == labelBean)
                            bean.isCheck = true
                    }
                }
                adapterServiceArea.setNewData(resource.data)
            } else {
                ToastUtil.show(resource.message.toString())
                mLoading.showOtherView(R.layout.layout_error)
            }
        }
        // Flips the tapped entry's isCheck and redraws only that row; a null isCheck stays null
        // because of the safe call.
        adapterServiceArea.setOnItemChildClickListener { _, _, position ->
            val bean = adapterServiceArea.data[position]
            bean.isCheck = bean.isCheck?.not()
            adapterServiceArea.refreshNotifyItemChanged(position)
        }
        adapterServiceArea2.setOnItemChildClickListener { _, _, position ->
            val bean = adapterServiceArea2.data[position]
            bean.isCheck = bean.isCheck?.not()
            adapterServiceArea2.refreshNotifyItemChanged(position)
        }

        // If nothing is checked, a toast is shown and the click returns without posting or closing
        // the screen.
        btnServiceArea.setOnClickListener {
            val messageRegsiterEvent = MessageRegsiterEvent()
            messageRegsiterEvent.type = type
            when (type) {
                TAGBGOODFIED, TAGBRAND -> {
                    val arrayList: ArrayList<ExpertTypeBean> = ArrayList()
                    adapterServiceArea2.data.forEach { bean: ExpertTypeBean? ->
                        if (bean?.isCheck!!) {
                            arrayList.add(bean)
                        }
                    }
                    if (arrayList.isNullOrEmpty()) {
                        ToastUtil.show("您还没有选择")
                        return@setOnClickListener
                    }
                    // Each event carries just one of listCount or listAreaList, so receivers must
                    // tell them apart by the type set above.
                    messageRegsiterEvent.listCount = arrayList
                }
                TAGAREA -> {
                    val arrayList: ArrayList<County> = ArrayList()
                    adapterServiceArea.data.forEach { bean: County ->
                        if (bean.isCheck!!) {
                            arrayList.add(bean)
                        }
                    }
                    if (arrayList.isNullOrEmpty()) {
                        ToastUtil.show("您还没有选择")
                        return@setOnClickListener
                    }
                    messageRegsiterEvent.listAreaList = arrayList
                }
            }

            // The event is posted before finishing, so subscribers receive the selection as this
            // screen closes.
            EventBus.getDefault().post(messageRegsiterEvent)
            finishAnimation()
        }
        ivToolBarBack.setOnClickListener { finishAnimation() }
    }

    companion object {
        const val TAGBRAND = 6
        const val TAGBGOODFIED = 7
        const val TAGAREA = 8
        /**
         * Any caller passes the mode tag; pid matters only for TAGAREA, and label may be null,
         * meaning no county is preselected.
         */
        fun start(activity: Activity, type: Int, pid: String = "", label: String? = null) {
            val intent = Intent(activity, ServiceAreaActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("pid", pid)
            intent.putExtra("label", label)
            activity.startAnimation(intent)
        }
    }
}
