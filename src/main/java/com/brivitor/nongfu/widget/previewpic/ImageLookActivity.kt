/*
 * A full-screen image preview activity built on GPreviewActivity. Its companion launchers turn
 * files, path strings or any objects into ThumbViewInfo entries and start the preview through
 * GPreviewBuilder, with a dot indicator and single fling. Videos go to GPVideoPlayerActivity
 * instead.
 */
package com.brivitor.nongfu.widget.previewpic

import android.app.Activity
import android.content.Context

import com.brivitor.nongfu.R
import com.galvimex.core.common.StatusBarUtil
import com.galvimex.core.widget.photoview.GPVideoPlayerActivity
import com.galvimex.core.widget.photoview.GPreviewActivity
import com.galvimex.core.widget.photoview.GPreviewBuilder
import com.galvimex.core.widget.photoview.enitity.ThumbViewInfo

import java.io.File

class ImageLookActivity : GPreviewActivity() {

    override fun setContentLayout(): Int {
        // Runs when the base class asks for the layout, so the status bar is made transparent
        // before the content is shown.
        StatusBarUtil.setTransparentForWindow(this)
        return R.layout.activity_image_look
    }

    companion object {
        /**
         * Each file's path becomes one entry. A null list gives an empty preview, and position
         * picks the page that opens first.
         */
        fun startPreViewPicture(activity: Activity, resultList: ArrayList<File>?, position: Int) {
            val infoList = arrayListOf<ThumbViewInfo>()
            infoList.clear()
            resultList?.forEach {
                infoList.add(ThumbViewInfo(it.path))
            }
            GPreviewBuilder.from(activity)
                .to(ImageLookActivity::class.java)
                .setData(infoList)
                .setCurrentIndex(position)
                .setSingleFling(true)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start()
        }

        /**
         * Uses each element's toString() as the path, so Strings, Files or Uris can be mixed in
         * one list.
         */
        fun startPreViewPictureStr(activity: Activity, resultList: List<Any>, position: Int) {
            val infoList = arrayListOf<ThumbViewInfo>()
            infoList.clear()
            resultList.forEach {
                infoList.add(ThumbViewInfo(it.toString()))
            }
            GPreviewBuilder.from(activity)
                .to(ImageLookActivity::class.java)
                .setData(infoList)
                .setCurrentIndex(position)
                .setSingleFling(true)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start()
        }

        /**
         * Takes a Context instead of an Activity, so it can be started from places that hold only
         * a Context.
         */
        fun startPreViewPicture2(activity: Context, resultList: ArrayList<String>, position: Int) {
            val infoList = arrayListOf<ThumbViewInfo>()
            infoList.clear()
            resultList.forEach {
                infoList.add(ThumbViewInfo(it))
            }
            GPreviewBuilder.from(activity)
                .to(ImageLookActivity::class.java)
                .setData(infoList)
                .setCurrentIndex(position)
                .setSingleFling(true)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start()
        }

        /**
         * Wraps a single file in a one-entry list, so a position of 0 selects it.
         */
        fun startPreViewPicture(activity: Activity, file: File, position: Int) {
            val infoList = arrayListOf<ThumbViewInfo>()
            infoList.clear()
            infoList.add(ThumbViewInfo(file.path))
            GPreviewBuilder.from(activity)
                .to(ImageLookActivity::class.java)
                .setData(infoList)
                .setCurrentIndex(position)
                .setSingleFling(true)
                .setSingleFling(true)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start()
        }

        fun startPreViewPicture(
            activity: Activity,
            filePath: File? = null,
            path: String? = null
        ) {
            // filePath wins when both are given. path is read only when filePath is null, and must
            // then be non-null or the non-null assertion throws.
            val info: ThumbViewInfo = if (filePath != null) {
                ThumbViewInfo(filePath.path)
            } else {
                ThumbViewInfo(path!!)
            }
            // Sends the one entry through setSingleData, with the index fixed at 0.
            GPreviewBuilder.from(activity)
                .to(ImageLookActivity::class.java)
                .setSingleData(info)
                .setSingleFling(true)
                .setSingleFling(true)
                .setCurrentIndex(0)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .start()
        }

        /**
         * Videos skip the image preview and go straight to the library's player activity with the
         * path.
         */
        fun startPreViewVidea(activity: Context, path: String) {
            GPVideoPlayerActivity.startActivity(activity, path)
        }
    }
}
