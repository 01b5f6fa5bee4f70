/*
 * Shows a paged list of experts that can be filtered by service location, field of expertise and
 * sort order, and searched by name. All filters live in one shared ExpertParams. The address
 * selector, the field list, the sort list, pull-to-refresh and the EventBus search handler each
 * change it, reset page to 1 and ask SeekViewModel for data. The LiveData observers then replace
 * or append adapter rows depending on page. CityViewModel feeds the address selector: each provide
 * callback stores the selector's receiver in a field and fires a request, and the matching
 * observer later sends the result to the receiver stored last for that level. handleWatchListener
 * uses the adapter and popups created in handleView, and the EventBus registration made in
 * handleView is undone in onDestroy.
 */
package com.brivitor.nongfu.view.seek.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.example.zhouwei.library.CustomPopWindow
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.brivitor.nongfu.R
import com.brivitor.nongfu.adapter.AdapterExpertItem
import com.brivitor.nongfu.adapter.AdapterLabel
import com.brivitor.nongfu.adapter.AdapterLabelType
import com.brivitor.nongfu.respository.RefreshCallBack
import com.brivitor.nongfu.respository.api.ExpertParams
import com.brivitor.nongfu.respository.api.SortType
import com.brivitor.nongfu.respository.bean.ExpertSeekBean
import com.brivitor.nongfu.respository.bean.OnlineSeekQuestionBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.respository.message.MessageSeekSearch
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.seek.OnlineAndExpertSeekActivity
import com.brivitor.nongfu.viewmodel.CityViewModel
import com.brivitor.nongfu.viewmodel.SeekViewModel
import com.brivitor.nongfu.widget.TopTypeView
import com.brivitor.nongfu.widget.jdaddressselector.AddressProvider
import com.brivitor.nongfu.widget.jdaddressselector.AddressProvider.AddressReceiver
import com.brivitor.nongfu.widget.jdaddressselector.AddressSelector
import com.brivitor.nongfu.widget.jdaddressselector.model.City
import com.brivitor.nongfu.widget.jdaddressselector.model.County
import com.brivitor.nongfu.widget.jdaddressselector.model.Province
import com.brivitor.nongfu.widget.jdaddressselector.model.Street
import com.galvimex.core.base.BaseFragment
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.widget.DialogUtil

