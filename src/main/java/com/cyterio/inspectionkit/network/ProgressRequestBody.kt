/*
 * Streams a file into an OkHttp request body in 8 KB chunks. After each chunk it reports the
 * fraction sent so far through onProgress, on the thread calling writeTo.
 */
package com.cyterio.inspectionkit.network

import java.io.File
import java.io.FileInputStream

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody

import okio.BufferedSink

class ProgressRequestBody(
    private val file: File,
    private val contentType: String,
    private val onProgress: (Float) -> Unit
) : RequestBody() {


    override fun contentType(): MediaType {
        return contentType.toMediaType()
    }

    override fun contentLength(): Long  = file.length()

    override fun writeTo(sink: BufferedSink) {
        val buffer = ByteArray(8192) // 8KB Buffer
        FileInputStream(file).use { fis ->
            var uploaded: Long = 0
            var read: Int
            while (fis.read(buffer).also { read = it } != -1) {
                uploaded += read
                sink.write(buffer, 0, read) // 写入上传数据
                // For example, a 20000-byte file reports 0.41, 0.82, then 1.0. An empty file never
                // reports, because the loop ends at once.
                onProgress(uploaded.toFloat() / contentLength()) // 计算进度
            }
        }
    }
}
