/*
 * Plain holder pairing an optional file with an integer type tag.
 */
package com.brivitor.nongfu.widget.photoview

import java.io.File

data class PhotoBean(var file: File? = null, val type: Int? = 0)
