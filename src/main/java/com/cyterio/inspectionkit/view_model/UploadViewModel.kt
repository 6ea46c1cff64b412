/*
 * Keeps media items in named groups held in a Compose snapshot list and drives their upload to the
 * backend. Items enter through the add methods; local ones are marked Pending and trigger
 * uploadAll, which walks the groups one at a time, uploads each group's Pending or Failed items in
 * parallel, and calls commitData once that group is done. Each item's upload resolves its source,
 * validates videos, optionally uploads a video cover first, then posts a multipart request and
 * writes the returned url and coverUrl back onto the item. compressVideo separately decides
 * whether a video is transcoded, and falls back to the original file when the transcoded one does
 * not validate. Subclasses hook in through isTracked, commitData and onMediaUploaded.
 */
package com.cyterio.inspectionkit.view_model

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.model.CompressionState
import com.cyterio.inspectionkit.model.JobData
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.MediaGroup
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.UploadStatus
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.MediaSourceResolver
import com.cyterio.inspectionkit.network.UploadPartFactory
import com.cyterio.inspectionkit.network.VideoFileValidator
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.CameraUtil
import com.cyterio.inspectionkit.utils.PictureMimeType
import com.cyterio.inspectionkit.utils.URIFileUtil
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Semaphore
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * 媒体上传的通用基类 ViewModel。
 *
 * 核心能力：本地/远程媒体接入、视频校验、
 * 视频转码（[VIDEO_COMPRESSION_MIN_SIZE_BYTES] 阈值）、
 * 并发上传（[uploadLimiter] 限流）、失败重试。
 *
 * 子类可按需覆盖 [commitData] 进行业务数据提交。
 *
 * 继承关系：[BaseViewModel] → 本类
 *
 * @see UploadPartFactory 构造上传用的 OkHttp Part
 * @see MediaSourceResolver 媒体源解析
 */
open class UploadViewModel : BaseViewModel() {

    private companion object {
        const val TAG = "UploadViewModel"
        /** 视频压缩最小阈值：<5MB 不压缩直接上传 */
        const val VIDEO_COMPRESSION_MIN_SIZE_BYTES = 5L * 1024 * 1024
    }

    /** 延迟初始化的 API 实例 */
    val api: ApiService by lazy {
        // The Retrofit service is built on the first read of api and the same instance is reused
        // for every later call.
        RetrofitClient.getInstance().create(ApiService::class.java)
    }

    /**
     * 并发上传限流器，最多 5 个媒体项同时上传。
     */
    internal val uploadLimiter = Semaphore(5)

    /**
     * 视频转码限流器，单次只允许 1 个视频转码任务。
     */
    internal val videoTranscodeLimiter = Semaphore(1)

    /**
     * 媒体分组列表（Compose mutableStateListOf，自动触发 UI 更新）。
     */
    val groups = mutableStateListOf<MediaGroup>()

    // -- 本地媒体接入 --

    /**
     * 添加本地媒体并自动上传。
     *
     * 流程：
     * 1. LocalMedia → UIMedia 转换
     * 2. 设置分组名 + 压缩状态
     * 3. 添加到对应分组
     * 4. 调用 [uploadAll] 开始上传
     */
    fun addLocalMedias(localList: List<LocalMedia>, partName: String) {
        val uiList = mutableListOf<UIMedia>()
        localList.forEach {
            val item = UIMedia.fromLocal(it)
            item.title = partName
            // Videos start with compression Pending; every other type is marked NotRequired.
            item.compressionState = if (item.isVideo()) CompressionState.Pending else CompressionState.NotRequired
            uiList.add(item)
        }
        // A null or blank partName creates no group, so the lookup below finds nothing unless a
        // group with that exact name was added another way; the items are then dropped while
        // uploadAll still runs for the existing groups.
        checkOrAddGroup(partName)
        val group = groups.firstOrNull { it.groupName == partName }
        group?.medias?.addAll(uiList)
        // uploadAll re-scans every group, so earlier items that are still Pending or Failed are
        // uploaded in the same pass as the new ones.
        uploadAll()
    }

    // -- 远程媒体接入 --

