/*
 * Uploads local files to the server as multipart requests and wraps each outcome in a Resource.
 * Three methods turn a list of paths into a map of request bodies keyed by a field-and-filename
 * string, while the machinery upload sends one File as a single form part. Each method builds a
 * fresh UserApi through RetrofitFactory on the IO dispatcher, calls one upload endpoint and passes
 * the response to handleResult. Exceptions other than cancellation become Resource.error, and
 * cancellation is rethrown so the calling coroutine stops.
 */
package com.brivitor.nongfu.respository

import com.brivitor.nongfu.respository.api.UserApi
import com.brivitor.nongfu.respository.bean.UploadFileBean
import com.brivitor.nongfu.respository.bean.UploadMachineryBean
import com.galvimex.core.base.BaseRepository
import com.galvimex.core.common.LogUtil
import com.galvimex.core.netwok.result.Resource
import com.galvimex.core.netwok.retrofit.RetrofitFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class UploadFileRepository : BaseRepository() {
    suspend fun uploadFile(uploadFileList: List<String>): Resource<UploadFileBean> {
        return try {
            val uploadMap: MutableMap<String, RequestBody> = mutableMapOf()
            // Paths become map keys, so a repeated path overwrites its earlier entry and is sent
            // once. An empty list sends an empty map.
            for (path: String in uploadFileList) {
                LogUtil.d("IMG", path)
                val photoRequestBody = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    File(path)
                )
                // The key holds the field name file, then an escaped quote and a filename equal to
                // the full path, so the whole path text is written into the key.
                uploadMap["file\";filename=\"$path"] = photoRequestBody
            }
            // Only the API creation and the call run on the IO dispatcher. The bodies above just
            // wrap File objects built on the caller's dispatcher.
            withContext(Dispatchers.IO) {
                val apiService =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                        .create(UserApi::class.java)
                handleResult(apiService.uploadFileAsync(uploadMap))
            }
        } catch (e: Exception) {
            // Every Exception other than coroutine cancellation becomes an error Resource. A null
            // message turns into the text "null".
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * Works like uploadFile but logs nothing, passes an empty media type string, puts a space
     * after the semicolon in the key and calls uploadFilesAsync.
     */
    suspend fun uploadFiles(uploadFileList: List<String>): Resource<UploadFileBean> {
        return try {
            val uploadMap: MutableMap<String, RequestBody> = mutableMapOf()
            for (path: String in uploadFileList) {
                val photoRequestBody = RequestBody.create(
                    MediaType.parse(""),
                    File(path)
                )
                uploadMap["file\"; filename=\"$path"] = photoRequestBody
            }
            withContext(Dispatchers.IO) {
                val apiService =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                        .create(UserApi::class.java)
                handleResult(apiService.uploadFilesAsync(uploadMap))
            }
        } catch (e: Exception) {
            // Rethrown so that cancelling the caller is not reported as an upload error.
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * 上传农机图片
     */
    suspend fun uploadMachineryFilesAsync(file: File): Resource<UploadMachineryBean> {
        return try {
            val photoRequestBody = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                file
            )
            // A single part named file whose filename is the path as stored in the File, not only
            // its last segment.
            val part = MultipartBody.Part.createFormData(
                "file",
                file.path,
                photoRequestBody
            )

            withContext(Dispatchers.IO) {
                val apiService =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                        .create(UserApi::class.java)
                handleResult(apiService.uploadMachineryFilesAsync(part))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }

    /**
     * 上传评论附件
     * @param uploadFileList 评论图片文件路径集合
     */
    suspend fun uploadCommentFiles(uploadFileList: List<String>): Resource<UploadFileBean> {
        return try {
            val uploadMap: MutableMap<String, RequestBody> = mutableMapOf()
            for (path: String in uploadFileList) {
                val photoRequestBody = RequestBody.create(
                    MediaType.parse(""),
                    File(path)
                )
                // Uses the same key format and media type as uploadFiles, so duplicate paths again
                // collapse to one entry.
                uploadMap["file\"; filename=\"$path"] = photoRequestBody
            }
            withContext(Dispatchers.IO) {
                val apiService =
                    RetrofitFactory.initRetrofitApi("http://192.168.0.57:12008")
                        .create(UserApi::class.java)
                // This differs from uploadFiles only in the endpoint it calls.
                handleResult(apiService.uploadCommentFilesAsync(uploadMap))
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Resource.error(e.message.toString())
        }
    }
}
