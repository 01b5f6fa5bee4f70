/*
 * Plays the URL given in the intent full screen, centered on black with the platform media
 * controls, and starts at once. The URL first goes through RetrofitFactory.toServer, so network
 * addresses follow the server setting while local paths stay unchanged. The companion
 * startActivity adds a new-task flag when the context is not an activity, which Android requires
 * for such starts.
 */
package com.galvimex.core.widget.photoview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView
import com.galvimex.core.netwok.retrofit.RetrofitFactory

/**
 * 全屏播放一个视频（本地路径或网址）
 */
class GPVideoPlayerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoView = VideoView(this)
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height.
            addView(videoView, FrameLayout.LayoutParams(-1, -2, Gravity.CENTER))
        })
        videoView.setMediaController(MediaController(this))
        videoView.setVideoPath(intent.getStringExtra(KEY_URL)?.let(RetrofitFactory::toServer))
        videoView.start()
    }

    companion object {
        private const val KEY_URL = "url"

        fun startActivity(context: Context, url: String) {
            val intent = Intent(context, GPVideoPlayerActivity::class.java).putExtra(KEY_URL, url)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
