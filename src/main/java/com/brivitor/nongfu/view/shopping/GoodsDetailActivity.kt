/*
 * Shows a product detail screen: the launch intent's type picks one of three detail fragments, and
 * that fragment's scroll callback fades a header bar in and out. The fragment goes into
 * rlGoodsDetail only after it receives a Bundle with the goods id and a delivery location. That
 * location comes from a stored LitePal address with flag 1, or else from the list the
 * AddressViewModel loads, or else from UserLocalData. The share button posts a web link with a
 * logo thumbnail on white, and onDestroy detaches the fragment and releases the share API.
 */
package com.brivitor.nongfu.view.shopping

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.brivitor.nongfu.R
import com.brivitor.nongfu.respository.bean.DeliveryAddressBean
import com.brivitor.nongfu.respository.data.UserLocalData
import com.brivitor.nongfu.view.login.LoginActivity
import com.brivitor.nongfu.view.shopping.fragment.detail.GoodsDetailFragment
import com.brivitor.nongfu.view.shopping.fragment.detail.SeckillDetailFragment
import com.brivitor.nongfu.view.shopping.fragment.detail.SetMealDetailFragment
import com.brivitor.nongfu.viewmodel.AddressViewModel
import com.brivitor.nongfu.viewmodel.CityViewModel
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.common.LogUtil
import com.galvimex.core.common.ToastUtil
import com.galvimex.core.extendclass.addFragment
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.hideAlpha
import com.galvimex.core.extendclass.isInvalid
import com.galvimex.core.extendclass.isSuccess
import com.galvimex.core.extendclass.removeFragment
import com.galvimex.core.extendclass.setGone
import com.galvimex.core.extendclass.setVisible
import com.galvimex.core.extendclass.showAlpha
import com.galvimex.core.extendclass.startAnimation
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_goods_detail.*
import org.litepal.LitePal

/**
 * 商品详情
 */
class GoodsDetailActivity : BaseActivity() {

    /**
     * Created in handleView with this activity as the ViewModel owner.
     */
    private lateinit var viewModelCity: CityViewModel

    /**
     * Read from the "goodsId" extra in handleView; it goes into the fragment arguments and into
     * the share link.
     */
    private var goodsId: String? = ""
    /**
     * Only the four-argument start overload supplies this extra; otherwise it reads back as null.
     * It becomes the share description.
     */
    private var goodsName: String? = ""

