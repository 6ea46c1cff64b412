/*
 * Opens PictureSelector for chat, either as a gallery picker behind a permission check or directly
 * as a camera, and turns the chosen items into the app's LocalMedia. The Context entry points
 * first unwrap to an Activity with findActivity and show a toast when none is found; the Activity
 * entry points do the launch. Both result listeners share the mapping in toChatLocalMedia and drop
 * items that have no usable path. They call onResult only with a non-empty list, so a cancel or an
 * all-invalid selection produces no callback.
 */
package com.cyterio.inspectionkit.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.luck.picture.lib.entity.LocalMedia as PictureSelectMedia

fun Context.openChatMediaPicker(
    maxCount: Int = 9,
    showCamera: Boolean = true,
    onResult: (List<LocalMedia>) -> Unit,
) {
    // Walks the ContextWrapper chain, so a wrapped Activity context still works.
    val activity = findActivity()
    if (activity == null) {
        ToastUtil.showShort("无法打开媒体选择器")
        return
    }
    activity.openChatMediaPicker(maxCount, showCamera, onResult)
}

fun Activity.openChatMediaPicker(
    maxCount: Int = 9,
    showCamera: Boolean = true,
    onResult: (List<LocalMedia>) -> Unit,
) {
    // Only onGranted is overridden, so the picker opens only after permission check 2 grants
    // access.
    PermissionUtil.checkPermission(this, 2, object : PermissionCheckListener {
        override fun onGranted() {
            SelectMediaUtil.getSelector(this@openChatMediaPicker, maxCount)
                .isDisplayCamera(showCamera)
                .forResult(object : OnResultCallbackListener<PictureSelectMedia> {
                    override fun onResult(result: ArrayList<PictureSelectMedia>) {
                        // Items that toChatLocalMedia cannot give a path are skipped, not treated
                        // as an error for the batch.
                        val mediaList = buildList {
                            result.forEach { media ->
                                media.toChatLocalMedia(this@openChatMediaPicker)?.let { add(it) }
                            }
                        }
                        if (mediaList.isNotEmpty()) {
                            onResult(mediaList)
                        }
                    }

                    override fun onCancel() {}
                })
        }
    })
}

/**
 * These overloads differ only in the SelectMimeType they pass: all, image or video.
 */
fun Context.openChatCamera(onResult: (List<LocalMedia>) -> Unit) {
    openChatCamera(SelectMimeType.ofAll(), onResult)
}

fun Context.openChatImageCamera(onResult: (List<LocalMedia>) -> Unit) {
    openChatCamera(SelectMimeType.ofImage(), onResult)
}

fun Context.openChatVideoCamera(onResult: (List<LocalMedia>) -> Unit) {
    openChatCamera(SelectMimeType.ofVideo(), onResult)
}

private fun Context.openChatCamera(
    cameraType: Int,
    onResult: (List<LocalMedia>) -> Unit,
) {
    val activity = findActivity()
    if (activity == null) {
        ToastUtil.showShort("无法打开相机")
        return
    }
    activity.openChatCamera(cameraType, onResult)
}

fun Activity.openChatCamera(onResult: (List<LocalMedia>) -> Unit) {
    openChatCamera(SelectMimeType.ofAll(), onResult)
}

private fun Activity.openChatCamera(
    cameraType: Int,
    onResult: (List<LocalMedia>) -> Unit,
) {
    // Video capture is capped at 180 seconds with quality 1, and no permission check runs before
    // it, unlike the picker.
    PictureSelector.create(this)
        .openCamera(cameraType)
        .setRecordVideoMaxSecond(180)
        .setVideoQuality(1)
        .forResult(object : OnResultCallbackListener<PictureSelectMedia> {
            override fun onResult(result: ArrayList<PictureSelectMedia>) {
                val mediaList = buildList {
                    result.forEach { media ->
                        media.toChatLocalMedia(this@openChatCamera)?.let { add(it) }
                    }
                }
                if (mediaList.isNotEmpty()) {
                    onResult(mediaList)
                }
            }

            override fun onCancel() {}
        })
}

private fun PictureSelectMedia.toChatLocalMedia(context: Context): LocalMedia? {
    // Takes the first non-blank value of availablePath, realPath and path; if all three are null
    // or blank, the item maps to null.
    val path = availablePath?.takeIf { it.isNotBlank() }
        ?: realPath?.takeIf { it.isNotBlank() }
        ?: this.path?.takeIf { it.isNotBlank() }
        ?: return null

    return LocalMedia().apply {
        this.path = path
        // originalPath prefers realPath and otherwise reuses the chosen path.
        originalPath = this@toChatLocalMedia.realPath?.takeIf { it.isNotBlank() } ?: path
        // runCatching turns a failing file-name lookup into a null fileName instead of an
        // exception.
        fileName = this@toChatLocalMedia.fileName?.takeIf { it.isNotBlank() } ?: runCatching {
            URIFileUtil.getFileName(context, path)
        }.getOrNull()
        mimeType = this@toChatLocalMedia.mimeType?.takeIf { it.isNotBlank() } ?: URIFileUtil.getFileType(path)
    }
}

private fun Context.findActivity(): Activity? {
    var current: Context = this
    // Stops at the first Activity, or returns null at a context that is not a ContextWrapper.
    while (true) {
        when (current) {
            is Activity -> return current
            is ContextWrapper -> current = current.baseContext
            else -> return null
        }
    }
}