    /**
     * 添加已上传的远程媒体（不触发上传，直接加入分组展示）。
     */
    fun addNetworkMedias(localList: List<MediaBase>, partName: String) {
        val uiList = mutableListOf<UIMedia>()
        localList.forEach {
            val item = UIMedia.fromNetwork(it)
            item.title = partName
            uiList.add(item)
        }
        // Unlike addLocalMedias, this neither creates the group nor starts an upload; if no group
        // named partName exists, the converted items are discarded.
        val group = groups.firstOrNull { it.groupName == partName }
        group?.medias?.addAll(uiList)
    }

    // -- 直接添加预构建的 UIMedia --

    /**
     * 直接添加预构建的 UIMedia 列表到指定分组。
     */
    fun addMedias(uiMedias: List<UIMedia>, partName: String) {
        // A null or blank name is never created, so in that case the items only land in an already
        // existing group of that name.
        checkOrAddGroup(partName)
        val group = groups.firstOrNull { it.groupName == partName }
        group?.medias?.addAll(uiMedias)
    }

    // -- 任务媒体接入 --

    /**
     * 添加任务系统的媒体（来自 JobData），转换为 UIMedia 后加入已有分组。
     */
    fun addJobMedias(localList: List<JobData>, partName: String) {
        val uiList = localList.map { JobData.toUIMedia(it) }.toMutableList()
        // As in addNetworkMedias, no group is created, so items for an unknown partName are
        // discarded.
        val group = groups.firstOrNull { it.groupName == partName }
        group?.medias?.addAll(uiList)
    }

    // -- 分组管理 --

    /**
     * 检查分组是否存在，不存在则自动创建。
     */
    fun checkOrAddGroup(name: String?) {
        // Names compare by exact string equality, so names that differ only in case or surrounding
        // spaces create separate groups.
        if (!name.isNullOrBlank() && !checkGroupExist(name))
            groups.add(MediaGroup(name))
    }

    /**
     * 按名称查找分组是否存在。
     */
    fun checkGroupExist(name: String?) = groups.any { it.groupName == name }


    /**
     * 添加分组（可插入到指定索引位置）。
     *
     * @param index -1 追加到末尾，否则插入到指定位置
     */
    fun addGroup(gx: MediaGroup, index: Int = -1) {
        // Any index from 0 upward inserts at that position and shifts later groups; an index past
        // the list size throws under the list contract, and any negative value appends.
        if (index > -1) {
            groups.add(index, gx)
        } else {
            groups.add(gx)
        }
    }

    /** 批量添加分组。 */
    fun addGroup(gx: List<MediaGroup>) {
        groups.addAll(gx)
    }

    /** 删除分组（包含所有媒体）。 */
    fun removeGroup(group: MediaGroup) {
        groups.remove(group)
    }

    /** 从指定分组删除单个媒体。 */
    fun removeMedia(partName: String?, media: UIMedia): Boolean {
        val group = groups.firstOrNull { it.groupName == partName } ?: return false
        // Matches by reference (===), so only this exact instance is removed even if another item
        // compares equal; false is returned when the group or the item is not found.
        val index = group.medias.indexOfFirst { it === media }
        if (index < 0) return false
        group.medias.removeAt(index)
        return true
    }

    // -- 上传控制 --

    /**
     * 手动重试单个媒体上传。
     *
     * Uploading/Compressing 状态下不重试。
     */
    fun retryUpload(media: UIMedia) {
        // Skipping items that are Uploading or Compressing keeps a second tap from starting a
        // parallel upload of the same item; every other status goes through.
        if (media.status.value != UploadStatus.Uploading && media.status.value != UploadStatus.Compressing) {
            viewModelScope.launch {
                retryUpload(media, this@UploadViewModel)
            }
        }
    }


    /**
     * 检查所有分组下的所有媒体是否上传成功。
     */
    fun checkFinishedAll() = groups.all { group ->
        group.medias.all { media ->
            media.status.value == UploadStatus.Success
        }
    }

    /**
     * Recomputed on each read as the item count over all groups; for example, groups of 2 and 3
     * items give 5.
     */
    val allMediaSize get() = groups.sumOf { it.medias.size }

