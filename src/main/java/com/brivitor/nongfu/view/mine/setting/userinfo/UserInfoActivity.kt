/*
 * Builds a user-info screen from its layout, with a toolbar title and a back icon that closes it
 * through the shared finish animation. It extends the photo-taking base, so picture and video
 * results reach the overridden callbacks, and it answers false to the base's isVidea query.
 */
package com.brivitor.nongfu.view.mine.setting.userinfo

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.brivitor.nongfu.R
import com.brivitor.nongfu.takephoto.BaseTakePhotoActivity
import com.galvimex.core.extendclass.finishAnimation
import com.galvimex.core.extendclass.startAnimation
import java.io.File

class UserInfoActivity : BaseTakePhotoActivity() {
    companion object{
        /**
         * The caller's activity starts this screen through the startAnimation extension rather
         * than a plain startActivity call.
         */
        fun start(activity: Activity){
            activity.startAnimation(Intent(activity,UserInfoActivity::class.java))
        }
    }
    override fun handleView() {
        findViewById<TextView>(R.id.tvToolBarTitle).text="个人信息"
    }

    override fun watchListener() {
        findViewById<ImageView>(R.id.ivToolBarBack).setOnClickListener { finishAnimation() }
    }

    override fun handleData() {

    }

    override fun returnLayoutID(): Int {
      return R.layout.activity_user_info
    }


    override fun resultPicture(file: java.util.ArrayList<File>) {

    }

    override fun resultVidea(file: File) {

    }

    /**
     * Always returns false, so any check the base makes on isVidea sees this screen as not taking
     * video.
     */
    override fun isVidea(): Boolean {
     return false
    }
}
