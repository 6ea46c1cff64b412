/*
 * Background job that downloads one media URL from its input data, checks the response's
 * Content-Type, and streams the body into a uniquely named file under the app's external Movies or
 * Pictures folder. It then hands that file to GalleryUtil and deletes it. resolveMimeType picks
 * the type that sets both the folder and, through extensionFor, the file suffix. Every exit after
 * the file is created deletes it, and no path returns Result.retry.
 */
package com.cyterio.inspectionkit.workmanager

import android.content.Context
import android.os.Environment
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.GalleryUtil

import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * 下载媒体资源，暂存到应用外部目录后插入系统相册，完成后删除暂存文件。
 *
 * 媒体类型优先以响应头 Content-Type 为准；视频走 Movies 目录，其它走 Pictures 目录。
 */
class DownloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * Keys callers use in the work request's Data: KEY_URL is required and KEY_MIME_TYPE is an
     * optional type hint.
     */
    companion object {
        const val KEY_URL = "KEY_URL"
        const val KEY_MIME_TYPE = "KEY_MIME_TYPE"
        private const val TAG = "DownloadWorker"
    }

    override suspend fun doWork(): Result {
        // A null, empty or whitespace-only URL fails before any network call.
        val urlString = inputData.getString(KEY_URL)?.takeIf { it.isNotBlank() } ?: run {
            Log.e(TAG, "URL 为空，任务失败。")
            return Result.failure()
        }
        val requestedMime = inputData.getString(KEY_MIME_TYPE)
        // Declared outside the try so both catch blocks can remove a partly written file.
        var tempFile: File? = null

        return try {
            val response = RetrofitClient.instance.createDownload().downloadFile(urlString)

            if (!response.isSuccessful) {
                Log.e(TAG, "下载失败，HTTP ${response.code()}: $urlString")
                return Result.failure()
            }

            val body = response.body() ?: return Result.failure()
            // Normalizes the header, so "Image/PNG; charset=binary" becomes "image/png"; this is
            // null when the server sends no Content-Type.
            val contentMime = body.contentType()?.toString()?.substringBefore(';')?.trim()?.lowercase()
            if (contentMime != null
                && !contentMime.startsWith("image/")
                && !contentMime.startsWith("video/")
                && contentMime != "application/octet-stream"
            ) {
                Log.e(TAG, "响应不是媒体文件（$contentMime）: $urlString")
                body.close()
                return Result.failure()
            }

            val finalMime = resolveMimeType(requestedMime, contentMime)
            val isVideo = finalMime.startsWith("video/")
            // The folder depends on the resolved type, and getExternalFilesDir returns null when
            // shared storage is unavailable.
            val baseDir = applicationContext.getExternalFilesDir(
                if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES,
            ) ?: run {
                body.close()
                return Result.failure()
            }
            if (!baseDir.exists() && !baseDir.mkdirs()) {
                body.close()
                return Result.failure()
            }

            val extension = extensionFor(finalMime)
            tempFile = File(baseDir, "${UUID.randomUUID()}$extension")
            // The nested use blocks close the body and both streams even if the copy throws.
            body.use { responseBody ->
                FileOutputStream(tempFile).use { outputStream ->
                    responseBody.byteStream().use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
            }

            // A zero-byte download counts as a failure.
            if (tempFile.length() <= 0L) {
                Log.e(TAG, "下载文件为空: $urlString")
                tempFile.delete()
                return Result.failure()
            }

            if (!GalleryUtil.insertMediaToGallery(applicationContext, tempFile.absolutePath, finalMime)) {
                Log.e(TAG, "保存到相册失败: $urlString")
                tempFile.delete()
                return Result.failure()
            }

            tempFile.delete()
            Result.success()
        } catch (e: Exception) {
            Log.e(TAG, "下载媒体失败: $urlString", e)
            tempFile?.delete()
            Result.failure()
        } catch (e: Throwable) {
            tempFile?.delete()
            throw e
        }
    }

    /** 以服务器响应的 Content-Type 为准，其次使用调用方声明的类型，最后默认按图片处理。 */
    private fun resolveMimeType(requested: String?, response: String?): String {
        // The response type is checked first, so it wins. An octet-stream response with a
        // requested "video/quicktime" gives video/quicktime, and two nulls give image/jpeg.
        val candidates = sequenceOf(response, requested)
            .mapNotNull { it?.substringBefore(';')?.trim()?.lowercase() }
        return candidates.firstOrNull { it.startsWith("image/") || it.startsWith("video/") }
            ?: "image/jpeg"
    }

    /**
     * Unlisted video subtypes get .mp4, and all other types, image/jpeg included, get .jpg.
     */
    private fun extensionFor(mimeType: String): String = when (mimeType) {
        "image/png" -> ".png"
        "image/gif" -> ".gif"
        "image/webp" -> ".webp"
        "video/quicktime" -> ".mov"
        "video/x-m4v" -> ".m4v"
        "video/3gpp" -> ".3gp"
        else -> if (mimeType.startsWith("video/")) ".mp4" else ".jpg"
    }
}
