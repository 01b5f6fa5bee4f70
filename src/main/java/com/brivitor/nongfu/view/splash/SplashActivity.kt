/*
 * Shows a guide of five full-screen images in a banner, with the activity acting as its own banner
 * adapter. Tapping the tvJoin view opens the main screen and closes this one.
 */
package com.brivitor.nongfu.view.splash

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.brivitor.nongfu.R
import com.brivitor.nongfu.view.main.MainActivity
import com.galvimex.core.base.BaseActivity
import com.galvimex.core.extendclass.startAnimation
import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseActivity(),BGABanner.Adapter<ImageView,Any> {

    override fun handleView() {

    }
    companion object {
        private const val TAG="pushTagSplashActivity"

        fun start(activity: Activity) {
            activity.startAnimation(Intent(activity, SplashActivity::class.java),R.anim.alpha_anim_in,R.anim.alpha_anim_out)
        }
    }

    override fun returnLayoutID(): Int =R.layout.activity_splash

    override fun isTransparentForWindow(): Boolean = true

    override fun handleData() {
        val list= listOf<Int>( R.mipmap.ic_splash_one, R.mipmap.ic_splash_two, R.mipmap.ic_splash_three, R.mipmap.ic_splash_five, R.mipmap.ic_splash_six)
        // The models are drawable resource ids; each reaches fillBannerItem as model and is loaded
        // by Glide. The second list is empty.
        mContentBanner.setData(list, mutableListOf() )
        mContentBanner.setAdapter(this)
    }

    override fun fillBannerItem(banner: BGABanner?, itemView: ImageView?, model: Any?, position: Int) {
        // The gray placeholder shows until the image has loaded, and dontAnimate turns off Glide's
        // fade-in when it appears.
        Glide.with(this).load(model)
            .placeholder(R.drawable.shape_gray_f5f5f5_3radius)
            .centerCrop()
            .dontAnimate()
            .into(itemView as ImageView)
    }

    override fun watchListener() {
        // tvJoin is set as the enter view and 0 as the skip view id; the delegate runs when the
        // enter view is clicked.
        mContentBanner.setEnterSkipViewIdAndDelegate(R.id.tvJoin,0, BGABanner.GuideDelegate {
            MainActivity.start(this)
            finish()
        })
    }
}
