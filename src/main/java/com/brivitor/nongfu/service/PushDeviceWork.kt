/*
 * Runs as a WorkManager coroutine job that, once a minute, asks a token refresh endpoint for a new
 * token and stores it through a preference-backed property. doWork loads deviceId, userId and
 * memberName from the input data on first use, then loops until the worker is stopped, waiting
 * before each request. A success code of 10000 with non-null data saves the token on the main
 * dispatcher; other codes and any errors are logged and the loop continues.
 */
package com.brivitor.nongfu.service

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.brivitor.nongfu.respository.api.TokenParams
import com.brivitor.nongfu.respository.api.UserApi
import com.galvimex.core.common.PreferencesUtil
import com.galvimex.core.netwok.retrofit.RetrofitFactory

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class PushDeviceWork(var appContext: Context, var workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {
    companion object {
        private const val TAG = "pushTagPushWork"
    }

    var token: String by PreferencesUtil("token", "")
    var userId = ""
    var deviceId = ""
    var memberName = ""
    @SuppressLint("SuspiciousIndentation")
    override suspend fun doWork(): Result {

        if (userId.isEmpty()) {
            // getString gives null for a missing key, and toString turns that into the text
            // "null", which is not empty.
            userId = inputData.getString("userId").toString()
            deviceId = inputData.getString("deviceId").toString()
            memberName = inputData.getString("memberName").toString()
        }
        // 每分钟刷新一次 token
        while (!isStopped) {
            delay(60000L)
            try {
            val userApi = RetrofitFactory.initRetrofitApi("http://push.example:12008").create(UserApi::class.java)
            userApi.requestRefreshTokenAsync(TokenParams(deviceId, userId, memberName)).await()
                .apply {
                    if (this.code == 10000) { // 验证成功
                        try {
                            withContext(Dispatchers.Main) run@{
                                if (data != null) { // 保存token
                                    token = data.toString()


                                }
                            }
                        } catch (e: java.lang.Exception) {
                            Log.d(TAG, "doWork: ${e.message}")
                        }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: java.lang.Exception) {
                Log.d(TAG, "doWork: ${e.message}")
            }

        }
        return Result.success()
    }


}
