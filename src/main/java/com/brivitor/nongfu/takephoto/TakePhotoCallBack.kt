/*
 * Reports picked images, a recorded video, or no result to the subclass.
 */
package com.brivitor.nongfu.takephoto

import java.io.File

/**
 * 返回接口
 */
interface TakePhotoCallBack{
    fun resultPicture(file:ArrayList<File>)
    fun resultVidea(file:File)
    fun resultEmpty()
    //是否会选择视频
    fun isVidea(): Boolean
}
