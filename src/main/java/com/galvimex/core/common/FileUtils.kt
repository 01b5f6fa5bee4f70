/*
 * Cache and media helpers over the internal and external cache directories; the external one is
 * skipped when it is unavailable.
 */
package com.galvimex.core.common

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.text.format.Formatter
import java.io.File

object FileUtils {

    /**
     * 视频第一帧，读取失败时为 null
     */
    fun getVideoThumb(path: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.frameAtTime
        } catch (e: Exception) {
            null
        } finally {
            // Runs on both success and failure so the retriever's native resources are released.
            retriever.release()
        }
    }

    fun getTotalCacheSize(context: Context): String =
        Formatter.formatFileSize(context, cacheDirs(context).sumOf { dir -> dir.walk().filter { it.isFile }.sumOf { it.length() } })

    /**
     * Deletes each directory's contents but keeps the directories; a null listFiles result, from
     * an absent or unreadable directory, is skipped.
     */
    fun clearAllCache(context: Context) = cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)
}
