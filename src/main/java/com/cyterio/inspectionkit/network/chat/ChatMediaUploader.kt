/*
 * Uploads chat attachments (images, videos and audio recordings) through the multipart upload
 * endpoint and returns the stored media's address and metadata. Media go through `upload`, which
 * may first transcode a large or unknown-size video to H.264 MP4 and extract a JPEG frame as its
 * cover. The cover is uploaded first and its address is sent with the main file. Temporary
 * transcoded and cover files are deleted once their upload ends. Only one video transcode runs at
 * a time across every instance, because they share one companion semaphore.
 */
package com.cyterio.inspectionkit.network.chat

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodecInfo
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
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
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.MediaSourceResolver
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.UploadPartFactory
import com.cyterio.inspectionkit.network.VideoFileValidator
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.CameraUtil
import com.cyterio.inspectionkit.utils.PictureMimeType
import com.cyterio.inspectionkit.utils.URIFileUtil
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Semaphore
import kotlin.coroutines.resume
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * The service defaults to the shared Retrofit client, but a different `ApiService` can be passed
 * in, for example in tests.
 */
class ChatMediaUploader(
    private val api: ApiService = RetrofitClient.getInstance().create(ApiService::class.java)
) {

    suspend fun upload(
        media: LocalMedia,
        onStatus: (ChatMediaUploadStatus) -> Unit,
        onProgress: (Float) -> Unit
    ): Result<ChatUploadedMedia> {
        // `path` wins over `originalPath`; if both are null or blank the call fails without
        // touching the network.
        val source = media.path ?: media.originalPath
        if (source.isNullOrBlank()) {
            return Result.failure(IllegalArgumentException("文件路径为空"))
        }

        val sourceMimeType = media.mimeType ?: URIFileUtil.getFileType(source)
        // Only videos go through `compressVideo`, and its failure ends the whole upload; other
        // types are uploaded from the source path unchanged.
        val upload = if (PictureMimeType.eqVideo(sourceMimeType)) {
            compressVideo(source, onStatus, onProgress).getOrElse { return Result.failure(it) }
        } else {
            ChatUploadInput(source, sourceMimeType)
        }

        onStatus(ChatMediaUploadStatus.Uploading)
        // A cover exists only for videos. A failed cover upload yields a null address rather than
        // failing the media upload, and the local JPEG is deleted either way.
        val coverUrl = upload.coverPath
            ?.takeIf { it.isNotBlank() }
            ?.let { coverPath ->
                try {
                    uploadCover(coverPath).getOrNull()?.url
                } finally {
                    File(coverPath).delete()
                }
            }
        val uploadResult = try {
            uploadFile(upload.path, upload.mimeType, coverUrl, onProgress)
        } finally {
            // Deletes only a file this class produced (the transcoded MP4); when nothing was
            // transcoded the path equals the source, so the user's original is kept.
            if (upload.path != source) File(upload.path).delete()
        }
        val uploaded = uploadResult.getOrElse { return Result.failure(it) }

        return Result.success(
            ChatUploadedMedia(
                url = uploaded.url.orEmpty(),
                coverUrl = uploaded.coverUrl ?: coverUrl,
                mimeType = uploaded.type ?: upload.mimeType,
                filename = uploaded.filename ?: media.fileName,
                sizeInBytes = uploaded.sizeInBytes,
                isVideo = PictureMimeType.eqVideo(upload.mimeType)
            )
        )
    }

    suspend fun uploadAudio(
        path: String,
        durationMs: Long,
        onProgress: (Float) -> Unit
    ): Result<ChatUploadedAudio> {
        // Audio is uploaded as-is with no thumbnail; `durationMs` is passed through to the result
        // and is not sent to the server.
        if (path.isBlank()) return Result.failure(IllegalArgumentException("录音文件为空"))
        val mimeType = chatAudioMimeType(path)
        val uploaded = uploadFile(path, mimeType, null, onProgress)
            .getOrElse { return Result.failure(it) }
        return Result.success(
            ChatUploadedAudio(
                url = uploaded.url.orEmpty(),
                mimeType = uploaded.type ?: mimeType,
                filename = uploaded.filename ?: File(path).name,
                sizeInBytes = uploaded.sizeInBytes,
                durationMs = durationMs
            )
        )
    }

    /**
     * Progress of cover uploads is discarded so it does not move the main progress bar.
     */
    private suspend fun uploadCover(path: String): Result<MediaBase> =
        uploadFile(path, "image/jpeg", null) {}

    private suspend fun uploadFile(
        path: String,
        mimeType: String,
        thumbnailUrl: String?,
        onProgress: (Float) -> Unit
    ): Result<MediaBase> = withContext(Dispatchers.IO) {
        // Every failure, including a null context, a network exception or a rejected response,
        // comes back as `Result.failure` instead of being thrown.
        runCatching {
            val context = checkNotNull(BaseApp.mContext) { "Context is null" }
            val file = UploadPartFactory.create(
                context = context,
                path = path,
                fieldName = "file",
                fileName = URIFileUtil.getFileName(context, path),
                mimeType = mimeType
            ) { progress, _, _ ->
                onProgress((progress / 100f).coerceIn(0f, 1f))
            }
            val fileName = URIFileUtil.getFileName(context, path) ?: "file"
            fun plain(value: String) =
                RequestBody.create("text/plain".toMediaTypeOrNull(), value)
            val response = api.uploadFile(
                filePart = file,
                params = mapOf(
                    "filename" to plain(fileName),
                    "type" to plain(mimeType),
                    "cover" to plain("true"),
                    "blurhash" to plain("true"),
                    "coverSize" to plain("300"),
                    "coverFit" to plain("cover"),
                    "videoThumbnailUrl" to plain(thumbnailUrl.orEmpty())
                )
            )
            val media = response.response
            // A response counts as success only if the API flags it, it carries a media body, and
            // that body has a non-blank URL.
            if (response.success() && media != null) {
                if (media.url.isNullOrBlank()) {
                    throw IllegalStateException("上传成功但缺少媒体地址")
                }
                media
            } else {
                // The error text falls back from `message` to `subCode` to a fixed string.
                throw IllegalStateException(response.message ?: response.subCode ?: "Upload failed")
            }
        }
    }

    private suspend fun compressVideo(
        path: String,
        onStatus: (ChatMediaUploadStatus) -> Unit,
        onProgress: (Float) -> Unit
    ): Result<ChatUploadInput> {
        val context = (BaseApp.mContext ?: AppManager.get().currentActivity())!!
        val metadata = MediaSourceResolver.inspect(context, path, fallbackMimeType = "video/mp4")
        if (!metadata.readable) {
            return Result.failure(IllegalStateException("视频文件无法读取"))
        }
        // Unknown (negative) sizes are transcoded as well
        val needsTranscode = metadata.size !in 0L until VIDEO_COMPRESSION_MIN_SIZE_BYTES
        val transcodedPath = if (needsTranscode) {
            onStatus(ChatMediaUploadStatus.Compressing)
            val outputDir = CameraUtil.getSandboxCameraOutputPath()
            val outputFile = File(
                outputDir,
                "chat_transcoded_${UUID.randomUUID()}.mp4"
            )
            // Creates the sandbox directory if missing and clears any file at the random name
            // before the transcoder writes there.
            outputFile.parentFile?.mkdirs()
            outputFile.delete()
            // Acquired outside the `try`, so the `finally` releases only a permit that was
            // actually taken.
            videoTranscodeLimiter.acquire()
            val success = try {
                performVideoCompression(context, URIFileUtil.getUriFromPath(path), outputFile, onProgress)
            } finally {
                videoTranscodeLimiter.release()
            }
            // Output is validated only after a reported success; any rejection deletes the partial
            // file and falls back to the original below.
            val output = if (success) VideoFileValidator.validate(context, outputFile.absolutePath) else null
            if (output?.valid == true) outputFile.absolutePath else {
                val reason = output?.reason ?: "transform_failed"
                Log.w("ChatMediaUploader", "Chat video transcode rejected: reason=$reason")
                outputFile.delete()
                null
            }
        } else {
            null
        }

        val finalPath: String
        val finalMimeType: String
        // A failed transcode is not fatal: the original video is used if it validates on its own,
        // keeping its own MIME type when known.
        if (!transcodedPath.isNullOrBlank()) {
            finalPath = transcodedPath
            finalMimeType = "video/mp4"
        } else {
            val original = VideoFileValidator.validate(context, path)
            if (!original.valid) {
                return Result.failure(IllegalStateException("视频文件无法读取: ${original.reason}"))
            }
            finalPath = path
            finalMimeType = metadata.mimeType ?: "video/mp4"
        }

        return Result.success(
            ChatUploadInput(
                path = finalPath,
                mimeType = finalMimeType,
                coverPath = getVideoCover(context, finalPath)
            )
        )
    }

    /**
     * Returns a JPEG in the cache dir, or null when no frame can be read; any exception is
     * swallowed because the cover is optional.
     */
    private fun getVideoCover(context: Context, videoPath: String): String? {
        val retriever = MediaMetadataRetriever()
        return try {
            // Content URIs need the context-based data source, while plain paths use the string
            // overload.
            if (URIFileUtil.isContent(videoPath)) {
                retriever.setDataSource(context, Uri.parse(videoPath))
            } else {
                retriever.setDataSource(videoPath)
            }
            // The time is in microseconds, so this asks for the frame near 1 second and falls back
            // to any representative frame for shorter clips.
            val bitmap = retriever.getFrameAtTime(1_000_000)
                ?: retriever.getFrameAtTime()
                ?: return null
            val coverFile = File(context.cacheDir, "chat_cover_${UUID.randomUUID()}.jpg")
            coverFile.outputStream().use { output ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output)
            }
            // Recycled only after the JPEG has been fully written by the `use` block.
            bitmap.recycle()
            coverFile.absolutePath
        } catch (e: Exception) {
            null
        } finally {
            retriever.release()
        }
    }

    private suspend fun performVideoCompression(
        context: Context,
        inputUri: Uri,
        output: File,
        onProgress: (Float) -> Unit
    ): Boolean = withContext(Dispatchers.Main) {
        // The coroutine resumes with `true` on completion and with `false` on an export error or a
        // failed start; it never resumes with an exception.
        suspendCancellableCoroutine { continuation ->
            val mediaItem = MediaItem.fromUri(inputUri)
            val editedMediaItem = EditedMediaItem.Builder(mediaItem)
                .setFlattenForSlowMotion(true)
                .setRemoveAudio(false)
                .build()
            // Variable bitrate targeting 3,000,000 bit/s; enabling fallback lets the encoder
            // factory adjust settings the device encoder cannot meet instead of failing.
            val encoderSettings = VideoEncoderSettings.Builder()
                .setBitrateMode(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)
                .setBitrate(3_000_000)
                .build()
            val progressScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            val transformer = Transformer.Builder(context)
                .setVideoMimeType(MimeTypes.VIDEO_H264)
                .setEncoderFactory(
                    DefaultEncoderFactory.Builder(context)
                        .setRequestedVideoEncoderSettings(encoderSettings)
                        .setEnableFallback(true)
                        .build()
                )
                .addListener(object : Transformer.Listener {
                    override fun onCompleted(
                        composition: Composition,
                        exportResult: ExportResult
                    ) {
                        // Forces the bar to 1.0, since the last poll may have seen a lower value.
                        progressScope.launch { onProgress(1f) }
                        continuation.resume(true)
                    }

                    override fun onError(
                        composition: Composition,
                        exportResult: ExportResult,
                        e: ExportException
                    ) {
                        continuation.resume(false)
                    }
                })
                .build()
            val progressHolder = ProgressHolder()
            // Polls every 200 ms; the loop ends by itself once the continuation has been resumed
            // or cancelled.
            val progressJob = progressScope.launch {
                while (continuation.isActive) {
                    val state = transformer.getProgress(progressHolder)
                    // Skip while the export has not started yet
                    if (state != 0) {
                        // A holder value of 45 becomes 0.45 here.
                        onProgress((progressHolder.progress / 100f).coerceIn(0f, 1f))
                    }
                    delay(200)
                }
            }
            try {
                transformer.start(editedMediaItem, output.absolutePath)
            } catch (e: Exception) {
                progressJob.cancel()
                // Guards against resuming twice if the listener already resumed the continuation.
                if (continuation.isActive) {
                    continuation.resume(false)
                }
            }
            // On cancellation of the caller, stops the export and polling and removes the partial
            // output file.
            continuation.invokeOnCancellation {
                transformer.cancel()
                progressJob.cancel()
                output.delete()
            }
        }
    }

    private companion object {
        const val TAG = "ChatMediaUploader"
        /**
         * Videos of 5,242,880 bytes or more, or of unknown size, are transcoded.
         */
        const val VIDEO_COMPRESSION_MIN_SIZE_BYTES = 5 * 1024 * 1024L
        /**
         * One permit shared by all instances serializes transcodes; other callers suspend in
         * `acquire` until it is released.
         */
        val videoTranscodeLimiter = Semaphore(1)
    }
}
