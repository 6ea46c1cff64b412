package com.cyterio.inspectionkit.network

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source

/**
 * A request body streamed from a content [uri], for uploading picked media without copying it
 * to a file first.
 */
class UriRequestBody(
    private val context: Context,
    private val uri: Uri,
    private val mimeType: String?,
) : RequestBody() {

    override fun contentType(): MediaType? = mimeType?.toMediaTypeOrNull()

    /** The size the provider reports, or -1 when it gives none. */
    override fun contentLength(): Long =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { c ->
            val index = c.getColumnIndex(OpenableColumns.SIZE)
            if (index >= 0 && c.moveToFirst() && !c.isNull(index)) c.getLong(index) else -1L
        } ?: -1L

    override fun writeTo(sink: BufferedSink) {
        val input = context.contentResolver.openInputStream(uri)
            ?: throw java.io.FileNotFoundException("Cannot open $uri")
        input.source().use { sink.writeAll(it) }
    }
}
