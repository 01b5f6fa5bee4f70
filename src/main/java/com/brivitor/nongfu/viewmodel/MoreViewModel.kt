/*
 * Builds the fixed menu of the "more" screen as titled sections of icon entries and publishes it
 * through LiveData. One call to quearMoreData assembles a fresh list in a set order and posts it
 * to data, which observers render. While building, it reads the login state and the shared H5
 * parameter string from UserLocalData. Calling it again, for example after the login changes,
 * rebuilds and replaces the whole list.
 */
package com.brivitor.nongfu.viewmodel

import androidx.lifecycle.MutableLiveData
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.MoreBean
import com.brivitor.nongfu.respository.bean.MoreItemBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.galvimex.core.base.BaseViewModel

class MoreViewModel : BaseViewModel() {
    /**
     * Holds the latest section list; every call to quearMoreData replaces it with a newly built
     * list instead of editing the previous one.
     */
    var data = MutableLiveData<ArrayList<MoreBean>>()

    /**
     * Produces three or four sections. The finance section is added only under the login check
     * below, so the supply-and-demand section sits at index 2 or 3. Each link embeds
     * UserLocalData.h5Params as read during this call, so a later change reaches the items only
     * when this method runs again.
     */
    fun quearMoreData() {
        var list = ArrayList<MoreBean>()

        // The first section's eight entries; the order of the add calls is the display order
        // observers receive.
        var moreItemList = ArrayList<MoreItemBean>().apply {
            add(
                MoreItemBean(
                    "农业资讯",
                    R.mipmap.ic_more_nongqingzixun,
                    "http://h5.farmservice.example:10084/#/pages/techService/techInfo/techInfo?params=${UserLocalData.h5Params}"
                )
            )
            // This is the only entry built with the two-argument constructor, so unlike its
            // neighbours it carries no page address.
            add(MoreItemBean("在线咨询", R.mipmap.ic_more_nongjizixun))
            add(
                MoreItemBean(
                    "苏垦学院", R.mipmap.ic_more_sukenxueyuan,
                    "http://h5.farmservice.example:10084/#/pages/techService/techSchool/techSchool?params=${UserLocalData.h5Params}"
                )
            )
            add(
                MoreItemBean(
                    "农友圈",
                    R.mipmap.ic_more_nongyouquan,
                    "http://h5.farmservice.example:10084/#/pages/techService/agriCircle/index?params=${UserLocalData.h5Params}"
                )
            )
            add(
                MoreItemBean(
                    "农耕字典",
                    R.mipmap.ic_more_nongkenzidian,
                    "http://h5.farmservice.example:10084/#/pages/techService/techFarm/techFarm?params=${UserLocalData.h5Params}"
                )
            )
            add(
                MoreItemBean(
                    "江苏农垦人",
                    R.mipmap.ic_more_nongjizhuanjia,
                    "http://h5.farmservice.example:10084/#/pages/techService/techSchool/brivitorExpert?params=${UserLocalData.h5Params}"
                )
            )
            add(
                MoreItemBean(
                    "苏垦讲堂",
                    R.mipmap.ic_more_sukenxuetang,
                    "http://h5.farmservice.example:10084/#/pages/techService/techSchool/brivitorJtang?params=${UserLocalData.h5Params}"
                )
            )
            add(
                MoreItemBean(
                    "农垦科技报",
                    R.mipmap.ic_more_sukenjianbao,
                    "http://h5.farmservice.example:10084/#/pages/techService/techReport/techReport?params=${UserLocalData.h5Params}"
                )
            )
        }

        list.add(MoreBean("农技频道", moreItemList))

        var moreItemItemList = ArrayList<MoreItemBean>().apply {
            add(
                MoreItemBean(
                    "植保飞防",
                    R.mipmap.ic_more_zhibaofeifang,
                    "http://h5.farmservice.example:10084/#/pages/njService/zbflightPro/index/index?params=${UserLocalData.h5Params}"
                )
            )
            add(
                MoreItemBean(
                    "农机服务",
                    R.mipmap.ic_more_nongjifuwu,
                    "http://h5.farmservice.example:10084/#/pages/njService/index/index?params=${UserLocalData.h5Params}"
                )
            )
            add(
                MoreItemBean(
                    "农机维修点",
                    R.mipmap.ic_more_nongjiweixiudian,
                    "http://h5.farmservice.example:10084/#/pages/njService/repair/index?params=${UserLocalData.h5Params}"
                )
            )
        }
        // The second section always holds the three machinery-service entries.
        list.add(MoreBean("农机频道", moreItemItemList))

        // Finance channel only for logged-in users whose role id is not "8"
        if (UserLocalData.userInfo?.roleId != "8" && UserLocalData.checkIsLogin()) {
            // When userInfo is null, the safe call yields null, which differs from "8"; an
            // anonymous user is then kept out only by checkIsLogin. A logged-in user whose role id
            // is "8" is kept out by the first test.
            var moreItemItemItemList = ArrayList<MoreItemBean>().apply {
                add(
                    MoreItemBean(
                        "金融服务",
                        R.mipmap.ic_more_jinrongfuwu,
                        "http://h5.farmservice.example:10084/#/pages/shop/agriFinance/index?params=${UserLocalData.h5Params}"
                    )
                )
            }
            // It is added before the supply-and-demand section, so for qualifying users it is the
            // third of four sections.
            list.add(MoreBean("农业金融", moreItemItemItemList))
        }

        // All six entries open the same page and differ only in the detailData value, 0 through 5
        // in list order.
        var moreItemItemItemList = ArrayList<MoreItemBean>().apply {
            add(
                MoreItemBean(
                    "订单农业",
                    R.mipmap.ic_more_dingdannongye,
                    "http://h5.farmservice.example:10084/#/pages/orderAgri/index?detailData=0&params=${UserLocalData.h5Params}"
                )
            )
            add(
                MoreItemBean(
                    "农业托管",
                    R.mipmap.ic_more_nongyetuoguan,
                    "http://h5.farmservice.example:10084/#/pages/orderAgri/index?detailData=1&params=${UserLocalData.h5Params}"
                )
            )
            add(
                MoreItemBean(
                    "粮食收购",
                    R.mipmap.ic_more_liangshishougou,
                    "http://h5.farmservice.example:10084/#/pages/orderAgri/index?detailData=2&params=${UserLocalData.h5Params}"
                )
            )
            add(
                MoreItemBean(
                    "农产品",
                    R.mipmap.ic_more_nongchanping,
                    "http://h5.farmservice.example:10084/#/pages/orderAgri/index?detailData=3&params=${UserLocalData.h5Params}"
                )
            )
            add(
                MoreItemBean(
                    "烘干",
                    R.mipmap.ic_more_honggan,
                    "http://h5.farmservice.example:10084/#/pages/orderAgri/index?detailData=4&params=${UserLocalData.h5Params}"
                )
            )
            add(
                MoreItemBean(
                    "仓储",
                    R.mipmap.ic_more_cangcu,
                    "http://h5.farmservice.example:10084/#/pages/orderAgri/index?detailData=5&params=${UserLocalData.h5Params}"
                )
            )
        }
        list.add(MoreBean("供需服务", moreItemItemItemList))

        // postValue hands the list to the main thread, so this method may be called off it. If
        // several calls post before observers run, only the last list is delivered.
        data.postValue(list)
    }
}
