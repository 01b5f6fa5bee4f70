// Stand-in for Luban 1.x (not served here): written from the app's calls.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Compresses an image to a JPEG in the cache directory: scaled down by powers of two until its longer
 * side is at most 1280 px, quality 60. A file under 100 KB is returned as it is.
 */
class Luban private constructor(private val context: Context) {
    private var file: File? = null
    private var listener: OnCompressListener? = null

    fun load(file: File) = apply { this.file = file }

    fun setCompressListener(listener: OnCompressListener) = apply { this.listener = listener }

    /** Compresses on a background thread; the listener is called on the main thread. */
    fun launch() {
        val main = Handler(Looper.getMainLooper())
        listener?.onStart()
        Thread {
            try {
                val result = get()
                main.post { listener?.onSuccess(result) }
            } catch (e: Throwable) {
                main.post { listener?.onError(e) }
            }
        }.start()
    }

    @Throws(IOException::class)
    fun get(): File {
        val source = file ?: throw IOException("no file")
        if (source.length() < 100 * 1024) return source
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw IOException("not an image: $source")
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 1280) sample *= 2
        val bitmap = BitmapFactory.decodeFile(source.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IOException("cannot decode $source")
        val out = File(context.cacheDir, "luban_${System.nanoTime()}.jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
        bitmap.recycle()
        return out
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = Luban(context)
    }
}
