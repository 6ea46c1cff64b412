/*
 * Adds each existing file from the input path array to the gallery through GalleryUtil, using the
 * type PictureMimeType reports.
 */
package com.cyterio.inspectionkit.workmanager

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.cyterio.inspectionkit.utils.GalleryUtil
import com.cyterio.inspectionkit.utils.PictureMimeType

import java.io.File

class InsertImageWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params) {

    companion object{
        const val kPath = "path"
    }
    override suspend fun doWork(): Result {
        // A missing array fails. Paths that don't exist are skipped, and the job succeeds even
        // when an insert fails.
        val paths = inputData.getStringArray(kPath) ?: return Result.failure()
        paths.forEach {
            val file = File(it)
            if (file.exists()) {
                GalleryUtil.insertMediaToGallery(applicationContext, file.absolutePath, PictureMimeType.getMimeType(file))
            }
        }
        return Result.success()
    }
}
