/*
 * Lets the user pick one service provider from a list loaded through SeekViewModel and returns the
 * pick to the caller as an activity result. The caller's request code arrives as the type extra,
 * and only type 1 triggers the load; the starting selection comes from the position extra. The
 * observer hides the loading view and fills the adapter, item taps move the selection, and confirm
 * returns the chosen item and its index under the data key.
 */
package com.brivitor.nongfu.view.seek

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterServiceList
import com.brivitor.nongfu.respository.api.RequestParams
import com.brivitor.nongfu.viewmodel.SeekViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startForResultAnimation
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout

class ChooseServiceProviderActivity : BaseActivity() {
    /**
     * Nullable but set in handleView before watchListener attaches listeners; the safe calls there
     * skip silently if it is still null.
     */
    private var adapterServiceList: AdapterServiceList? = null

    private lateinit var seekViewModel: SeekViewModel
    override fun returnLayoutID() = R.layout.activity_choose_service_provider

    override fun handleView() {
        findViewById<TextView>(R.id.tvToolBarTitle).text = "服务商选择"
        seekViewModel = ViewModelProvider(this).get(SeekViewModel::class.java)

        findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoadingView()

        adapterServiceList = AdapterServiceList(null)
        // Restores the earlier chosen index, or 0 when the extra is absent, before any data is
        // loaded.
        pos = intent.getIntExtra("position", 0)
        adapterServiceList!!.selectValue(pos)
        findViewById<RecyclerView>(R.id.rvService).adapter = adapterServiceList
    }

    override fun handleData() {
        // The default of 1 equals TAGSOILSERVICE, so a missing type extra still loads the list;
        // with any other type this class never requests it, so the loading view is not hidden
        // here.
        if (intent.getIntExtra("type", 1) == TAGSOILSERVICE) {
            seekViewModel.requestServiceProviderList(RequestParams())
        }
    }

    /**
     * Index of the selected row, kept in step with the adapter's selection and read by the confirm
     * button.
     */
    var pos = 0

    override fun watchListener() {
        // The loading view is hidden on both success and failure, so a failed request still clears
        // it.
        seekViewModel.serviceProviderList.observe(this, {
            findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoadingView()
            if (it.isSuccess()) {
                adapterServiceList?.setNewData(it.data)
            } else {
                ToastUtil.show(it.message.toString())
            }
        })

        adapterServiceList?.setOnItemChildClickListener { _, _, position ->
            pos = position
            adapterServiceList?.selectValue(position)
        }


        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener {
            finishAnimation()
        }

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            val intent = Intent()
            val bundle = Bundle()
            // Does nothing until the list is loaded and holds at least pos + 1 entries.
            val bean = adapterServiceList?.data?.getOrNull(pos) ?: return@setOnClickListener
            // Writes the index into the returned item, so the caller gets both the item and where
            // it sat in the list.
            bean.position = pos
            bundle.putSerializable("data", bean)
            intent.putExtras(bundle)
            finishAnimation(intent)
        }
    }

    companion object {
        const val TAGSOILSERVICE = 1
        /**
         * requestCode serves as both the result request code and the type extra; passing 1 makes
         * the screen load the list.
         */
        fun start(activity: Activity, requestCode: Int, position: Int) {
            val intent = Intent(activity, ChooseServiceProviderActivity::class.java)
            intent.putExtra("type", requestCode)
            intent.putExtra("position", position)
            activity.startForResultAnimation(intent, requestCode)
        }
    }
}
