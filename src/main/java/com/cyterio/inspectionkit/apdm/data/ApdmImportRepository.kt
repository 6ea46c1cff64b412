/*
 * Wraps the ApdmApiService calls for attachments and imports, running each inside scoped and
 * unwrapping most results through apdmResponse. Lookups and listings go to the reads service,
 * mutations to writes, and uploads to an injected service or the factory's upload service. An
 * upload that fails with 401 is retried once if the refresh function yields a token. Downloads are
 * cached under cacheDir/ai-attachments/<scope>/<attachmentId>, written to a .part file and then
 * moved into place.
 */
package com.cyterio.inspectionkit.apdm.data

import android.content.Context
import com.cyterio.inspectionkit.apdm.domain.ApdmScopeStore
import com.cyterio.inspectionkit.network.token.TokenManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.SecureRandom
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import retrofit2.HttpException

/**
 * The services and the token refresher are constructor parameters so they can be swapped out;
 * refreshToken takes the rejected Authorization header and returns null when no new token is
 * available.
 */
open class ApdmImportRepository internal constructor(
    private val reads: ApdmApiService = ApdmApiFactory.reads,
    private val writes: ApdmApiService = ApdmApiFactory.writes,
    private val uploadApi: ApdmApiService? = null,
    private val refreshToken: (String?) -> String? = { TokenManager.refreshTokenBlocking(it) },
) {
    open suspend fun create(attachmentId: String) = scoped { apdmResponse(writes.createImport(ApdmImportCreateBody(attachmentId))) }
    open suspend fun start(importId: String, requestKey: String) = scoped { apdmResponse(writes.startImport(importId, ApdmImportStartBody(requestKey))) }
    open suspend fun uploadAttachment(file: File, fileName: String, mimeType: String) = scoped {
        val api = uploadApi ?: ApdmApiFactory.uploads
        // Builds a fresh multipart part on each call, so the retry sends a new request body rather
        // than reusing the first.
        fun data() = MultipartBody.Part.createFormData(
            "file", fileName, file.asRequestBody(mimeType.toMediaTypeOrNull())
        )
        val env = try {
            api.uploadAttachment(data())
        } catch (error: HttpException) {
            // On 401, refresh the token and retry the upload once.
            if (error.code() != 401) throw error
            val stale = error.response()?.raw()?.request?.header("Authorization")
            // A null refresh result rethrows the original 401 instead of retrying.
            if (refreshToken(stale) == null) throw error
            api.uploadAttachment(data())
        }
        apdmResponse(env)
    }
    open suspend fun downloadAttachmentContent(context: Context, attachmentId: String, fileName: String): File = scoped {
        // The scope key has ':' replaced by '_' (for example "a:b" becomes "a_b"), and "unknown"
        // is used when no scope is set.
        val scopeKey = ApdmScopeStore.scope.value?.key?.replace(':', '_') ?: "unknown"
        // Slashes and backslashes become '_', keeping the file inside dir: "x/y.pdf" becomes
        // "x_y.pdf", and a blank name becomes "file".
        val safeName = fileName.replace(Regex("[\\\\/]"), "_").ifBlank { "file" }
        val dir = File(context.cacheDir, "ai-attachments/$scopeKey/$attachmentId")
        dir.mkdirs()
        val target = File(dir, safeName)
        val response = reads.getAttachmentContent(attachmentId)
        if (!response.isSuccessful) {
            val errorBody = response.errorBody()?.string()
            // A body that is not JSON, or lacks the field, yields null rather than throwing.
            val code = runCatching { JSONObject(errorBody.orEmpty()).optString("code").ifEmpty { null } }.getOrNull()
            val message = runCatching { JSONObject(errorBody.orEmpty()).optString("message").ifEmpty { null } }.getOrNull()
            // Drop the cached copy when the attachment no longer exists on the server.
            if (response.code() == 404 || code == "resource_not_found") {
                target.delete()
                dir.listFiles()?.forEach { it.delete() }
                dir.delete()
            }
            // Message fallback order: server message, then code, then for example "HTTP 500".
            throw ApdmApiException(code, null, message ?: code ?: "HTTP ${response.code()}")
        }
        val body = response.body() ?: throw IOException("attachment content: no body")
        // Write to a temporary file first so a failed download leaves no partial target.
        val part = File(dir, "$safeName.part")
        try {
            body.byteStream().use { input -> FileOutputStream(part).use { output -> input.copyTo(output) } }
            // If rename fails, the part file is copied over the target and then removed.
            if (!part.renameTo(target)) { part.copyTo(target, overwrite = true); part.delete() }
        } catch (error: Exception) {
            // Both files are removed so neither a partial nor a stale copy remains; the body is
            // closed in every case.
            part.delete(); target.delete(); throw error
        } finally { body.close() }
        target
    }
    open suspend fun import(importId: String) = scoped { apdmResponse(reads.getImport(importId)) }
    open suspend fun attachment(attachmentId: String) = scoped { apdmResponse(reads.getAttachment(attachmentId)) }
    open suspend fun answer(importId: String, answers: Map<String, Int>) = scoped { apdmResponse(writes.answerImport(importId, ApdmImportAnswersBody(answers))) }
    // Uses apdmNullableResponse, so a delete may return no payload.
    open suspend fun delete(importId: String) = scoped { apdmNullableResponse(writes.deleteImport(importId)) }
    open suspend fun imports(limit: Int, afterImportId: String? = null) = scoped { apdmResponse(reads.listImports(limit, afterImportId)) }
    internal companion object {
        private const val Alphabet = "0123456789abcdefghijklmnopqrstuvwxyz"
        private val random = SecureRandom()
        /**
         * Equals 20 MiB, which is 20,971,520 bytes.
         */
        const val MaxAttachmentBytes: Long = 20 * 1024 * 1024
        /**
         * Produces "apreq_" followed by 26 characters, each drawn by SecureRandom from the 36
         * lowercase letters and digits.
         */
        fun newRequestKey(): String = "apreq_" + (1..26).map { Alphabet[random.nextInt(Alphabet.length)] }.joinToString("")
    }
}