    // -- 媒体详情查看 --

    /**
     * 打开媒体详情页（图片用 ShowImageActivity / 视频用 PlayActivity）。
     *
     * @param uiMedia 当前点击的媒体
     * @param list 需要显示的图片列表（视频自动跳转播放页，不在此列表中处理）
     */
    fun toMediaDetail(context: Context, uiMedia: UIMedia? = null, list: List<UIMedia>) {
        if (uiMedia?.isVideo() == true) {
            PlayActivity.startActivity(uiMedia.url, context)
        } else {
            val images = list.map { mx -> mx.url.toString() } as ArrayList<String>
            // With no current item, the viewer opens at the first image.
            val currentIndex = if (uiMedia == null) 0 else images.indexOf(uiMedia.url)
            ShowImageActivity.startActivity(context, images, currentIndex)
        }
    }

    // -- 批量并行上传 --

    /**
     * 将所有待上传的媒体文件异步并行上传。
     *
     * 过程：
     * 1. 遍历 groups，筛选状态为 Pending 或 Failed 的项
     * 2. 将所有项状态置为 Uploading
     * 3. 每个媒体独立启动 async 并行上传
     * 4. 每个分组完成后调用 [commitData] 回调
     */
    fun uploadAll() {
        // Groups are processed sequentially in list order: a group's uploads start only after the
        // previous group's awaitAll and commitData have finished.
        viewModelScope.launch {
            // 对分组列表取快照后遍历
            val snapshotGroups = groups.toList()
            // Because the loop runs over a copy, groups added during the suspending work below are
            // not visited in this pass.
            snapshotGroups.forEach { group ->
                val list = group.medias.filter { media ->
                    media.status.value == UploadStatus.Pending || media.status.value == UploadStatus.Failed
                }
                if (list.isEmpty()) return@forEach
                // Setting Uploading before any async starts also means that a second uploadAll
                // call, which filters for Pending or Failed, skips these items instead of
                // uploading them twice.
                list.forEach { media -> media.status.value = UploadStatus.Uploading } // 确保 UI 收到状态更新
                // Each item runs uploadTask on the IO dispatcher, and the Deferreds are collected
                // so the group can be awaited as a whole.
                val job = list.map { media ->
                    async(Dispatchers.IO) {
                        // 执行单个媒体的实际上传
                        uploadTask(media, this@UploadViewModel)
                    }
                }
                job.awaitAll() // 等待当前分组所有媒体上传完成
                // commitData runs once per group that had at least one Pending or Failed item,
                // whatever the individual results; groups with nothing to upload get no call.
                commitData(group)
            }
        }
    }

