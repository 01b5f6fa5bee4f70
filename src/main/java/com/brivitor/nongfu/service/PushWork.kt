/*
 * Reads the user id from the work input and treats a missing one as an empty string. Any
 * non-success result asks WorkManager to retry, and a success without data clears the badge by
 * setting it to 0.
 */
package com.brivitor.nongfu.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.brivitor.nongfu.respository.SalesUserRepository
import com.galvimex.core.extendclass.isSuccess
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * 查询待办数量并更新桌面角标，失败时按退避策略重试
 */
class PushWork(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        val resource = SalesUserRepository().requestIconNum(inputData.getString("userId").orEmpty())
        if (!resource.isSuccess()) return Result.retry()
        ShortcutBadger.applyCount(applicationContext, resource.data?.number ?: 0)
        return Result.success()
    }
}
