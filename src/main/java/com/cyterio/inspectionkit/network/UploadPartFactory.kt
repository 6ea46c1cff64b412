package com.cyterio.inspectionkit.network

import android.content.Context
import com.cyterio.inspectionkit.utils.URIFileUtil
import java.io.File
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * Builds the multipart file part of an upload from a file path or a content URI, reporting the
 * progress as it is written.
 */
object UploadPartFactory {

    /**
     * The part [fieldName] with the media at [path], named [fileName] (the path's last segment
     * when null) and typed [mimeType]. [onProgress] gets the percent written, the bytes written
     * and the total (-1 when unknown).
     */
    fun create(
        context: Context,
        path: String,
        fieldName: String,
        fileName: String?,
        mimeType: String?,
        onProgress: (Int, Long, Long) -> Unit,
    ): MultipartBody.Part {
        val type = mimeType?.toMediaTypeOrNull()
        val source: RequestBody = if (URIFileUtil.isContent(path)) {
            UriRequestBody(context, URIFileUtil.getUriFromPath(path), mimeType)
        } else {
            File(path).asRequestBody(type)
        }
        val name = fileName?.takeIf { it.isNotBlank() } ?: path.substringAfterLast('/')
        return MultipartBody.Part.createFormData(fieldName, name, ProgressBody(source, onProgress))
    }

    private class ProgressBody(
        private val delegate: RequestBody,
        private val onProgress: (Int, Long, Long) -> Unit,
    ) : RequestBody() {
        override fun contentType(): MediaType? = delegate.contentType()

        override fun contentLength(): Long = delegate.contentLength()

        override fun writeTo(sink: BufferedSink) {
            val total = contentLength()
            var written = 0L
            val counting = object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    written += byteCount
                    val percent = if (total > 0) (written * 100 / total).toInt() else 0
                    onProgress(percent, written, total)
                }
            }.buffer()
            delegate.writeTo(counting)
            counting.flush()
        }
    }
}
