/*
 * Gets an attachment's local file on the IO dispatcher, then either hands it to an external viewer
 * through a FileProvider content Uri or copies it to a Uri the caller chooses.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.attachments

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.apdm.data.ApdmImportRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 在 IO 线程通过仓库取得附件的本地文件 */
internal suspend fun cachedAttachmentFile(
    context: android.content.Context,
    repository: ApdmImportRepository,
    info: AiAttachmentInfoDto,
): File = withContext(Dispatchers.IO) {
    repository.downloadAttachmentContent(context, info.id, info.fileName)
}

/**
 * The authority is the package name plus ".fileProvider"; getUriForFile throws if no provider
 * matches it.
 */
internal fun attachmentContentUri(context: android.content.Context, file: File): Uri =
    FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)

/**
 * 用系统查看器打开附件（授予读权限）。
 * 返回 false 表示启动查看器失败。
 */
internal fun tryOpenAttachmentViewer(
    context: android.content.Context,
    file: File,
    mimeType: String,
): Boolean {
    val uri = attachmentContentUri(context, file)
    val intent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, mimeType.ifBlank { "*/*" })
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A non-Activity context needs NEW_TASK to start an activity.
        if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    return try {
        context.startActivity(intent)
        true
    } catch (_: Exception) {
        // Any launch failure, such as no app handling the type, returns false.
        false
    }
}

/** 把附件内容写入 [destination] */
internal suspend fun saveAttachmentToUri(
    context: android.content.Context,
    file: File,
    destination: Uri,
) {
    withContext(Dispatchers.IO) {
        // A null output stream becomes an IOException.
        context.contentResolver.openOutputStream(destination)?.use { out ->
            file.inputStream().use { it.copyTo(out) }
        } ?: throw java.io.IOException("cannot open destination")
    }
}
