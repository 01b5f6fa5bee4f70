/*
 * Runs a two-tab consultation screen: a ViewPager with an online tab and an expert tab, a banner
 * filled from the view model, and a header that switches between a title bar and a search field.
 * handleView assigns the lateinit viewModel, so it must run before handleData and watchListener
 * use it. It then builds the fragments and binds the pager to the tab indicator. Search text is
 * posted on the default EventBus as a MessageSeekSearch whose type follows selPosition. Changing
 * tabs, or a refresh callback from either fragment, clears the field.
 */
package com.brivitor.nongfu.view.seek

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import androidx.lifecycle.ViewModelProvider
import cn.bingoogolapple.bgabanner.BGABanner
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.RefreshCallBack
import com.brivitor.nongfu.respository.bean.BannerBean
import com.brivitor.nongfu.respository.message.MessageSeekSearch
import com.brivitor.nongfu.view.seek.fragment.ExpertSeekFragment
import com.brivitor.nongfu.view.seek.fragment.OnlineSeekFragment
import com.brivitor.nongfu.viewmodel.HomePageViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.FragmentAdapter
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.hideAlpha
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.removeFragment
import com.galvimex.core.extendclass.showAlpha
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.startAnimation
import com.galvimex.core.widget.MagincIndicatorAdapter
import kotlinx.android.synthetic.main.activity_farming_seek.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus

class FarmingSeekActivity : BaseActivity(), ViewPager.OnPageChangeListener, RefreshCallBack {
    var onlineSeekFragment: OnlineSeekFragment? = null
    var expertSeekFragment: ExpertSeekFragment? = null
    private val titleList = arrayListOf<String>("在线咨询", "专家咨询")
    private val fragmentList = arrayListOf<Fragment>()
    /**
     * Index of the selected tab, used only to route searches: 0 means online, any other value
     * means expert. Set from the launch extra, then by onPageSelected.
     */
    private var selPosition: Int? = 0

    private var searchTag: String? = null
    lateinit var viewModel: HomePageViewModel

    companion object {
        /**
         * The extra is read back in initFragment, which falls back to 0 when it is absent.
         */
        fun start(activity: Activity, selPosition: Int? = 0) {
            val intent = Intent(activity, FarmingSeekActivity::class.java).apply {
                putExtra("selPosition", selPosition)
            }
            activity.startAnimation(intent)
        }
    }

