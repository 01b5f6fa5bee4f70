/*
 * Shows a screen for adding farm supplies: a four-row list whose plus and minus icons only show
 * toasts, a tab bar that drops a popup list below itself, and a confirm button that toasts and
 * closes the screen. handleView builds the row adapter and the popup, and watchListener then uses
 * both, so handleView must run first or the lateinit fields throw on access. Closing the popup
 * notifies the tab bar through disPopwindow.
 */
package com.brivitor.nongfu.view.seek

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.zhouwei.library.CustomPopWindow
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterFamingMoney
import com.brivitor.nongfu.adapter.AdapterLabel
import com.brivitor.nongfu.widget.TopTypeView
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation

class AddFamingMoneyActivity : BaseActivity() {
    /**
     * Assigned in handleView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapterFamingMoney: AdapterFamingMoney
    /**
     * Built once in initPopwindow and reused for every tab click, so each tab shows the same popup
     * content.
     */
    lateinit var popWindow: CustomPopWindow
    lateinit var view: View
    lateinit var rvPest: RecyclerView
    lateinit var adapterFamingMoneyPest: AdapterLabel


    override fun returnLayoutID() = R.layout.activity_add_faming_money

    override fun handleView() {
        findViewById<TextView>(R.id.tvToolBarTitle).text = "添加农资"

        // Four empty strings give the list four placeholder rows, because the row count follows
        // the size of this list.
        adapterFamingMoney = AdapterFamingMoney(arrayListOf("", "", "", ""))
        findViewById<RecyclerView>(R.id.rvAddfamingMoney).adapter = adapterFamingMoney

        initPopwindow()
    }

    override fun handleData() {}

    override fun watchListener() {
        // Only the add and reduce icons react, and each only shows a toast; no quantity is kept in
        // this class.
        adapterFamingMoney.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.ivAdd -> {
                    ToastUtil.show("加一")
                }
                R.id.ivReduce -> {
                    ToastUtil.show("减一")
                }
            }
        }

        findViewById<TopTypeView>(R.id.ttvAddFamingMoney).setOnTopTypeListener(object : TopTypeView.OnTopTypeListener {
            override fun onClickItemListener(pos: Int) {
                // Positions 0, 1 and 2 all open the same popup at the tab bar's bottom-left with
                // no offset; any other position does nothing.
                when (pos) {
                    0 -> {
                        popWindow.showAsDropDown(findViewById<TopTypeView>(R.id.ttvAddFamingMoney), 0, 0)
                    }
                    1 -> {
                        popWindow.showAsDropDown(findViewById<TopTypeView>(R.id.ttvAddFamingMoney), 0, 0)
                    }
                    2 -> {
                        popWindow.showAsDropDown(findViewById<TopTypeView>(R.id.ttvAddFamingMoney), 0, 0)

                    }
                }
            }
        })

        findViewById<TextView>(R.id.tvAddFarmingMoney).setOnClickListener {
            ToastUtil.show("添加成功")
            finishAnimation()
        }
    }

    private fun initPopwindow() {
        view = View.inflate(this@AddFamingMoneyActivity, R.layout.adapter_addfamingmoney_pest, null)
        rvPest = view.findViewById(R.id.rvPest)
        // Starts with no data, and nothing in this class fills the popup list.
        adapterFamingMoneyPest = AdapterLabel(null)
        rvPest.adapter = adapterFamingMoneyPest

        popWindow = CustomPopWindow.PopupWindowBuilder(this@AddFamingMoneyActivity)
                .setView(view)
                .size(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)

                .setOnDissmissListener { findViewById<TopTypeView>(R.id.ttvAddFamingMoney).disPopwindow() }
                .create()
    }

    companion object {
        fun start(activity: Activity) {
            // Opens the screen with a plain intent that carries no extras.
            activity.startAnimation(Intent(activity, AddFamingMoneyActivity::class.java))
        }
    }
}