    /**
     * 单个媒体上传。
     *
     * 1. 解析媒体源，不可读则失败
     * 2. 视频先做文件校验
     * 3. 视频已有本地封面但尚无封面 URL 时，先上传封面
     * 4. 上传媒体本身并回写 url / coverUrl
     */
    private suspend fun uploadOne(mediaFile: UIMedia): Boolean {
        // BaseApp.mContext must be set, or the !! throws out of uploadOne; the resolver supplies
        // the display name and MIME type written back below, with the item's own fileName and type
        // as fallbacks.
        val source = MediaSourceResolver.inspect(
            context = BaseApp.mContext!!,
            source = mediaFile.localPath,
            fallbackName = mediaFile.fileName,
            fallbackMimeType = mediaFile.type
        )
        // An unreadable source sets Failed and returns false, which uploadOneWithRetry treats like
        // any other failed attempt.
        if (!source.readable) {
            mediaFile.status.value = UploadStatus.Failed
            return false
        }
        mediaFile.fileName = source.displayName
        // A null resolved MIME type keeps the previous type instead of clearing it.
        mediaFile.type = source.mimeType ?: mediaFile.type
        if (mediaFile.isVideo()) {
            val validation = VideoFileValidator.validate(BaseApp.mContext!!, mediaFile.localPath!!)
            // A rejected video sets Failed and returns false before any network request.
            if (!validation.valid) {
                Log.e(TAG, "Video upload rejected: reason=${validation.reason}")
                mediaFile.status.value = UploadStatus.Failed
                return false
            }
        }

        // Holds the cover URL only when the cover upload in this call succeeds; otherwise it stays
        // null.
        var videoCover: String? = null
        // 视频：已有本地封面且尚未上传时，先上传封面
        if (mediaFile.isVideo() && !mediaFile.localThumbPath.isNullOrBlank() && mediaFile.coverUrl.isNullOrEmpty() && File(mediaFile.localThumbPath!!).exists()) {
            // The cover is sent only for a video that has an existing local thumbnail file and no
            // coverUrl yet, so a retry after a successful cover upload does not send it again.
            val thumb = UIMedia(
                fileName = File(mediaFile.localThumbPath!!).name,
                type = PictureMimeType.getMimeTypeByPath(mediaFile.localThumbPath),
                localPath = mediaFile.localThumbPath
            )
            // 上传封面图片
            val medias = uploadFile(thumb, onProgress = UploadOneCoverProgress)
            val td = medias.getOrNull()
            // A failed cover upload is not fatal: coverUrl stays empty, videoCover stays null, and
            // the video is still uploaded with an empty videoThumbnailUrl field.
            if (medias.isSuccess) {
                mediaFile.coverUrl = td?.url
                videoCover = td?.url
            }
        }
        val result = uploadFile(
            mediaFile,
            thumbnailUrl = videoCover,
            onProgress = UploadOneProgress(mediaFile)
        )
        return if (result.isSuccess) {
            val data = result.getOrNull()
            mediaFile.url = data?.url
            // The server's coverUrl wins, and the separately uploaded cover is used only when the
            // response has none.
            mediaFile.coverUrl = data?.coverUrl ?: videoCover
            // 通知子类上传结果
            data?.let { onMediaUploaded(mediaFile, it) }
            true
        } else {
            // Returning false leaves the status unchanged here; uploadOneWithRetry decides whether
            // to wait and retry or to set Failed.
            false
        }
    }

    /** 检查 media 是否仍在跟踪中（默认总是 true，子类可以重写） */
    protected open suspend fun isTracked(media: UIMedia): Boolean = true

    /**
     * 带指数退避重试的上传。
     *
     * 退避策略：每次失败后等待 baseDelay * 2^(attempt) 毫秒。
     * 默认第 1 次重试等 500ms，第 2 次等 1000ms。
     */
    internal suspend fun uploadOneWithRetry(
        media: UIMedia, maxRetry: Int = 2, baseDelay: Long = 500L
    ) {
        // The loop makes maxRetry + 1 attempts, which with the defaults means attempts 0, 1 and 2.
        for (attempt in 0..maxRetry) {
            // isTracked is checked both before and after each attempt, so an item the subclass
            // stops tracking keeps its status untouched and gets no further attempts.
            if (!isTracked(media)) return // 已不再跟踪该媒体，停止上传
            val ok = uploadOne(media)
            if (!isTracked(media)) return // 上传期间不再跟踪，忽略结果
            if (ok) {
                media.status.value = UploadStatus.Success
                return
            }
            if (attempt < maxRetry) {
                // 指数退避：baseDelay * 2^attempt
                val wait = baseDelay * (1 shl attempt)
                // With baseDelay 500, the wait is 500 ms after attempt 0 and 1000 ms after attempt
                // 1; there is no wait after the last attempt because the loop then ends.
                delay(wait)
            }
        }
        // Failed is set only after every attempt has failed and the item is still tracked.
        if (isTracked(media)) media.status.value = UploadStatus.Failed
    }

