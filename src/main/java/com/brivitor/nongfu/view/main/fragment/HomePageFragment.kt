/*
 * Builds the home screen. handleView creates the view models and adapters and registers with
 * EventBus; handleData issues the first round of requests; handleWatchListener observes the view
 * model's LiveData and binds the click handlers that open native screens or web pages. Results
 * flow from HomePageViewModel into the banner, the module grid, two lists, the question ticker and
 * the weather marquee. Pull-to-refresh and a MessageUserInfoEvent re-issue the same requests,
 * except the question list, while onResume reloads only the two lists. handleView must run before
 * handleWatchListener, because the observers use the lateinit view models and adapters created
 * there.
 */
package com.brivitor.nongfu.view.main.fragment

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.bingoogolapple.bgabanner.BGABanner
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterModularItem
import com.brivitor.nongfu.adapter.AdapterBrivitorXTItem
import com.brivitor.nongfu.adapter.AdapterSupplyItem
import com.brivitor.nongfu.eldanix.view.QDPersonChatActivity
import com.brivitor.nongfu.respository.api.WeatherParams
import com.brivitor.nongfu.respository.bean.BannerBean
import com.brivitor.nongfu.respository.bean.MainModularBean
import com.brivitor.nongfu.respository.bean.MainSeekBean
import com.brivitor.nongfu.respository.bean.MainSkNongFuBean
import com.brivitor.nongfu.respository.bean.WeatherInfoData
import com.brivitor.nongfu.respository.bean.zbBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.respository.message.MessageUserInfoEvent
import com.brivitor.nongfu.view.main.MainActivity
import com.brivitor.nongfu.view.main.more.MoreActivity
import com.brivitor.nongfu.view.seek.FarmingSeekActivity
import com.brivitor.nongfu.view.seek.OnlineAndExpertSeekActivity
import com.brivitor.nongfu.view.webview.AgenWeb2Activity
import com.brivitor.nongfu.view.webview.AgenWebActivity
import com.brivitor.nongfu.viewmodel.HomePageViewModel
import com.brivitor.nongfu.viewmodel.UserViewModel
import com.brivitor.nongfu.widget.SpaceItemDecoration
import com.brivitor.nongfu.widget.XScrollView
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.SizeUtil
import com.galvimex.core.common.StatusBarUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.hideAlpha
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setImageURL
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.showAlpha
import com.galvimex.core.extendclass.startTranslations
import kotlinx.android.synthetic.main.fragment_home_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomePageFragment : BaseFragment() {

    /**
     * Zero means the toolbar has not been measured yet. The layout listener stores the negated
     * toolbar height here once, and after that it skips its body.
     */
    private var toolbarHeight = 0
    /**
     * A getter rather than a stored value, so province, city and time are read again on each
     * request. The given character is removed from the city name before it is sent.
     */
    private val weatherParams get() = WeatherParams(UserLocalData.getUserProvince(), UserLocalData.getUserCity().replace("市",""),UserLocalData.getNowTime())
    private lateinit var mAdapterModularItem: AdapterModularItem
    private lateinit var mAdapterBrivitorXTItem: AdapterBrivitorXTItem
    private lateinit var mAdapterSupplyItem: AdapterSupplyItem
    /**
     * Created in handleView and used by handleData, the observers, the refresh listener and the
     * event subscriber.
     */
    lateinit var viewModel: HomePageViewModel
    private lateinit var userViewModel: UserViewModel

    override fun returnLayoutID(): Int = R.layout.fragment_home_page

    override fun handleView() {
        // The guard stops a second registration, which EventBus rejects for a subscriber that is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // ViewModelProvider(this) scopes both view models to this fragment, not to the host
        // activity.
        viewModel = ViewModelProvider(this).get(HomePageViewModel::class.java)
        userViewModel = ViewModelProvider(this).get(UserViewModel::class.java)

        StatusBarUtil.setPaddingTop(activity!!, tvToolBar)

        // Each adapter starts with no data. The observers in handleWatchListener fill it later
        // through setNewData.
        mAdapterModularItem = AdapterModularItem(null)
        mRVHome_Modular.adapter = mAdapterModularItem
        // Nested scrolling is turned off so these lists move with the surrounding XScrollView
        // rather than scrolling on their own.
        mRVHome_Modular.isNestedScrollingEnabled = false

        mAdapterSupplyItem = AdapterSupplyItem(null)
        mSYRecyclerView.adapter = mAdapterSupplyItem
        mSYRecyclerView.isNestedScrollingEnabled = false

        mAdapterBrivitorXTItem = AdapterBrivitorXTItem(null)
        mJTRecyclerView.adapter = mAdapterBrivitorXTItem
        // The 10 dp spacing is converted to pixels for the current screen density before it is
        // handed to the decoration.
        mJTRecyclerView.addItemDecoration(SpaceItemDecoration(SizeUtil.Dp2Px(requireContext(), 10f).toInt(),2))
        mJTRecyclerView.isNestedScrollingEnabled = false

        tvMarquee.text = ""
        // A TextView in marquee mode scrolls only while it is selected. The text stays empty until
        // the weather observer fills it.
        tvMarquee.isSelected = true
    }

    override fun handleData() {
        // The seekList or weatherData observer hides this view, whichever delivers first.
        mLoading.showLoadingView()
        viewModel.requestBannerList(1)
        if (UserLocalData.checkIsLogin()) {
            // If no user info is stored, the safe call gives null and toString sends the text
            // "null" as the role.
            viewModel.requestModularData(UserLocalData.getUserInfo()?.roleId.toString())
        } else {
            viewModel.requestModularData("8")
        }
        // The question list is requested only here. The refresh listener and the event subscriber
        // do not reload it.
        viewModel.requestZBData()
        viewModel.requestMainWeatherData(weatherParams)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes both lists after returning from the pages they open.
        // Refresh and the event subscriber use the same arguments.
        viewModel.requestSukJTList(1, 6)
        viewModel.requestSeekData(0, 6)
    }

    override fun handleWatchListener() {


        // On success this opens a chat using the account, the name and an icon URL made by
        // appending the icon path to the image base. Null fields become the text "null" through
        // the string templates.
        userViewModel.assignCustomer.observe(this, Observer {
            if (it.isSuccess()) {
                val data = it.data
                QDPersonChatActivity.start(this.requireActivity(),
                        "${data?.account}",
                        "${data?.userName}",
                        "http://oss.agri-portal.example/images" + data?.icon)
            } else {
                ToastUtil.show("${it.message}")
            }
        })


        // This list is shared by the ticker's click listener and the zbList observer. It keeps the
        // latest records so the ticker's current index can be mapped back to a questionId.
        var questList: ArrayList<zbBean>? = null
        nvQuestion.setOnClickListener {
            // The ticker's titles are built from the same list in the same order, so the index
            // lines up with questList. Before any records arrive, the id part of the URL is the
            // text "null".
            val consultId: String = "http://im.agri-portal.example:10084/#/pages/techService/techConsult/consultDetail?id=${
                if (questList != null) questList!![nvQuestion.index].questionId else null
            }&params=" + UserLocalData.getH5Params()
            AgenWebActivity.startNoLogin(
                    this.requireActivity(),
                    consultId,
                    false,
                    true
            )
        }



        viewModel.banner.observe(this, Observer {
            if (it.isSuccess()) {
                val data = it.data
                // On success the banner gets the models and an empty list of tips. On failure it
                // is given null.
                mBGABanner.setData(data?.toList(), emptyList())
            } else {
                mBGABanner.setData(null)
            }
        })

        viewModel.zbList.observe(this, Observer {
            if (it.isSuccess()) {
                val data = it.data
                val list = data?.records
                // With records, the row is shown and the ticker cycles through their titles. An
                // empty result or a failure hides the row, and a failure also shows the message.
                if (!list.isNullOrEmpty()) {
                    rlQustion.setVisible()
                    val mList: ArrayList<String> = ArrayList()
                    questList = list
                    list.forEach { result ->
                        mList.add(result.title)
                    }
                    nvQuestion.start(mList)
                } else {
                    rlQustion.setGone()
                }
            } else {
                rlQustion.setGone()
                ToastUtil.show("${it.message}")
            }
        })

        viewModel.modularItem.observe(this, Observer {
            // This is the only observer that stops the swipe spinner, so a refresh ends when the
            // module data returns, whatever happens to the other requests.
            mSwipeRefreshLayout.isRefreshing = false
            if (it.isSuccess()) {
                val data = it.data
                mAdapterModularItem.setNewData(data)
            } else {
                mAdapterModularItem.setNewData(null)
            }
        })


        // A failure leaves the current items in place, whereas the supply and module lists are
        // cleared on failure.
        viewModel.brivitorJTItem.observe(this, Observer {
            if (it.isSuccess()) {
                val data = it.data
                val list = data?.records
                mAdapterBrivitorXTItem.setNewData(list)
            }
        })

        viewModel.seekList.observe(this, Observer {
            mLoading.hideLoadingView()
            if (it.isSuccess()) {
                val data = it.data
                mAdapterSupplyItem.setNewData(data?.records)
            } else {
                mAdapterSupplyItem.setNewData(null)
            }
        })
        viewModel.weatherData.observe(this, Observer {
            mLoading.hideLoadingView()
            if (it.isSuccess()) {
                var count = ""
                try {
                    val data = it.data
                    val data2 = data?.get(0)?.weatherInfo
                    data2?.predict?.detail?.forEach { bean ->
                        if(UserLocalData.getNowTime() == bean.date){
                            count += UserLocalData.getUserCity().replace("市","") + ' ' + bean.night?.weather?.temperature + '-' + bean.day?.weather?.temperature + '℃'
                        }
                    }
                    count += " 湿度" + data2?.real?.weather?.humidity?.toDouble()?.toInt() + "% 空气" + data2?.air?.text + ' ' + data2?.real?.weather?.info
                    tvMarquee.text = count
                } catch (e: Exception) {
                }
            }
        })




        //获取toolBar 的高度
        tvToolBar.viewTreeObserver.addOnGlobalLayoutListener {
            // This listener fires on every layout pass, so the check keeps the margin change to
            // one run. If the measured height is 0, toolbarHeight stays 0 and the next pass tries
            // again.
            if (toolbarHeight == 0) {
                try {
                    // 获取toolbar的top
                    toolbarHeight = -tvToolBar.height
                    // 即上移动toolbarHeight
                    val lp = tvToolBar.layoutParams as RelativeLayout.LayoutParams
                    // A negative top margin equal to the height pushes the toolbar up out of its
                    // place. The scroll listener later translates it down by its height to bring
                    // it back into view.
                    lp.topMargin = toolbarHeight
                    lp.bottomMargin = 0
                    tvToolBar.layoutParams = lp
                    tvToolBar.clearAnimation()
                } catch (e: Exception) {
                    LogUtil.d("TAG", e.message.toString())
                }
            }
        }


        // The image URL is the image base followed by picPath and picName. The shape drawable is
        // passed as the fallback image.
        mBGABanner.setAdapter(BGABanner.Adapter<ImageView, BannerBean> { _, view, model, _ ->
            view!!.setImageURL("http://oss.agri-portal.example/images" + model?.picPath + model?.picName, R.drawable.shape_gray_f5f5f5_3radius)
        })
        mBGABanner.setDelegate { _, _, model, _ ->

            val bean = model as BannerBean
            // Two fixed paths open native screens. Any other non-empty path opens as a web page,
            // and an empty or null path does nothing on tap.
            when {
                bean.picUrl=="/pages/shop/shopMall" -> {
                    MainActivity.start(requireActivity(), 1)
                }
                bean.picUrl=="/pages/techService/techConsult/techConsult" -> {
                    FarmingSeekActivity.start(activity!!)
                }
                else -> {
                    if (!bean.picUrl.isNullOrEmpty()) {
                        // If the path already has a query, params are added with "&". Otherwise
                        // "?" starts the query, so params are always a valid query parameter.
                        if (bean.picUrl!!.contains("?")) {
                            AgenWebActivity.startNoLogin(
                                    this.requireActivity(),
                                    "http://im.agri-portal.example:10084/#" + bean.picUrl + "&params=" + UserLocalData.getH5Params(),
                                    false
                            )
                        } else {
                            AgenWebActivity.startNoLogin(
                                    this.requireActivity(),
                                    "http://im.agri-portal.example:10084/#" + bean.picUrl + "?params=" + UserLocalData.getH5Params(),
                                    false
                            )
                        }
                    }
                }

            }
        }



        tvSearch.setOnClickListener {
            AgenWebActivity.startNoLogin(
                    this.requireActivity(),
                    "http://im.agri-portal.example:10084/#/pages/chat/search/index?" + UserLocalData.getH5Params() + "&type=0",
                    false
            )
        }

        mAdapterSupplyItem.setOnItemChildClickListener { adapter, _, position ->
            val bbDetailInfo =
                    adapter.data[position] as MainSeekBean
            AgenWebActivity.startNoLogin(
                    this.requireActivity(),
                    "http://im.agri-portal.example:10084/#/pages/techService/techInfo/detail?id=" + bbDetailInfo.id + "&params=" + UserLocalData.getH5Params(),
                    false
            )
        }


        mAdapterModularItem.setOnItemChildClickListener { adapter, _, position ->
            val bean = adapter.data[position] as MainModularBean

            // The routing matches the banner's, except that url is used without a null or empty
            // check, so an empty url opens the web base followed by "?params=".
            when {
                bean.url=="/pages/techService/techConsult/techConsult"-> {
                    FarmingSeekActivity.start(activity!!)
                }
                bean.url=="/pages/index/more"-> {
                    MoreActivity.start(requireActivity())
                }
                else -> {
                    if (bean.url.contains("?")) {
                        AgenWebActivity.startNoLogin(
                            this.requireActivity(),
                            "http://im.agri-portal.example:10084/#" + bean.url + "&params=" + UserLocalData.getH5Params(),
                            false
                        )
                    } else {
                        AgenWebActivity.startNoLogin(
                            this.requireActivity(),
                            "http://im.agri-portal.example:10084/#" + bean.url + "?params=" + UserLocalData.getH5Params(),
                            false
                        )
                    }
                }
            }
        }


        rlDating.setOnClickListener {
            AgenWebActivity.startNoLogin(
                    this.requireActivity(),
                    "http://im.agri-portal.example:10084/#/pages/orderAgri/index?params=" + UserLocalData.getH5Params(),
                    false
            )
        }

        tvMore.setOnClickListener {
            AgenWebActivity.startNoLogin(
                    this.requireActivity(),
                    "http://im.agri-portal.example:10084/#/pages/techService/techInfo/techInfo?params=" + UserLocalData.getH5Params(),
                    false
            )
        }
        tvSKMore.setOnClickListener {
            AgenWebActivity.startNoLogin(
                    this.requireActivity(),
                    "http://im.agri-portal.example:10084/#/pages/techService/techSchool/brivitorJtang?params=" + UserLocalData.getH5Params(),
                    false
            )
        }

        // isShow records whether the toolbar has been slid into view. Together with the 50-pixel
        // threshold, each animation runs once per crossing. Scrolling from 0 to 80 slides the
        // toolbar down by its height over 500 and hides the online icon; scrolling back to 30
        // slides it up and shows the icon again.
        var isShow = false
        mScrollView.setScrollViewListener(object : XScrollView.OnScrollViewListener{
            override fun onScroll(scrollY: Int) {
                if (scrollY > 50) {
                    val translation_bg =
                        tvToolBar
                    if (!isShow) {
                        // Moving from 0 to the toolbar's height cancels the negative top margin
                        // set by the layout listener, so the toolbar appears in its normal place.
                        translation_bg.startTranslations(
                            0f, 0f,
                            0f, translation_bg.height.toFloat(), 500
                        )
                        isShow = true
                        ivOnline.hideAlpha()
                    }
                } else {
                    val translation_bg =
                        tvToolBar
                    if (isShow) {
                        translation_bg.startTranslations(
                            0f, 0f,
                            translation_bg.height.toFloat(), 0f, 500
                        )
                        isShow = false
                        ivOnline.showAlpha()
                    }
                }
            }
        })

        tvYB.setOnClickListener { AgenWeb2Activity.start(requireActivity(),"https://xw.tianqi.qq.com/?ivk_sa=1024320u") }

        //在线专家
        ivOnline.setOnClickListener { 
            
            OnlineAndExpertSeekActivity.start(requireActivity(),0) //在线咨询

        }


        //监听刷新
        mSwipeRefreshLayout.setOnRefreshListener {
            viewModel.requestBannerList(1)
            if (UserLocalData.checkIsLogin()) {
                viewModel.requestModularData(UserLocalData.getUserInfo()?.roleId.toString())
            } else {
                viewModel.requestModularData("8")
            }
            viewModel.requestSukJTList(1, 6)
            viewModel.requestSeekData(0, 6)
            viewModel.requestMainWeatherData(weatherParams)
        }
    }

    /**
     * This runs on the main thread because it touches LiveData-backed views. It reloads with the
     * current login state, so the modules follow the stored role.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessageUserInfo(messageUserInfoEvent: MessageUserInfoEvent) {
        messageUserInfoEvent.toString()
        viewModel.requestBannerList(1)
        if (UserLocalData.checkIsLogin()) {
            viewModel.requestModularData(UserLocalData.getUserInfo()?.roleId.toString())
        } else {
            viewModel.requestModularData("8")
        }
        viewModel.requestSukJTList(1, 6)
        viewModel.requestSeekData(0, 6)
        viewModel.requestMainWeatherData(weatherParams)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The check matches the guarded register in handleView, since unregistering a subscriber
        // that is not registered is not allowed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun refreshData() {

    }
}
