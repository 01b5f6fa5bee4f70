/*
 * Shows set meals as swipeable pages, one for each type that SetMealViewModel returns, with a
 * MagicIndicator tab strip above them. handleView creates the view model and handleData asks it
 * for the type list. The observer registered in watchListener builds the pages and the tabs when
 * the result arrives. Each page is a SetMealFragment that learns its type only through its
 * arguments bundle.
 */
package com.brivitor.nongfu.view.shopping

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.brivitor.nongfu.view.shopping.fragment.SetMealFragment
import com.brivitor.nongfu.viewmodel.shop.SetMealViewModel
import com.brivitor.nongfu.R
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.FragmentAdapter
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.widget.MagincIndicatorAdapter
import kotlinx.android.synthetic.main.activity_order_center.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 套餐列表：每个套餐类型一页
 */
class SetMealListActivity : BaseActivity() {
    /**
     * Assigned in handleView and then read by handleData and watchListener, so it has to be set
     * before either of them runs.
     */
    lateinit var viewModel: SetMealViewModel

    override fun returnLayoutID(): Int = R.layout.activity_order_center

    override fun handleView() {
        viewModel = ViewModelProvider(this)[SetMealViewModel::class.java]
        tvTitle.text = "套餐"
    }

    override fun handleData() {
        viewModel.requestSetMealList()
    }

    override fun watchListener() {
        ivBack.setOnClickListener { finishAnimation() }
        viewModel.setMealTypeList.observe(this) {
            val types = it.data
            // A failed response and a successful but empty one are handled the same way: a toast
            // appears and no pages are built. The toast shows the server message, or a fixed
            // fallback text when there is none.
            if (!it.isSuccess() || types.isNullOrEmpty()) {
                ToastUtil.show(it.message ?: "暂无套餐")
                return@observe
            }
            // 每页的标签为该类型的组成部分
            mViewPager.adapter = FragmentAdapter(supportFragmentManager, types.map { type ->
                SetMealFragment().apply {
                    arguments = Bundle().apply {
                        // Each page gets its type's stage names under "typeList" and its kind
                        // under "classfyName", so SetMealFragment has to read exactly these keys.
                        putStringArrayList("typeList", ArrayList(type.stageNameList.map { s -> s.stageName }))
                        putString("classfyName", type.kind)
                    }
                }
            })
            mMagicIndicator.navigator = CommonNavigator(this).apply {
                // Tab titles come from the same types list in the same order as the pages, so tab
                // i and page i always refer to the same type.
                adapter = MagincIndicatorAdapter(types.map { type -> type.kind }, mViewPager)
            }
            // Binds the indicator to the pager so that swiping and tapping a tab stay in step.
            ViewPagerHelper.bind(mMagicIndicator, mViewPager)
        }
    }

    companion object {
        /**
         * Builds an explicit Intent for this activity with no extras and launches it through the
         * context's startAnimation extension.
         */
        fun start(context: Context) {
            context.startAnimation(Intent(context, SetMealListActivity::class.java))
        }
    }
}
