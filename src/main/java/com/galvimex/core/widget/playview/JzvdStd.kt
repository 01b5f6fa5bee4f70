/*
 * Wraps a VideoView with a cover image over it. The cover hides once the video is prepared and
 * shows again on release. setUp loads a path through RetrofitFactory.toServer, and
 * startVideoAfterPreloading plays it. A static weak reference tracks the last player started, so
 * starting another player, or calling releaseAllVideos, stops that one first.
 */
package com.galvimex.core.widget.playview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import java.lang.ref.WeakReference

/**
 * 视频播放：准备好之前显示封面，点击回调 setCallBackListener 的监听
 */
class JzvdStd(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val videoView = VideoView(context)
    val posterImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private var listener: (() -> Unit)? = null
    private var videoPath: String? = null
    private var stopped = false

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(posterImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        videoView.setOnPreparedListener { posterImageView.visibility = View.GONE }
        setOnClickListener { listener?.invoke() }
    }

    fun setUp(url: String, title: String) {
        contentDescription = title
        val path = RetrofitFactory.toServer(url)
        videoPath = path
        stopped = false
        videoView.setVideoPath(path)
    }

    fun startVideoAfterPreloading() {
        // Starting the player that is already current does not release it.
        if (current?.get() !== this) releaseAllVideos()
        // A released player reloads its saved path before playing again.
        if (stopped) {
            videoPath?.let { videoView.setVideoPath(it) }
            stopped = false
        }
        // The reference is weak, so the static field alone does not keep a removed view in memory.
        current = WeakReference(this)
        videoView.start()
    }

    fun setCallBackListener(listener: () -> Unit) {
        this.listener = listener
    }

    private fun release() {
        videoView.stopPlayback()
        stopped = true
        posterImageView.visibility = View.VISIBLE
    }

    companion object {
        private var current: WeakReference<JzvdStd>? = null

        fun releaseAllVideos() {
            current?.get()?.release()
            current = null
        }
    }
}
