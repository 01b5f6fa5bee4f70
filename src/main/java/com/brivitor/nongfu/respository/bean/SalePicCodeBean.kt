/*
 * Groups an optional image string with a required uuid and an Android Bitmap in one mutable
 * record.
 */
package com.brivitor.nongfu.respository.bean

import android.graphics.Bitmap

data class SalePicCodeBean(var img:String?, var uuid:String, var bitmap:Bitmap)
