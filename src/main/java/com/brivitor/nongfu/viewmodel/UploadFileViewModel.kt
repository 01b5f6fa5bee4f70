/*
 * Uploads files through a lazily created repository and posts each returned Resource to LiveData.
 * One File goes to uploadMachineryFilesAsync and lands in uploadFileStatus; a list of strings goes
 * to uploadCommentFiles and lands in uploadFilesStatus, so the two results never overwrite each
 * other.
 */
package com.brivitor.nongfu.viewmodel

import androidx.lifecycle.MutableLiveData
import com.brivitor.nongfu.respository.UploadFileRepository
import com.brivitor.nongfu.respository.bean.UploadFileBean
import com.brivitor.nongfu.respository.bean.UploadMachineryBean
import com.galvimex.core.base.BaseViewModel
import com.galvimex.core.netwok.result.Resource
import java.io.File

class UploadFileViewModel : BaseViewModel() {

    private val uploadFileRepository: UploadFileRepository by lazy { UploadFileRepository() }

    var uploadFileStatus = MutableLiveData<Resource<UploadMachineryBean>>()
    var uploadFilesStatus = MutableLiveData<Resource<UploadFileBean>>()

    /***
     * 单个文件上传
     * @param uploadFile File
     */
    fun uploadFile(uploadFile: File) {
        runMainThread {
            val it = uploadFileRepository.uploadMachineryFilesAsync(uploadFile)
            // postValue hands the result to observers on the main thread, whichever thread runs
            // this block.
            uploadFileStatus.postValue(it)
        }
    }

    /***
     * 多个文件上传
     * @param uploadFileList List<String>
     */
    fun uploadFiles(uploadFileList: List<String>) {
        runMainThread {
            val it = uploadFileRepository.uploadCommentFiles(uploadFileList)
            uploadFilesStatus.postValue(it)
        }
    }
}
