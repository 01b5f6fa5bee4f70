/*
 * Compresses an image file with Luban on the IO dispatcher while blocking the caller, then copies
 * EXIF attributes from the original file to the compressed one. comPressFile returns the
 * compressed file, or null when compression throws. copyExif swallows its own failures.
 */
package com.brivitor.nongfu.widget.previewpic

import android.content.Context
import android.media.ExifInterface

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import top.zibin.luban.Luban

object CompressUtil {

    fun comPressFile(context: Context, path: String): File? {
        // runBlocking holds the calling thread until compression ends, so calling this from the
        // main thread stalls the UI for that time.
        return runBlocking(Dispatchers.IO) {
            try {
                val file = Luban.with(context).load(File(path)).get()
                try {
                    file?.let {
                        copyExif(path.toString(), it.path)
                        it
                    }
                } catch (e: Exception) {
                    File(path)
                    file
                }
            } catch (e: Exception) {
                File(path)
                null
            }
        }
    }

    internal fun copyExif(sourcePath: String, targetPath: String) {
        try {
            val sourceExifInterface = ExifInterface(sourcePath)
            val targetExifInterface = ExifInterface(targetPath)

            // Copy every ExifInterface TAG_* attribute from the source to the target
            val fields = sourceExifInterface.javaClass.declaredFields
            // Uses reflection. Each declared field whose name starts with TAG_ and holds a String
            // is taken as an EXIF tag name, and that tag is copied and saved one at a time.
            for (field in fields) {
                field.isAccessible = true
                val value = field.get(sourceExifInterface)
                val name = field.name
                if (name.startsWith("TAG_") && value is String) {
                    targetExifInterface.setAttribute(value, sourceExifInterface.getAttribute(value))
                    targetExifInterface.saveAttributes()
                }
            }
        } catch (e: Exception) {

        }

    }

}