    companion object {
        private const val TAG = "GoodsDetailActivity"
        const val TAGGOODSFLAG = 7

        /**
         * type selects the fragment in handleView: 0 gives GoodsDetailFragment, 1
         * SeckillDetailFragment, 2 SetMealDetailFragment.
         */
        fun start(activity: Context, goodsId: String, type: Int) {
            val intent = Intent(activity, GoodsDetailActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("type", type)
            activity.startAnimation(intent)
        }

        fun start(activity: Context, goodsId: String, type: Int, goodsName: String) {
            val intent = Intent(activity, GoodsDetailActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("type", type)
            intent.putExtra("goodsName", goodsName)
            activity.startAnimation(intent)
        }
    }

    override fun returnLayoutID(): Int {
        return R.layout.activity_goods_detail
    }

    override fun handleData() {

    }

    override fun handleView() {
        viewModel = ViewModelProvider(this).get(AddressViewModel::class.java)
        viewModelCity = ViewModelProvider(this).get(CityViewModel::class.java)
        goodsId = intent.getStringExtra("goodsId")
        goodsName = intent.getStringExtra("goodsName")
        // Hides the header background with zero duration, so it starts transparent and appears
        // only after scrolling.
        rlHeaderBg.hideAlpha(0L)
        val rlHeaderBg: RelativeLayout = findViewById(R.id.rlHeaderBg)
        val rlBack: RelativeLayout = findViewById(R.id.rlBack)
        val rlShare: RelativeLayout = findViewById(R.id.rlShare)
        val mView: View = findViewById(R.id.mView)
        val mView2: View = findViewById(R.id.mView2)
        val type = intent.getIntExtra("type", 0)
        // Shared by whichever scroll listener is installed, so the header is toggled only when the
        // threshold is crossed, not on every scroll event. Example: scrollY 150 shows it and sets
        // this true, 180 does nothing, 60 hides it and sets it false.
        var isShow = false
        when (type) {
            0 -> {
                // Each branch creates its fragment and attaches a listener with the same threshold
                // logic.
                fragment = GoodsDetailFragment()
                (fragment as GoodsDetailFragment).setScrollViewListener(object :
                    GoodsDetailFragment.OnGoodScrollViewListener {
                    override fun onScroll(scrollY: Int) {
                        Log.d(TAG, "onScroll: ${scrollY}")
                        // Above a scroll offset of 100 the header fades in and both mView overlays
                        // are hidden; at 100 or below the reverse happens.
                        if (scrollY > 100) {
                            if (!isShow) {
                                rlHeaderBg.showAlpha()
                                mView.setGone()
                                mView2.setGone()
                                isShow = true
                            }
                        } else {
                            if (isShow) {
                                rlHeaderBg.hideAlpha()
                                mView.setVisible()
                                mView2.setVisible()
                                isShow = false
                            }
                        }
                    }
                })
            }
            1 -> {
                fragment = SeckillDetailFragment()
                (fragment as SeckillDetailFragment).setScrollViewListener(object :
                    SeckillDetailFragment.OnSeckScrollViewListener {
                    override fun onScroll(scrollY: Int) {
                        if (scrollY > 100) {
                            if (!isShow) {
                                rlHeaderBg.showAlpha()
                                mView.setGone()
                                mView2.setGone()
                                isShow = true
                            }
                        } else {
                            if (isShow) {
                                rlHeaderBg.hideAlpha()
                                mView.setVisible()
                                mView2.setVisible()
                                isShow = false
                            }
                        }
                    }
                })
            }
            2 -> {
                fragment = SetMealDetailFragment()
                (fragment as SetMealDetailFragment).setScrollViewListener(object :
                    SetMealDetailFragment.OnSetMealScrollViewListener {
                    override fun onScroll(scrollY: Int) {
                        if (scrollY > 100) {
                            if (!isShow) {
                                rlHeaderBg.showAlpha()
                                mView.setGone()
                                mView2.setGone()
                                isShow = true
                            }
                        } else {
                            if (isShow) {
                                rlHeaderBg.hideAlpha()
                                mView.setVisible()
                                mView2.setVisible()
                                isShow = false
                            }
                        }
                    }
                })
            }
        }

        // Stored addresses are checked first. Only when none has flag 1 is the network list
        // requested, and then the observer in watchListener adds the fragment instead of this
        // branch.
        val address: DeliveryAddressBean? =
            LitePal.where("flag=?", "1").findFirst(
                DeliveryAddressBean::class.java
            )
        if (address == null) {
            viewModel.requestAddressList()
        } else {
            val bundle = Bundle().apply {
                putString(
                    "goodsId",
                    goodsId
                )
                // Province, city and district are joined with no separator, e.g. "A", "B" and "C"
                // give "ABC".
                putString(
                    "address",
                    address?.provice + "" + address?.city + "" + address?.distinctName
                )
                putString(
                    "destination",
                    (address?.location).toString()
                )
                putString(
                    "addressMx",
                    address?.town.toString()
                )
            }
            // Arguments are set before addFragment so the fragment has them when it is created.
            fragment.arguments = bundle
            addFragment(R.id.rlGoodsDetail, fragment)
        }

    }

    override fun watchListener() {

        // Fires after requestAddressList and builds the same argument keys as handleView. It is
        // the only place the fragment is added when no local address exists; a result that is
        // neither success nor invalid adds nothing.
        viewModel.addressList.observe(this, {
            if (it.isSuccess()) {
                val data = it.data
                val bundle = Bundle()
                if (data != null && data.size > 0) {
                    var address: DeliveryAddressBean? = null
                    // The loop does not stop at the first match, so the last item with flag 1
                    // wins; if none has flag 1 the first item is used. Example: flags [0, 1, 1]
                    // pick index 2, flags [0, 0] pick index 0.
                    for (item in data) {
                        if (item.flag == 1) {
                            address = item
                        }
                    }
                    address = address ?: data[0]
                    bundle.apply {
                        putString(
                            "goodsId",
                            goodsId
                        )
                        putString(
                            "address",
                            address?.provice + "" + address?.city + "" + address?.distinctName
                        )
                        putString(
                            "destination",
                            (address?.location).toString()
                        )
                        putString(
                            "addressMx",
                            address?.town.toString()
                        )
                    }
                } else {
                    // With an empty or missing list the location comes from UserLocalData.
                    // destination is "lon,lat", e.g. 113.2 and 23.1 give "113.2,23.1".
                    bundle.apply {
                        putString(
                            "goodsId",
                            goodsId
                        )
                        putString(
                            "address",
                            "${UserLocalData.userProvince}${UserLocalData.userCity}${UserLocalData.getdistrict()}"
                        )
                        putString(
                            "destination",
                            "${UserLocalData.getdLon()},${UserLocalData.getdLat()}"
                        )
                        putString(
                            "addressMx",
                            UserLocalData.userStreet
                        )
                    }
                }
                fragment.arguments = bundle
                addFragment(
                    R.id.rlGoodsDetail, fragment
                )
            } else if (it.isInvalid()) {
                // An invalid result sends the user to login and closes this screen.
                LoginActivity.start(this)
                finish()
            }
        })
        // rlBack and rlShare here are the synthetic view references, since the locals declared in
        // handleView are out of scope.
        rlBack.setOnClickListener {
            finishAnimation()
        }
        rlShare.setOnClickListener {
            // The shared link carries goodsId as its id query parameter.
            val endpoint =
                "http://app.example:10084/#/pages/shop/shopDetail?id=$goodsId"
            val content = UMWeb(endpoint).apply {
                title = "示例商城"
                description = goodsName
                val bitmap = BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.ic_brivitor_logo
                )
                // The logo is drawn onto white so its transparent pixels show white in the
                // thumbnail.
                setThumb(UMImage(this@GoodsDetailActivity, drawableBitmapOnWhiteBg(this@GoodsDetailActivity, bitmap)));
            }
            // Opens the share panel limited to QZone, QQ, WeChat and WeChat Moments; the callback
            // below reports each outcome.
            ShareAction(this)
                .withText("商品")
                .withMedia(content)
                .setDisplayList(
                    SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ,
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE
                )
                .setCallback(object : UMShareListener {
                    override fun onStart(p0: SHARE_MEDIA?) {
                        LogUtil.d("SHARE", p0.toString())
                    }

                    override fun onResult(p0: SHARE_MEDIA?) {
                        LogUtil.d("SHARE", p0.toString())
                        ToastUtil.show("分享成功")
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                        LogUtil.d("SHARE", p0.toString())
                        // Platform names containing "wx" or "qq" are checked against the installed
                        // apps, so a missing client gets its own message. Any other error shows
                        // the throwable's message.
                        if (p0?.getName()!!.contains("wx")&&!(UMShareAPI.get(this@GoodsDetailActivity).isInstall(this@GoodsDetailActivity,SHARE_MEDIA.WEIXIN))){
                            ToastUtil.show("请先安装微信")
                        }else if (p0?.getName()!!.contains("qq")&&!(UMShareAPI.get(this@GoodsDetailActivity).isInstall(this@GoodsDetailActivity,SHARE_MEDIA.QQ))){
                            ToastUtil.show("请先安装QQ")
                        }else{
                            ToastUtil.show(p1?.message.toString())
                        }
                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                        LogUtil.d("SHARE", p0.toString())
                    }
                }).open()
        }
    }
    /**
     * Assigned in handleView according to type, then used by watchListener and onDestroy.
     */
    lateinit var fragment: Fragment

    /**
     * Draws the bitmap onto a white background of the same size.
     */
    fun drawableBitmapOnWhiteBg(context: Context, bitmap: Bitmap): Bitmap {
        // Same size as the source and ARGB_8888. It is filled white first and the bitmap is drawn
        // at the origin, so any transparency in the source shows white.
        val result =
            Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(
            context.resources.getColor(
                android.R.color.white,
                null
            )
        )
        canvas.drawBitmap(bitmap, 0f, 0f, Paint())
        return result
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaches the hosted fragment, then releases the share API instance obtained for this
        // activity.
        removeFragment(fragment)
        UMShareAPI.get(this).release();
    }

    /**
     * Created in handleView; watchListener observes its addressList, so it must be assigned before
     * watchListener runs.
     */
    lateinit var viewModel: AddressViewModel
}