    override fun returnLayoutID(): Int = R.layout.activity_farming_seek

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(HomePageViewModel::class.java)
        initFragment()
        bindViewPager()
        showOldModel()
    }

    private fun initFragment() {
        onlineSeekFragment = OnlineSeekFragment()
        expertSeekFragment = ExpertSeekFragment()
        fragmentList.add(onlineSeekFragment!!)
        fragmentList.add(expertSeekFragment!!)
        // Both fragments report back through this activity's onRefresh, which clears the search
        // field.
        onlineSeekFragment!!.run {
            refreshCallBack = this@FarmingSeekActivity
        }
        expertSeekFragment!!.run {
            refreshCallBack = this@FarmingSeekActivity
        }
        // Read here, before bindViewPager, which uses it to choose the first page shown.
        selPosition = intent.getIntExtra("selPosition", 0)
    }

    private fun bindViewPager() {
        val fragmentAdapter = FragmentAdapter(supportFragmentManager, fragmentList)
        mSeekViewPager.adapter = fragmentAdapter
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        // This is registered before the setCurrentItem call below. Opening on page 1 therefore
        // passes through onPageSelected, which stores 1 and clears the field.
        mSeekViewPager.addOnPageChangeListener(this)
        val magincIndicatorAdapter = MagincIndicatorAdapter(titleList, mSeekViewPager)
        magincIndicatorAdapter.setBottomLineColor(
            ContextCompat.getColor(
                this,
                R.color.colorAccent
            )
        ).setNormalColor(ContextCompat.getColor(this, R.color.color333))
            .setSelectColor(ContextCompat.getColor(this, R.color.colorAccent))
        commonNavigator.adapter = magincIndicatorAdapter
        mgtSeek.navigator = commonNavigator
        // Keeps the indicator's highlighted tab in step with the pager's scroll and selection.
        ViewPagerHelper.bind(mgtSeek, mSeekViewPager)
        // A null selPosition opens page 0.
        mSeekViewPager.setCurrentItem(selPosition ?: 0, true)
    }

    override fun handleData() {
        // The result arrives later through viewModel.banner, which watchListener observes.
        viewModel.requestBannerList(9)
    }


    /**
     * Sets both the visibility and the alpha helper on each view, so the title bar appears and the
     * search bar hides.
     */
    private fun showOldModel() {
        llSearch.visibility = View.GONE
        llSearch.hideAlpha()
        rlOld.visibility = View.VISIBLE
        rlOld.showAlpha()
    }

    /**
     * This is the reverse of showOldModel. It is reached only from the search icon, and tvCancel
     * switches back.
     */
    private fun showSearchModel() {
        llSearch.visibility = View.VISIBLE
        llSearch.showAlpha()
        rlOld.visibility = View.GONE
        rlOld.hideAlpha()
    }

    override fun watchListener() {
        // On success the banner gets the data as a list, with an empty list as the second
        // argument. Otherwise the banner is reset with null.
        viewModel.banner.observe(this) {
            if (it.isSuccess()) {
                mBGABanner.setData(it.data?.toList(), emptyList())
            } else {
                mBGABanner.setData(null)
            }
        }
        ivBack.setOnClickListener {
            finishAnimation()
        }
        imgSearch.setOnClickListener {
            showSearchModel()
        }
        tvCancel.setOnClickListener {
            showOldModel()
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            // Fires on every text change, including the setText("") calls in onPageSelected and
            // onRefresh, so those calls post an empty query.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Example: after a swipe to page 1, selPosition is 1, so each keystroke posts
                // TYPE_EXPERT.
                if (selPosition != 0) {
                    EventBus.getDefault().post(
                        MessageSeekSearch(
                            etSearch.text.toString(),
                            MessageSeekSearch.TYPE_EXPERT
                        )
                    )
                } else {
                    EventBus.getDefault().post(
                        MessageSeekSearch(
                            etSearch.text.toString(),
                            MessageSeekSearch.TYPE_ONLINESEEK
                        )
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

        })

        // Pressing the keyboard's search action posts the same message as typing does, and other
        // actions are ignored.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (selPosition != 0) {
                        EventBus.getDefault().post(
                            MessageSeekSearch(
                                etSearch.text.toString(),
                                MessageSeekSearch.TYPE_EXPERT
                            )
                        )
                    } else {
                        EventBus.getDefault().post(
                            MessageSeekSearch(
                                etSearch.text.toString(),
                                MessageSeekSearch.TYPE_ONLINESEEK
                            )
                        )
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the editor's default handling still
            // runs.
            false
        }

        // Each image path is built by appending picPath and then picName to a fixed prefix. A
        // shape drawable is passed along with it.
        mBGABanner.setAdapter(BGABanner.Adapter<ImageView, BannerBean> { _, imageView, data, position ->
            imageView.setImageURL(
                "http://static.example/images" + data?.picPath + data?.picName,
                R.drawable.shape_gray_f5f5f5_3radius
            )
        })

        // Taps on a banner item only log its picName.
        mBGABanner.setDelegate { _: BGABanner, _: View, model: Any?, _ ->
            (model as BannerBean)?.let {
                Log.i("IMAGE", "watchListener: ${model.picName}")
            }
        }
    }

    /**
     * Removes each hosted fragment after the base teardown, then empties the list.
     */
    override fun onDestroy() {
        super.onDestroy()
        fragmentList.forEach {
            removeFragment(it)
        }
        fragmentList.clear()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // This is stored before the field is cleared, so the empty query posted by onTextChanged
        // carries the newly selected tab's type.
        selPosition = position
        etSearch.setText("")
    }

    /**
     * Clearing the field also posts an empty query for the current tab through onTextChanged.
     */
    override fun onRefresh() {
        etSearch.setText("")
    }
}
