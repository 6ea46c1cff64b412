/*
 * Uploads a handwritten signature image as a JPEG through the generic file-upload endpoint and
 * returns the URL the server gives back.
 */
package com.cyterio.inspectionkit.network

import android.content.Context
import com.cyterio.inspectionkit.model.MediaBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 通过通用上传接口上传手写签名，返回签名地址。
 */
class SignatureUploader(
    context: Context,
    private val api: ApiService = RetrofitClient.instance.create(ApiService::class.java)
) {
    /**
     * Keeps only the application context, so an Activity passed in is not retained.
     */
    private val appContext = context.applicationContext

    suspend fun upload(filePath: String, fileName: String): String = withContext(Dispatchers.IO) {
        val file = UploadPartFactory.create(appContext, filePath, "file", fileName, "image/jpeg") { _, _, _ -> }
        // Each form field goes out as its own text/plain part.
        val params = mapOf(
            "filename" to fileName,
            "type" to "image/jpeg",
            "cover" to "false",
            "blurhash" to "true",
            "coverSize" to "300",
            "coverFit" to "cover",
            "videoThumbnailUrl" to ""
        ).mapValues { (_, value) -> value.toRequestBody("text/plain".toMediaType()) }

        val response = api.uploadFile(file, params)
        // The error message is the server's message if present, otherwise its subCode, otherwise a
        // fixed fallback.
        if (!response.success()) throw IllegalStateException(response.message ?: response.subCode ?: "签名上传失败")

        // A null body, a null URL or a blank URL all throw, so the returned string is never blank.
        @Suppress("UNCHECKED_CAST")
        val media = response.response as MediaBase?
        media?.url?.takeIf { it.isNotBlank() }
            ?: throw IllegalStateException("上传成功但未返回签名地址")
    }
}
