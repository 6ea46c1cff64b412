/*
 * Wraps an OkHttp ResponseBody so that reading the body reports download progress as a percentage.
 * The forwarding source is built once, on the first source() call, and then reused, so every read
 * updates the same running byte counter.
 */
package com.cyterio.inspectionkit.network

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val progressCallback: (progress: Int) -> Unit
) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun contentLength(): Long = responseBody.contentLength()

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            bufferedSource = object : ForwardingSource(responseBody.source()) {

                var totalBytesRead = 0L
                // Read once when the source is built; an unknown length of -1, or zero, suppresses
                // all progress callbacks.
                val totalLength = responseBody.contentLength()

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesRead = super.read(sink, byteCount)
                    // -1 marks end of stream and is passed through without being counted.
                    if (bytesRead != -1L) {
                        totalBytesRead += bytesRead

                        if (totalLength > 0) {
                            // Multiplying before dividing keeps precision in Long arithmetic, so
                            // 512 of 2048 bytes gives 100*512/2048 = 25. The callback fires on
                            // every successful read and may repeat a value.
                            val progress = (100 * totalBytesRead / totalLength).toInt()
                            progressCallback(progress)
                        }
                    }

                    return bytesRead
                }
            }.buffer()
        }
        return bufferedSource!!
    }
}