    /**
     * 单文件上传到服务端，含封面信息，返回服务端返回的媒体资源。
     *
     * @param thumbnailUrl 视频封面 URL（可选）
     *
     * 流程：
     * 1. 通过 [UploadPartFactory.create] 构造 OkHttp Part，并附带进度回调
     * 2. 构造 multipart 请求字段：filename + type + cover 标记 + blurhash 标记 等
     * 3. 调用后端 API 上传
     * 4. 检查响应成功与否，返回封装后的 MediaBase
     */
    private suspend fun uploadFile(
        media: UIMedia,
        thumbnailUrl: String? = null,
        onProgress: (Float) -> Unit,
    ): Result<MediaBase> {
        return try {
            // localPath and mContext are asserted non-null inside the try, so a missing value
            // becomes a failed Result rather than an uncaught throw.
            val part = UploadPartFactory.create(
                context = BaseApp.mContext!!,
                path = media.localPath!!,
                fieldName = "file",
                fileName = media.fileName,
                mimeType = media.type,
                onProgress = FilePartProgress(onProgress)
            )
            // 构建 multipart 请求体字段
            val map = mapOf(
                "filename" to (media.fileName ?: "file"),
                "type" to (media.type ?: "image/jpeg"),
                "cover" to "true",
                "blurhash" to "true",
                "coverSize" to "300",
                "coverFit" to "cover",
                "videoThumbnailUrl" to (thumbnailUrl ?: ""),
            ).mapValues { RequestBody.create("text/plain".toMediaTypeOrNull(), it.value) }
            // Every text field is sent as a text/plain body, where a missing fileName becomes
            // "file", a missing type becomes "image/jpeg" and a missing thumbnail URL becomes an
            // empty string.
            val response = api.uploadFile(part, map)
            // A response counts as success only when its success flag is set and its payload is
            // non-null; otherwise a generic "Upload failed" error is returned.
            if (response.success() && response.response != null) {
                Result.success(response.response!!)
            } else {
                Result.failure(Exception("Upload failed"))
            }

        } catch (e: Exception) {
            Log.e(TAG, "Media upload failed: ${media.localPath}", e)
            Result.failure(e)
        }
    }

