/*
 * Saves poster images to the device gallery or shares them to WeChat Moments. deliver dispatches
 * on the event type and turns any failure other than cancellation into a retry toast. share reuses
 * saveAll when there is not exactly one image, and for a single image it suspends until the WeChat
 * callback reports a result. The top-level functions build toast texts and classify WeChat result
 * codes.
 */
package com.cyterio.inspectionkit.posterstudio

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Base64
import androidx.core.content.ContextCompat
import com.cyterio.inspectionkit.utils.GalleryUtil
import com.cyterio.inspectionkit.wxapi.WXShare
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class PosterDelivery(
    private val context: Context,
    private val toast: (String) -> Unit,
    private val requestAlbum: suspend () -> Boolean
) {
    suspend fun deliver(event: PosterStudioEvent) {
        try {
            when (event) {
                is PosterStudioEvent.Save -> save(event)
                is PosterStudioEvent.Share -> share(event)
                else -> Unit
            }
        } catch (cause: CancellationException) {
            // Rethrowing keeps the coroutine cancelled instead of showing a failed save or share
            // toast.
            throw cause
        } catch (_: Exception) {
            toast(if (event is PosterStudioEvent.Share) "分享失败，请重试" else "保存失败，请重试")
        }
    }

    private suspend fun save(event: PosterStudioEvent.Save) {
        val saved = saveAll(event.images)
        if (saved) toast(posterSavedText(event.images.size))
    }

    private suspend fun share(event: PosterStudioEvent.Share) {
        val wxShare = WXShare.getInstance()
        if (!wxShare.isWeixinAvailable()) {
            toast("未安装微信，无法分享到朋友圈")
            return
        }
        val caption = event.caption.trim()
        if (caption.isNotEmpty()) copy(caption)
        // singleOrNull is null for zero or two or more images, so those are saved to the album and
        // WeChat is only opened for manual posting; e.g. three images toast "已保存 3 张图片到相册…".
        val poster = event.images.singleOrNull()
        if (poster == null) {
            if (!saveAll(event.images)) return
            toast(posterGridSharedText(event.images.size, caption.isNotEmpty()))
            wxShare.openWeixin()
            return
        }
        // Decoding runs off the main thread; decodeByteArray returns null for unreadable data, and
        // the elvis turns that into an exception that deliver reports as a share failure.
        val bitmap = withContext(Dispatchers.Default) {
            val data = Base64.decode(poster.base64, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(data, 0, data.size)
        } ?: throw IllegalArgumentException("Unreadable poster")
        if (caption.isNotEmpty()) toast("文案已复制，发布时粘贴即可")
        // Waits for WeChat's response code; null when no request was sent.
        val errorCode = suspendCancellableCoroutine<Int?> { continuation ->
            val requestId = wxShare.shareImageToTimeline(bitmap, object : WXShare.SendMessageListener {
                override fun onResp(errCode: Int) {
                    // The isActive check avoids resuming a continuation that has already been
                    // cancelled or resumed.
                    if (continuation.isActive) continuation.resume(errCode)
                }
            })
            if (requestId == null) {
                continuation.resume(null)
            } else {
                // On cancellation the request id is passed to WXShare.forgetSendMessage.
                continuation.invokeOnCancellation { WXShare.forgetSendMessage(requestId) }
            }
        }
        // The share throws only when a code arrived and weChatShareFailed accepts it.
        if (errorCode != null && weChatShareFailed(errorCode)) {
            throw IllegalStateException("WeChat share failed: $errorCode")
        }
    }

    private suspend fun saveAll(images: List<PosterImage>): Boolean {
        images.forEachIndexed { index, image ->
            if (!albumGranted() && !requestAlbum()) {
                toast("请在系统设置中允许巡检通访问相册")
                return false
            }
            withContext(Dispatchers.IO) {
                val extension = if (image.format == "image/png") "png" else "jpeg"
                // The timestamp plus the index keep file names distinct within one batch even when
                // the clock does not advance.
                val file = File(context.cacheDir, "poster-${System.currentTimeMillis()}-$index.$extension")
                try {
                    file.writeBytes(Base64.decode(image.base64, Base64.DEFAULT))
                    if (!GalleryUtil.insertMediaToGallery(context, file.absolutePath, image.format)) {
                        throw IllegalStateException("Saving a poster failed")
                    }
                } finally {
                    // The temporary file is removed whether the gallery insert succeeded or threw.
                    file.delete()
                }
            }
        }
        // An empty list saves nothing and still returns true.
        return true
    }

    /**
     * From Android Q on, no storage permission is checked and access counts as granted.
     */
    private fun albumGranted() =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    private fun copy(text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
            ?.setPrimaryClip(ClipData.newPlainText("caption", text))
    }
}

const val WeChatUserCancelled = -2

fun posterGridSharedText(count: Int, captionCopied: Boolean): String {
    val copied = if (captionCopied) "，文案已复制" else ""
    return "已保存 $count 张图片到相册${copied}，请在朋友圈中选择发布"
}

fun posterSavedText(count: Int): String {
    // A count of one or less gives the text without a number.
    return if (count > 1) "已保存 $count 张图片到相册" else "已保存图片到相册"
}

/**
 * Only codes other than 0 and WeChatUserCancelled count as failures, so a user cancelling raises
 * no toast; e.g. -1 returns true and share throws.
 */
fun weChatShareFailed(errCode: Int): Boolean {
    return errCode != 0 && errCode != WeChatUserCancelled
}
