/*
 * Transcodes a video to H.264 at about 3 Mbit/s with the Media3 Transformer. It suspends until the
 * export ends, returning true on completion and false on an error or a failed start. While the
 * export runs, a loop in the view model's scope polls its progress. Cancelling the caller stops
 * the export and the polling, and deletes the output file.
 */
package com.cyterio.inspectionkit.view_model

import android.content.Context
import android.media.MediaCodecInfo
import android.net.Uri
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun performVideoCompression(
    inputUri: Uri,
    context: Context,
    model: UploadViewModel,
    output: File,
    onProgress: (Float) -> Unit
): Boolean = suspendCancellableCoroutine { continuation ->

    val mediaItem = MediaItem.fromUri(inputUri)
    // Slow-motion recordings are flattened for normal playback, and the audio track is kept.
    val editedMediaItem = EditedMediaItem.Builder(mediaItem)
        .setFlattenForSlowMotion(true)
        .setRemoveAudio(false)
        .build()

    // Variable bitrate lets the encoder spend bits unevenly around the 3,000,000 bit/s target.
    val encoderSettings = VideoEncoderSettings.Builder()
        .setBitrateMode(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)
        .setBitrate(3_000_000)
        .build()


    // Declared before the listener so the callbacks can cancel the poller that is assigned later.
    var progressJob: Job? = null


    // Fallback lets the encoder factory change requested settings the device cannot encode.
    val transformer = Transformer.Builder(context)
        .setVideoMimeType(MimeTypes.VIDEO_H264)
        .setEncoderFactory(
            DefaultEncoderFactory.Builder(context)
                .setRequestedVideoEncoderSettings(encoderSettings)
                .setEnableFallback(true)
                .build()
        )
        .addListener(object : Transformer.Listener {
            override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                progressJob?.cancel()


                // A continuation may be resumed only once, and it may already have been cancelled.
                if (continuation.isActive) {
                    continuation.resume(true)
                }
            }

            override fun onError(
                composition: Composition,
                exportResult: ExportResult,
                exportException: ExportException
            ) {
                progressJob?.cancel()

                if (continuation.isActive) {
                    continuation.resume(false)
                }
            }
        })
        .build()

    // Poll the transformer for progress until the export finishes
    progressJob = model.viewModelScope.launch {
        val holder = ProgressHolder()
        // The loop ends once the continuation is resumed or cancelled, so polling stops with the
        // export.
        while (continuation.isActive) {
            val state = transformer.getProgress(holder)
            if (state != Transformer.PROGRESS_STATE_NOT_STARTED) {
                // Progress is a whole percentage, so 45 is reported as 0.45.
                onProgress(holder.progress / 100f)
            }
            delay(200)
        }
    }

    // If start throws, no listener callback runs, so the result is set to false here instead.
    try {
        transformer.start(editedMediaItem, output.absolutePath)
    } catch (e: Exception) {
        progressJob.cancel()
        if (continuation.isActive) {
            continuation.resume(false)
        }
    }
    // Cancellation also deletes the partly written output.
    continuation.invokeOnCancellation {
        transformer.cancel()
        progressJob.cancel()
        output.delete()
    }
}