import kotlinx.android.synthetic.main.fragment_expert_seek.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ExpertSeekFragment : BaseFragment() {

    override fun returnLayoutID() = R.layout.fragment_expert_seek

    private lateinit var viewModel: SeekViewModel
    /**
     * platUserId of the expert whose door-service button was tapped last, kept so the
     * expertServiceRange observer can pass it on after the asynchronous range check returns.
     */
    var expertId = ""
    /**
     * One-based page of the expert list last requested; the list observers read it to choose
     * between replacing rows (page 1) and appending them.
     */
    var page = 1
    /**
     * Created on first use with no name, no location and ascending sort. The same instance is
     * changed by every filter, so each request carries the combination of all filters chosen so
     * far.
     */
    private val expertParams by lazy { ExpertParams(null, null, SortType.asc) }
    private lateinit var viewModelCity: CityViewModel
    private lateinit var adapterExpertItem: AdapterExpertItem
    lateinit var popRootview2: View
    lateinit var popRootview3: View
    lateinit var popWindow: CustomPopWindow
    lateinit var popWindow2: CustomPopWindow
    lateinit var popWindow3: CustomPopWindow
    /**
     * Receivers handed in by the address selector, one per level. Each is overwritten by the next
     * request of that level, so an answer arriving late goes to the newest receiver.
     */
    private var mProvinceReceiver: AddressReceiver<Province>? = null
    var mCityReceiver: AddressReceiver<City>? = null
    var mCountyReceiver: AddressReceiver<County>? = null
    var mStreetReceiver: AddressReceiver<Street>? = null
    /**
     * Last search text received through onEvent; onRefresh uses it to choose between the plain and
     * the search request.
     */
    var searchTag: String? = null
    var refreshCallBack: RefreshCallBack? = null
    /**
     * Creates the view models and adapter and builds the address and sort popups. The field popup
     * is not built here because it needs the field list. The loading view shown at the end is
     * hidden by the expertList or expertListSearch observer once a page arrives.
     */
    override fun handleView() {
        EventBus.getDefault().register(this)
        viewModel = ViewModelProvider(this).get(SeekViewModel::class.java)
        viewModelCity = ViewModelProvider(this).get(CityViewModel::class.java)
        adapterExpertItem = AdapterExpertItem(R.layout.adapter_seek_expert_item2, null)
        rvExpertSeek.adapter = adapterExpertItem
        initPopwindow()
        initPopwindow3()

        mLoading.showLoadingView()

    }

    override fun handleData() {
        // Field types are requested so the field popup can be built when they arrive; the first
        // page of experts uses the default params.
        viewModel.requestSeekTypeData()
        viewModel.requestExpertData(expertParams, page, getPageSize())
    }

    override fun handleWatchListener() {

        // Logged-in users open the seek activity in mode 0; everyone else is sent to login.
        tvSeek.setOnClickListener {
            if (UserLocalData.checkIsLogin()) {
                OnlineAndExpertSeekActivity.start(activity!!, 0)
            } else {
                LoginActivity.start(requireActivity())
            }

        }

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request. This path calls requestExpertData
                // whatever searchTag holds, while expertParams keeps any name set earlier.
                page++
                viewModel.requestExpertData(expertParams, page, getPageSize())
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh restarts at page 1. Without a search tag the name is cleared, so a
                // name left over from an earlier search no longer filters the plain request.
                page = 1
                when(searchTag.isNullOrEmpty()){
                    true ->{
                        expertParams.name = null
                        viewModel.requestExpertData(expertParams, page, getPageSize())
                    }
                    false ->{
                        expertParams.name = searchTag
                        viewModel.requestExpertDataSearch(expertParams, page, getPageSize())
                    }
                }

            }
        })


        // Handles the service-range check started from the door-service button. Data true means
        // the expert may be booked, so mode 1 opens with expertId once login is confirmed again. A
        // false answer and a failed request both show the out-of-scope dialog, whose only button
        // just closes it.
        viewModel.expertServiceRange.observe(this, Observer {
            mLoading.hideLoading()
            if (it.isSuccess()) {
                if (it.data!!) {
                    if (UserLocalData.checkIsLogin()) {
                        OnlineAndExpertSeekActivity.start(requireActivity(), 1, expertId)
                    } else {
                        LoginActivity.start(requireActivity())
                    }
                } else {
                    DialogUtil.showDialog(
                        requireContext(),
                        R.layout.dialog_appointment_no_in_scope,
                        listOf(R.id.tvOk),
                        object :
                            DialogUtil.OnClickListener {
                            override fun setOnClickListener(view: View) {
                                DialogUtil.dissDialog()
                            }
                        }
                    )
                }
            } else {
                DialogUtil.showDialog(
                    requireContext(),
                    R.layout.dialog_appointment_no_in_scope,
                    listOf(R.id.tvOk),
                    object :
                        DialogUtil.OnClickListener {
                        override fun setOnClickListener(view: View) {
                            DialogUtil.dissDialog()
                        }
                    }
                )
            }
        })
        // isNextPage decides whether load-more stays open: true ends the current load-more
        // normally, false marks that no data is left. Page 1 replaces the rows and ends the
        // refresh; any later page is appended. For example, after two load-mores page is 3, so its
        // records follow those of pages 1 and 2. On failure the message is shown and both refresh
        // and load-more end with no more data, which stays until a filter or search calls
        // setNoMoreData(false).
        viewModel.expertList.observe(this, Observer { resource ->
            mLoading.hideLoadingView()
            mLoading.hideLoading()
            if (resource.isSuccess()) {
                if (resource.data?.isNextPage!!) {
                    mSmartRefreshLayout.finishLoadMore()
                    if (page == 1) {
                        adapterExpertItem.setNewData(resource.data?.records)
                        mSmartRefreshLayout.finishRefresh()
                    } else {
                        adapterExpertItem.addData(resource.data?.records!!)
                    }
                } else {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                    if (page == 1) {
                        adapterExpertItem.setNewData(resource.data?.records)
                        mSmartRefreshLayout.finishRefresh()
                    } else {
                        adapterExpertItem.addData(resource.data?.records!!)
                    }
                }
            } else {
                ToastUtil.show(resource.message.toString())
                mSmartRefreshLayout.finishRefresh()
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        })

        // A "全部" entry is put in front of the returned list so position 0 means no field filter.
        // The list is changed in place, so resource.data handed to initPopwindow2 already contains
        // it. Until this succeeds popWindow2 stays uninitialised, which is why tab 1 checks
        // isInitialized.
        viewModel.seekTypeStatus.observe(this, Observer { resource ->
            if (resource.isSuccess()) {
                val list = resource.data
                val data = OnlineSeekQuestionBean()
                data.name = "全部"
                list?.add(0, data)
                initPopwindow2(resource.data!!)
            } else {
                ToastUtil.show(resource.message.toString())
            }
        })


        // A "全部" province with id -1 is put first; provideCitiesWith recognises that id and
        // answers with no cities. A failed request sends an empty list to the stored receiver.
        viewModelCity.proviceDataList.observe(this, Observer { resource ->
            if (resource.isSuccess()) {
                val list = resource.data
                val data = Province()
                data.name = "全部"
                data.id = -1
                data.location = ""
                list?.add(0, data)
                mProvinceReceiver?.send(resource.data!!)
            } else {
                mProvinceReceiver?.send(emptyList())
            }
        })


        // Cities, counties and streets follow the same pattern without a sentinel entry: data on
        // success, an empty list on failure, both sent to the receiver stored by the matching
        // provide call.
        viewModelCity.cityDataList.observe(this, Observer { resource ->
            if (resource.isSuccess()) {
                mCityReceiver?.send(resource.data!!)
            } else {
                mCityReceiver?.send(emptyList())
            }
        })
        viewModelCity.countyDataList.observe(this, Observer { resource ->
            if (resource.isSuccess()) {
                mCountyReceiver?.send(resource.data!!)
            } else {
                mCountyReceiver?.send(emptyList())
            }

        })
        viewModelCity.streetDataList.observe(this, Observer { resource ->
            if (resource.isSuccess()) {
                mStreetReceiver?.send(resource.data!!)
            } else {
                mStreetReceiver?.send(emptyList())
            }
        })
        // Tab positions map to popups: 0 is the address selector, 1 the field list and 2 the sort
        // order.
        ttvExpert.setOnTopTypeListener(object : TopTypeView.OnTopTypeListener {
            override fun onClickItemListener(pos: Int) {
                when (pos) {
                    0 -> {
                        popWindow.showAsDropDown(ttvExpert, 0, 0)

                    }
                    1 -> {
                        if (::popWindow2.isInitialized) {
                            popWindow2.showAsDropDown(ttvExpert, 0, 0)
                        }
                    }
                    2 -> {
                        popWindow3.showAsDropDown(ttvExpert, 0, 0)
                    }

                }
            }

        })

        // Search results are shown the same way as expertList: the same page checks, the same
        // finish calls and the same failure handling.
        viewModel.expertListSearch.observe(this, Observer { resource ->
            mLoading.hideLoadingView()
            mLoading.hideLoading()
            if (resource.isSuccess()) {
                if (resource.data?.isNextPage!!) {
                    mSmartRefreshLayout.finishLoadMore()
                    if (page == 1) {
                        adapterExpertItem.setNewData(resource.data?.records)
                        mSmartRefreshLayout.finishRefresh()
                    } else {
                        adapterExpertItem.addData(resource.data?.records!!)
                    }
                } else {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                    if (page == 1) {
                        adapterExpertItem.setNewData(resource.data?.records)
                        mSmartRefreshLayout.finishRefresh()
                    } else {
                        adapterExpertItem.addData(resource.data?.records!!)
                    }
                }
            } else {
                ToastUtil.show(resource.message.toString())
                mSmartRefreshLayout.finishRefresh()
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        })

        // Booking one's own door service is rejected locally before any request is made. Otherwise
        // the range check uses the logged-in user's street, and its answer arrives in the
        // expertServiceRange observer.
        adapterExpertItem.setOnItemChildClickListener { adapter, v, position ->
            when (v.id) {
                R.id.tvExpertDoor -> {
                    val data = (adapter.data[position] as ExpertSeekBean)
                    expertId = data.platUserId.toString()
                    mLoading.showLoading()
                    if (expertId == UserLocalData.userId) {
                        ToastUtil.show("自己不能预约自己上门服务")
                        mLoading.hideLoading()
                        return@setOnItemChildClickListener
                    }
                    viewModel.requestExpertServiceRange(UserLocalData.userStreet, expertId)
                }
            }
        }
    }

    /**
     * Inflates the footer and keeps its TextView in tvinfo, which the address listener writes "全部"
     * into when all provinces are chosen.
     */
    private fun initFooter() {
        val inflater = LayoutInflater.from(requireContext())
        val footerView = inflater.inflate(R.layout.layout_seek_footer, null)
        tvinfo = footerView.findViewById(R.id.tvinfo)
        adapterExpertItem.setFooterView(footerView)
    }

    var tvinfo: TextView? = null
    /**
     * Builds the location popup around an AddressSelector. Each provide callback asks
     * CityViewModel for the children of the given parent id, with "0" as the parent for provinces,
     * and keeps the receiver for the observer to answer.
     */
    private fun initPopwindow() {
        val popRootview = LayoutInflater.from(requireContext()).inflate(R.layout.pop_address, null)
        val selector = AddressSelector(requireContext())
        selector.setAddressProvider(object : AddressProvider {
            override fun provideProvinces(addressReceiver: AddressReceiver<Province>) {
                viewModelCity.requestProvice("0")
                mProvinceReceiver = addressReceiver
            }

            override fun provideCitiesWith(
                provinceId: Long,
                addressReceiver: AddressReceiver<City>?
            ) {
                // -1 is the id of the "全部" entry, which has no cities
                when (provinceId == -1L) {
                    false -> {
                        viewModelCity.requestCity(provinceId.toString())
                        mCityReceiver = addressReceiver
                    }
                    true -> {
                        addressReceiver?.send(emptyList())
                    }
                }

            }

            override fun provideCountiesWith(cityId: Long, addressReceiver: AddressReceiver<County>) {
                viewModelCity.requestCounty(cityId.toString())
                mCountyReceiver = addressReceiver
            }

            override fun provideStreetsWith(countyId: Long, addressReceiver: AddressReceiver<Street>) {
                viewModelCity.requestStreet(countyId.toString())
                mStreetReceiver = addressReceiver
            }

        })

        // Choosing the "全部" province clears the location filter. Otherwise the deepest level
        // picked becomes the location: with a province and city but no county or street, the city
        // name is used. The listener then reopens load-more, scrolls to the top and requests page
        // 1 with the plain request.
        selector.setOnAddressSelectedListener { province, city, county, street ->
            mLoading.showLoading()
            when (province.name == "全部") {
                true -> {
                    expertParams.location = null
                    ttvExpert.setIndexTitle("全部", 0)
                    tvinfo?.text = "全部"
                }
                false -> {
                    expertParams.location = street?.name
                        ?: (county?.name ?: (city?.name ?: (province?.name)))
                    ttvExpert.setIndexTitle("服务范围", 0)
                }
            }

            mSmartRefreshLayout.setNoMoreData(false)
            rvExpertSeek.scrollTo(0, 0)
            page = 1
            viewModel.requestExpertData(expertParams, page, getPageSize())
            popWindow.dissmiss()
        }
        val cityView = selector.view
        val rlCity = popRootview.findViewById<RelativeLayout>(R.id.rlPopContent)
        rlCity.removeAllViews()
        rlCity.addView(cityView)
        // Width -1 and height -2 are the Android match-parent and wrap-content values. On
        // dismissal the tab header is reset through disPopwindow.
        popWindow =
            CustomPopWindow.PopupWindowBuilder(activity!!).setView(popRootview).size(-1, -2)
                .setOnDissmissListener {
                    ttvExpert.disPopwindow()

                }.create()
    }

    /**
     * Builds the field popup from the list that already has "全部" at index 0, which starts out
     * highlighted. Picking "全部" clears goodAtField and any other entry sets it to that entry's id.
     * The pick is then highlighted and page 1 is requested.
     */
    private fun initPopwindow2(data: List<OnlineSeekQuestionBean>) {
        popRootview2 = View.inflate(activity!!, R.layout.adapter_addfamingmoney_pest, null)
        val rvPest: RecyclerView = popRootview2.findViewById(R.id.rvPest)
        val adapterLabelType = AdapterLabelType(data)
        adapterLabelType.setIndex(0)
        adapterLabelType.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as OnlineSeekQuestionBean
            when (bean.name) {
                "全部" -> {
                    expertParams.goodAtField = null
                }
                else -> {
                    expertParams.goodAtField = bean.id
                }
            }
            adapterLabelType.setIndex(position)
            mSmartRefreshLayout.setNoMoreData(false)
            rvExpertSeek.smoothScrollToPosition(0)
            popWindow2.onDismiss()
            page = 1
            mLoading.showLoading()
            viewModel.requestExpertData(expertParams, page, getPageSize())
        }
        rvPest.adapter = adapterLabelType
        popWindow2 = CustomPopWindow.PopupWindowBuilder(activity!!).setView(popRootview2).size(-1, -2)
            .setOnDissmissListener {
                ttvExpert.disPopwindow()
            }.create()


    }

    /**
     * Two fixed entries, with index 0 (ascending) highlighted to match the default sort in
     * expertParams. The first label sets asc and any other entry sets desc, then page 1 is
     * requested.
     */
    private fun initPopwindow3() {
        popRootview3 = View.inflate(activity!!, R.layout.adapter_addfamingmoney_pest, null)
        val rvPest: RecyclerView = popRootview3.findViewById(R.id.rvPest)
        val list = arrayListOf("正序", "倒序")
        val adapterLabel = AdapterLabel(list)
        adapterLabel.setIndex(0)
        adapterLabel.setOnItemClickListener { adapter, view, position ->
            when (adapter.data[position]) {
                "正序" -> {
                    expertParams.sortType = SortType.asc
                }
                else -> {
                    expertParams.sortType = SortType.desc
                }
            }
            adapterLabel.setIndex(position)
            mSmartRefreshLayout.setNoMoreData(false)
            rvExpertSeek.smoothScrollToPosition(0)
            popWindow3.onDismiss()
            page = 1
            mLoading.showLoading()
            viewModel.requestExpertData(expertParams, page, getPageSize())
        }
        rvPest.adapter = adapterLabel
        popWindow3 = CustomPopWindow.PopupWindowBuilder(activity!!).setView(popRootview3).size(-1, -2)
            .setOnDissmissListener {
                ttvExpert.disPopwindow()
            }.create()
    }

    /**
     * Only expert-type search messages are handled. The tag is kept so later refreshes repeat the
     * same kind of request, and the page and no-more-data state are reset. A null or empty tag
     * clears the name and runs the plain request; otherwise the search request is sent with that
     * name.
     */
    @Subscribe
    fun onEvent(messageSeekSearch: MessageSeekSearch) {
        if (messageSeekSearch.searchType == MessageSeekSearch.TYPE_EXPERT) {
            searchTag = messageSeekSearch.searchTag
            page = 1
            mSmartRefreshLayout.setNoMoreData(false)
            when (messageSeekSearch.searchTag.isNullOrEmpty()) {
                false -> {
                    expertParams.name = messageSeekSearch.searchTag
                    viewModel.requestExpertDataSearch(expertParams, page, getPageSize())
                }
                true -> {
                    expertParams.name = null
                    viewModel.requestExpertData(expertParams, page, getPageSize())

                }
            }

        }
    }

    /**
     * Undoes the EventBus registration made in handleView, so search messages no longer reach this
     * fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
