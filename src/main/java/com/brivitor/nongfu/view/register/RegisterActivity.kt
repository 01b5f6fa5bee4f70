/*
 * Hosts the registration or identity-edit screen and picks which form fragment to show from the
 * "type", "index" and "isRegist" extras that start() packs. handleView reads those extras and, for
 * types 1, 2 and 4, adds one fragment to mFrameLayout. For type 3 it builds three parallel
 * title/fragment lists and feeds the titles to the bottom-sheet dialog. watchListener lets that
 * dialog swap the visible fragment and keeps index in step with it. onActivityResult and onDestroy
 * depend on the same type, so `fragment`, fragmentList and index must stay consistent with what
 * handleView loaded.
 */
package com.brivitor.nongfu.view.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.customListAdapter
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterRegisterIdentity
import com.brivitor.nongfu.view.register.fragment.DistributorFragment
import com.brivitor.nongfu.view.register.fragment.FarmerCoopFragment
import com.brivitor.nongfu.view.register.fragment.FarmerExpertFragment
import com.brivitor.nongfu.view.register.fragment.FarmerHandFragment
import com.brivitor.nongfu.view.register.fragment.PlantFragment
import com.brivitor.nongfu.view.register.fragment.ProtectionFragment
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.StatusBarUtil
import com.galvimex.core.extendclass.addFragment
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.removeFragment
import com.galvimex.core.extendclass.setDrawable
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.showListFragment
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.widget.loadlayout.LoadingRelativeLayout

class RegisterActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    /**
     * Bottom sheet built in handleView; it holds the identity titles and opens only when isRegist
     * is true.
     */
    var dialog: MaterialDialog? = null
    //弹出底部菜单选项集合
    var adapterBottomSheetItem: AdapterRegisterIdentity? = null
    /**
     * Assigned only inside the type 1–4 branches of handleView, so it stays uninitialized for any
     * other type.
     */
    private lateinit var fragment: Fragment

    //传入的参数，身份等级
    var index = 0

    //传入的参数，是否是注册入口
    var isRegist = false
    /**
     * Parallel to fragmentList: position i of each describes the same identity, and both stay
     * empty unless type is 3.
     */
    private val titleList = ArrayList<String>()
    private val fragmentList = ArrayList<Fragment>()

    //传入的参数，注册类型
    var type: Int? = 1

    companion object {
        /**
         * @param type     入口类型
         * @param index    身份等级
         * @param isRegist 是否是注册入口
         */
        fun start(
            activity: Activity,
            type: Int,
            index: Int? = 0,
            isRegist: Boolean = false
        ) {
            // handleView reads these keys back with getIntExtra/getBooleanExtra.
            val intent = Intent(activity, RegisterActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("index", index)
            intent.putExtra("isRegist", isRegist)
            activity.startAnimation(intent)
        }
    }

    override fun watchListener() {

        //监听选择框
        findViewById<TextView>(R.id.tvChoose).setOnClickListener {
            // For a non-registration entry the choice box is a plain label and tapping it does
            // nothing.
            if (isRegist) dialog?.show()
        }
        //监听选择框内item的事件
        adapterBottomSheetItem?.run {
            setOnItemChildClickListener { adapter, view, index ->

                dialog?.dismiss()
                // The tapped position becomes the current index, which onActivityResult later uses
                // to pick the fragment that receives results.
                this@RegisterActivity.index = index

                // Only type 3 gives the adapter data, so positions are 0–2 and line up with
                // titleList and fragmentList.
                findViewById<TextView>(R.id.tvChoose).text = titleList[this@RegisterActivity.index]
                //隐藏现正在使用的fragment，并显示集合中已存在对应的fragment
                showListFragment(
                    this@RegisterActivity, R.id.mFrameLayout, fragmentList, this@RegisterActivity
                        .index, titleList
                )
            }
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finishAnimation() }
    }


    /**
     * Types 1, 2 and 4 added a single fragment; otherwise every fragment in fragmentList is removed,
     * and the list is cleared so it holds no stale fragments.
     */
    override fun onDestroy() {
        super.onDestroy()
        //如果是单个tab或者指定入口进来，需要将fragment移除
        if (type == 1 || type == 2 || type == 4) {
            // `fragment` is the single fragment that types 1, 2 and 4 added; with type 3, the
            // selected entry is also in fragmentList and is removed there.
            removeFragment(this, fragment)
        } else {
            //如果是多个tab，则需要移除多个fragment
            for (item in fragmentList) {
                removeFragment(this, fragment = item)
            }
            fragmentList.clear()
        }
    }


    override fun handleData() {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }


    override fun handleView() {
        //设置顶部状态栏
        StatusBarUtil.setDarkMode(this)

        //popupview用的beans
        adapterBottomSheetItem = AdapterRegisterIdentity(null)
        //显示未选择时的列表选择框，如果isRegist 可修改要加载的数据，false 的时候只显示单一的选择
        dialog = MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).customListAdapter(
            adapterBottomSheetItem!!
        ).lifecycleOwner(this)

        // A missing "type" gives 0, which matches no branch below, so no fragment is loaded.
        type = intent.getIntExtra("type", 0)
        index = intent.getIntExtra("index", 0)
        isRegist = intent.getBooleanExtra("isRegist", false)

        //如果是注册入口，才显示身份等级和规则
        if (isRegist) {
            // Only the registration entry gets the drawable next to the choice box; otherwise a 0
            // resource is passed with the same padding.
            findViewById<TextView>(R.id.tvChoose).setDrawable(
                R.mipmap.ic_seek_graytype_down, 5, 5
            )
        } else {
            findViewById<TextView>(R.id.tvChoose).setDrawable(
                0, drawablePadding = 5
            )
        }
        when (type) {
            //工厂入口
            1 -> {
                findViewById<LinearLayout>(R.id.llRegisterContent).visibility = View.GONE
                findViewById<FrameLayout>(R.id.mFrameLayout).visibility = View.VISIBLE
                // Plant registration takes no arguments.
                fragment = PlantFragment()
                addFragment(this, R.id.mFrameLayout, fragment, "")
            }
            //三创入口
            2 -> {
                findViewById<LinearLayout>(R.id.llRegisterContent).visibility = View.GONE
                findViewById<FrameLayout>(R.id.mFrameLayout).visibility = View.VISIBLE
                fragment = FarmerExpertFragment()
                val bundle = Bundle()
                // The identity level and the entry flag are passed on so the fragment can set
                // itself up.
                bundle.putInt("index", index)
                bundle.putBoolean("isRegist", isRegist)
                fragment.arguments = bundle
                addFragment(this, R.id.mFrameLayout, fragment, "")
            }
            //多tab入口
            3 -> {
                findViewById<LinearLayout>(R.id.llRegisterContent).visibility = View.VISIBLE

                //初始化标题和Fragment
                titleList.add("农机合作社")
                titleList.add("农机手")
                titleList.add("植保机飞手")

                // Order must match titleList: position 0 is the cooperative, 1 the machine
                // operator, 2 the drone pilot.
                fragmentList.add(FarmerCoopFragment())
                fragmentList.add(FarmerHandFragment())
                fragmentList.add(ProtectionFragment())

                //加载指定的fragment
                fragment = fragmentList[index]

                findViewById<TextView>(R.id.tvChoose).text =
                    titleList[index]

                //显示指定的fragment
                showListFragment(
                    this,
                    R.id.mFrameLayout,
                    fragmentList,
                    index,
                    titleList
                )

                // Filling the adapter here is what makes the dialog list usable; no other type
                // gives it items.
                adapterBottomSheetItem?.setNewData(titleList)

            }
            //指定入口
            4 -> {

                findViewById<LinearLayout>(R.id.llRegisterContent).visibility = View.GONE

                findViewById<FrameLayout>(R.id.mFrameLayout).visibility = View.VISIBLE

                fragment = DistributorFragment()
                val bundle = Bundle()
                // Unlike type 2, the level is stored under the key "type", which is the key
                // DistributorFragment receives.
                bundle.putInt("type", index)
                bundle.putBoolean("isRegist", isRegist)
                fragment.arguments = bundle
                addFragment(
                    this,
                    R.id.mFrameLayout,
                    fragment,
                    ""
                )

            }
        }
    }

    /**
     * 展示loading
     */
    fun showLoading() {
        findViewById<LoadingRelativeLayout>(R.id.mLoading).showLoading()
    }

    /**
     * 隐藏loading
     */
    fun hideLoading() {
        findViewById<LoadingRelativeLayout>(R.id.mLoading).hideLoading()
        // Type 3 keeps llRegisterContent visible because it holds the identity choice box; the
        // other types hide it again when loading ends.
        if (type != 3)
            findViewById<LinearLayout>(R.id.llRegisterContent).setGone()
    }

    /**
     * activity 回传
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are not dispatched to fragments automatically here, so they are forwarded by
        // hand: to the single fragment, or for type 3 to the one at the current index.
        if (type != 3) {
            fragment.onActivityResult(requestCode, resultCode, data)
        } else {
            fragmentList[index].onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * 设置layout
     */
    override fun returnLayoutID(): Int {
        return R.layout.activity_register
    }

    /**
     * 返回是否修改渐变view为透明
     */
    override fun isTransparentForWindow(): Boolean {
        return true
    }

    /**
     * The header is the view that BaseActivity treats as the gradient view.
     */
    override fun isGradientView(): View? {
        return findViewById<RelativeLayout>(R.id.rlRegisterHeader)
    }
}
