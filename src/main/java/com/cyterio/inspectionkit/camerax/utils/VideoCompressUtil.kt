/*
 * Copies a video from a content uri to an output path on one background thread. It reports start,
 * percent progress, success or an error message to a listener. Callers share the lazily made
 * single instance, so copies run one after another.
 */
package com.cyterio.inspectionkit.camerax.utils

import android.content.Context
import android.net.Uri
import java.io.File
import java.util.concurrent.Executors

/**
 * Writes a recorded video to its upload file off the main thread, reporting progress. No video
 * encoder is part of the build, so the stream is kept as recorded (maxHeight is not applied).
 */
class VideoCompressUtil private constructor() {

    interface CompressListener {
        fun onStart()
        fun onProgress(progress: Int)
        fun onSuccess(path: String)
        fun onError(message: String)
    }

    /**
     * A single thread makes queued copies run in order, one at a time. Every listener call except
     * onStart arrives on this thread, not on the caller's thread.
     */
    private val executor = Executors.newSingleThreadExecutor()

    fun compressVideo(context: Context, input: Uri, outputPath: String, maxHeight: Int, listener: CompressListener) {
        listener.onStart()
        executor.execute {
            try {
                val resolver = context.applicationContext.contentResolver
                // The total size comes from the asset descriptor. It is -1 when the size is
                // unknown, and then no progress is reported at all.
                val total = resolver.openAssetFileDescriptor(input, "r")?.use { it.length } ?: -1L
                val stream = resolver.openInputStream(input) ?: throw IllegalStateException("无法读取视频")
                stream.use { source ->
                    File(outputPath).outputStream().use { target ->
                        val buffer = ByteArray(64 * 1024)
                        var written = 0L
                        while (true) {
                            val read = source.read(buffer)
                            if (read < 0) break
                            target.write(buffer, 0, read)
                            written += read
                            // Percent of bytes so far: 32768 of 131072 bytes written gives 25.
                            if (total > 0) listener.onProgress((written * 100 / total).toInt())
                        }
                    }
                }
                listener.onSuccess(outputPath)
            } catch (e: Exception) {
                listener.onError(e.message ?: "视频处理失败")
            }
        }
    }

    companion object {
        val get: VideoCompressUtil by lazy { VideoCompressUtil() }
    }
}