    /**
     * 通过 MediaMetadataRetriever 从视频提取一帧作为封面图，
     * 保存到 cacheDir 并返回绝对路径，失败时返回 null。
     */
    private fun getExtraVideoCover(
        context: Context, videoPath: String
    ): String? {
        val retriever = MediaMetadataRetriever()
        return try {
            if (videoPath.startsWith("content://")) {
                retriever.setDataSource(context, Uri.parse(videoPath))
            } else {
                retriever.setDataSource(videoPath)
            }
            // getFrameAtTime takes microseconds, so 1_000_000 asks for the frame at one second;
            // when no frame comes back, the retriever's default frame is tried.
            val bitmap = retriever.getFrameAtTime(1_000_000L) ?: // 第 1 秒处的帧
                    retriever.getFrameAtTime() // 回退：默认帧

            if (bitmap == null) return null
            // A random UUID in the name keeps covers from different videos or repeated calls from
            // overwriting each other in cacheDir.
            val output = File(context.cacheDir, "cover_${UUID.randomUUID()}.jpg")
            FileOutputStream(output).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
            }
            bitmap.recycle()
            output.absolutePath
        } catch (e: Exception) {
            // Any exception yields null, so the caller gets no localThumbPath and uploadOne skips
            // the separate cover upload.
            null
        } finally {
            // Runs on every path, including the early return when no frame was found.
            retriever.release()
        }
    }

    /**
     * 压缩视频（大小已知且小于 [VIDEO_COMPRESSION_MIN_SIZE_BYTES] 时跳过压缩，直接上传原始文件）。
     *
     * 转码结果校验失败时回退到原始文件；原始文件也校验失败则标记上传失败。
     */
    internal suspend fun compressVideo(uiMedia: UIMedia): Boolean {
        // Falls back to the current activity when BaseApp.mContext is null; if both are null, the
        // !! below throws.
        val context = BaseApp.mContext ?: AppManager.get().currentActivity()
        val localPath = uiMedia.localPath
        // A missing path, like an unreadable source below, ends with FailedUseOriginal and
        // compressed = true, leaves the upload status as it was, and returns false.
        if (localPath.isNullOrBlank()) {
            uiMedia.compressionState = CompressionState.FailedUseOriginal
            uiMedia.compressed = true
            return false
        }
        val source = MediaSourceResolver.inspect(context!!, localPath, uiMedia.fileName, uiMedia.type)
        if (!source.readable) {
            uiMedia.compressionState = CompressionState.FailedUseOriginal
            uiMedia.compressed = true
            return false
        }
        // Only sizes from 0 up to but excluding 5,242,880 bytes skip transcoding; for example, a
        // 4,194,304-byte file goes straight to upload with only a cover extracted, while a
        // negative size falls through to transcoding.
        val originalSize = source.size
        // 文件小于 5MB 时跳过压缩，直接上传原始文件
        if (originalSize in 0L until VIDEO_COMPRESSION_MIN_SIZE_BYTES) {
            uiMedia.compressionState = CompressionState.NotRequired
            uiMedia.compressed = true
            uiMedia.localThumbPath = getExtraVideoCover(context, localPath)
            uiMedia.status.value = UploadStatus.Uploading
            return true
        }

        val uri = URIFileUtil.getUriFromPath(localPath)
        // The name is unique per call, and the mkdirs and delete below make sure the directory
        // exists and no stale file sits at that path.
        val outputFile = File(
            CameraUtil.getSandboxCameraOutputPath(),
            "transcoded_${UUID.randomUUID()}.mp4"
        )
        outputFile.parentFile?.mkdirs()
        outputFile.delete()
        // The status switches to Compressing, which also makes retryUpload ignore the item while
        // transcoding runs.
        uiMedia.status.value = UploadStatus.Compressing
        uiMedia.compressionState = CompressionState.Compressing
        val transcodeOk = performVideoCompression(
            context = context, inputUri = uri, output = outputFile, onProgress = CompressProgressListener(uiMedia)
        )
        // The output is validated only when the transcode reported success; otherwise validation
        // is null and the logged reason is "transform_failed".
        val transcodedValidation = if (transcodeOk) {
            VideoFileValidator.validate(context, outputFile.absolutePath)
        } else {
            null
        }
        if (transcodedValidation?.valid == true) {
            // From here on the item points at the transcoded MP4, so the later upload sends that
            // file instead of the original.
            uiMedia.localPath = outputFile.absolutePath
            uiMedia.fileName = outputFile.name
            uiMedia.type = "video/mp4"
            uiMedia.compressionState = CompressionState.Success
        } else {
            val reason = transcodedValidation?.reason ?: "transform_failed"
            Log.w(TAG, "Video transcode rejected: reason=$reason")
            // The rejected output is deleted, and the original file is re-validated before it is
            // used as the fallback.
            outputFile.delete()

            val originalValidation = VideoFileValidator.validate(context, localPath)
            if (!originalValidation.valid) {
                Log.e(TAG, "Original video rejected: reason=${originalValidation.reason}")
                uiMedia.localPath = localPath
                uiMedia.compressionState = CompressionState.FailedUseOriginal
                uiMedia.compressed = true
                uiMedia.status.value = UploadStatus.Failed
                return false
            }
            // A valid original is uploaded unchanged, with FailedUseOriginal recorded as its
            // compression state.
            uiMedia.localPath = localPath
            uiMedia.compressionState = CompressionState.FailedUseOriginal
        }
        uiMedia.status.value = UploadStatus.Uploading // 保持 UI 显示进度条
        // The cover comes from whichever file will be uploaded, transcoded or original; a null
        // result means the video goes up without a separate cover.
        uiMedia.localThumbPath = getExtraVideoCover(context, uiMedia.localPath!!)
        uiMedia.compressed = true
        // true means the item is ready to upload and its status is Uploading.
        return true
    }

    // 执行视频压缩
    private suspend fun performVideoCompression(
        context: Context,
        inputUri: Uri,
        output: File,
        onProgress: (Float) -> Unit,
    ): Boolean = withContext(Dispatchers.Main) {
        // Switches to the main dispatcher and delegates to the same-named function that takes the
        // Uri first and this ViewModel as an argument, returning its Boolean result.
        performVideoCompression(
            inputUri,
            context,
            this@UploadViewModel,
            output,
            onProgress,
        )
    }

    /** 子类可重写的数据提交钩子，在分组内媒体上传完成后由 [uploadAll] 调用。 */
    open fun commitData(group: MediaGroup) {}

    /** 子类可重写的单媒体上传成功钩子，用于保存后端返回的结果。 */
    protected open fun onMediaUploaded(media: UIMedia, uploaded: MediaBase) {}
}
