/*
 * Lets the user pick a spreadsheet or image file through the system content picker, checks and
 * copies it into the app cache, uploads it through the repository, and hands the registered
 * attachment to a callback. A picked uri goes from the launcher callback to readPicked on the IO
 * dispatcher, which uses resolvePickedMime and size limits. It then goes to
 * uploadLocalFileAsAttachment and finally to onUploaded. The uploading, failed and uploaded flags
 * drive whichever look the appearance selects. OneLineLabel shrinks chip and row labels until they
 * fit on one line.
 */
package com.cyterio.inspectionkit.apdm.ui.imports

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.util.Log
import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.apdm.data.ApdmImportRepository
import com.cyterio.inspectionkit.apdm.ui.components.ReviewControlColors
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Largest file (20 MB) accepted from the picker. */
private const val MAX_PICK_BYTES = 20L * 1024 * 1024

/**
 * File picker (SAF GetContent) that copies the picked file into the cache, uploads it through
 * [repository] and hands the registered attachment to [onUploaded].
 */
@Composable
fun ApdmUploadButton(
    disabled: Boolean,
    onUploaded: suspend (AiAttachmentInfoDto) -> Unit,
    mode: ApdmUploadMode = ApdmUploadMode.History,
    appearance: ApdmUploadAppearance = ApdmUploadAppearance.Icon,
    label: String = "上传 Excel / CSV",
    icon: ImageVector = PrilevioAiIcons.paperclip,
    repository: ApdmImportRepository = remember { ApdmImportRepository() }
) {
    // The three flags survive recomposition and are shared by the picker callback and every look.
    // uploading also blocks a second pick while one is in flight.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val uploading = remember { mutableStateOf(false) }
    val failed = remember { mutableStateOf(false) }
    val uploaded = remember { mutableStateOf(false) }

    // A null uri means the picker was dismissed. A result that arrives while an upload is running
    // is dropped, so only one upload runs at a time.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null || uploading.value) return@rememberLauncherForActivityResult
        // All flags are reset before any work starts, so a retry clears the previous failure dot
        // or completed state.
        uploading.value = true
        failed.value = false
        uploaded.value = false
        scope.launch {
            // Reading and copying run off the main thread. Any exception from readPicked becomes
            // null and is treated the same as a rejected file.
            val local = withContext(Dispatchers.IO) { runCatching { readPicked(context, uri, mode) }.getOrNull() }
            if (local == null) {
                failed.value = true
                // uploading must be cleared on this early exit too, or the clickable stays
                // disabled for good.
                uploading.value = false
                return@launch
            }
            // The repository helper returns null on any non-cancellation error, so a null here
            // covers both network and server failures.
            val registered = repository.uploadLocalFileAsAttachment(local, mode)
            // The cache copy is removed once the upload attempt returns, whether or not a server
            // record came back.
            local.file.delete()
            if (registered != null) {
                // An exception thrown by the caller's onUploaded still counts as a failed upload
                // for the UI.
                runCatching { onUploaded(registered) }
                    .onSuccess { uploaded.value = true }
                    .onFailure { failed.value = true }
            } else {
                failed.value = true
            }
            // uploading is cleared last, after the outcome flags are set, so the control
            // re-enables only once the result is known.
            uploading.value = false
        }
    }

    // In image mode the picker is narrowed to images. History mode lets any file through, and the
    // extension check in readPicked does the filtering.
    val accept = if (mode == ApdmUploadMode.Image) "image/*" else "*/*"
    val pick = { picker.launch(accept) }

    // Button and Primary have their own self-contained layouts. The other appearances share one
    // wrapper that dims when disabled and can carry the failure dot.
    when (appearance) {
        ApdmUploadAppearance.Button -> UploadButtonLook(mode, disabled, uploading.value, uploaded.value, failed.value, pick)
        ApdmUploadAppearance.Primary -> UploadPrimaryLook(label, icon, disabled, uploading.value, failed.value, pick)
        else -> Box(
            modifier = Modifier
                .then(if (appearance == ApdmUploadAppearance.Row) Modifier.fillMaxWidth() else Modifier)
                .alpha(if (disabled) 0.5f else 1f),
        ) {
            // Primary and Button are already handled by the outer when, so they never reach this
            // inner branch.
            when (appearance) {
                ApdmUploadAppearance.Icon -> Box(
                    modifier = Modifier
                        .size(36.dp)
                        .semantics { contentDescription = "上传文件" }
                        .clickable(enabled = !disabled && !uploading.value, onClick = pick),
                    contentAlignment = Alignment.Center
                ) {
                    // While uploading, the spinner takes the place of the paperclip icon inside
                    // the same 36 dp target.
                    if (uploading.value) {
                        CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp, color = PrilevioAiColors.primary)
                    } else {
                        Icon(PrilevioAiIcons.paperclip, contentDescription = null, modifier = Modifier.size(18.dp), tint = PrilevioAiColors.mutedForeground)
                    }
                }

                ApdmUploadAppearance.Chip, ApdmUploadAppearance.Row -> {
                    val shape = RoundedCornerShape(9.dp)
                    Row(
                        modifier = Modifier
                            .then(if (appearance == ApdmUploadAppearance.Row) Modifier.fillMaxWidth() else Modifier)
                            .height(32.dp)
                            .clip(shape)
                            .border(1.dp, PrilevioAiColors.border, shape)
                            .background(PrilevioAiColors.card)
                            .semantics { contentDescription = "上传文件" }
                            .clickable(enabled = !disabled && !uploading.value, onClick = pick)
                            .padding(horizontal = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = PrilevioAiColors.primary)
                        // Priority is uploading, then failed, then the caller's label. A failed
                        // state therefore keeps the retry text until the next pick.
                        OneLineLabel(
                            text = when {
                                uploading.value -> "正在上传…"
                                failed.value -> "上传失败，重试"
                                else -> label
                            }
                        )
                    }
                }

                // These two values only appear here to complete the when. They render nothing.
                ApdmUploadAppearance.Primary,
                ApdmUploadAppearance.Button -> Unit
            }
            // The small destructive-colored dot sits in the wrapper's top-end corner after a
            // failed attempt and disappears when the next pick resets failed.
            if (failed.value) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = (-2).dp, y = 2.dp)
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(PrilevioAiColors.destructive)
                        .semantics { contentDescription = "" },
                )
            }
        }
    }
}

/**
 * Full-width filled button. A spinner replaces the icon while uploading, and the text switches to
 * a progress or retry message. It dims to 0.45 alpha when disabled, a little more than the other
 * looks.
 */
@Composable
private fun UploadPrimaryLook(
    label: String,
    icon: ImageVector,
    disabled: Boolean,
    uploading: Boolean,
    failed: Boolean,
    pick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.dp)
            .alpha(if (disabled) 0.45f else 1f)
            .clip(RoundedCornerShape(11.dp))
            .background(PrilevioAiColors.primary)
            .clickable(enabled = !disabled && !uploading, onClick = pick),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (uploading) {
            CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp, color = PrilevioAiColors.primaryForeground)
        } else {
            Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = PrilevioAiColors.primaryForeground)
        }
        Text(
            text = when {
                uploading -> "正在上传…"
                failed -> "上传失败，重试"
                else -> label
            },
            color = PrilevioAiColors.primaryForeground,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Full-width pick button with a file-type/status hint line below it and an error line when the
 * upload failed.
 */
@Composable
private fun UploadButtonLook(
    mode: ApdmUploadMode,
    disabled: Boolean,
    uploading: Boolean,
    uploaded: Boolean,
    failed: Boolean,
    pick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(if (disabled) 0.5f else 1f),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFF009FD4))
                    .clickable(enabled = !disabled && !uploading, onClick = pick)
                    .padding(14.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = when (mode) {
                        ApdmUploadMode.History -> "选择服务历史文件"
                        ApdmUploadMode.Image -> "选择 JPEG／PNG 图片"
                    },
                    color = Color.White,
                    fontSize = 16.sp,
                )
            }
            Text(
                text = when {
                    // uploaded is reset at the start of every pick, so in practice this shows the
                    // progress text whenever uploading is true. After a success, the completion
                    // text stays until the next pick.
                    uploading && !uploaded -> "正在上传…"
                    uploaded -> "上传完成"
                    // With no upload running and no success, the line falls back to a file-type
                    // and size hint that matches the 20 MB MAX_PICK_BYTES limit.
                    mode == ApdmUploadMode.History -> "XLS、XLSX 或 CSV，最大 20 MB"
                    else -> "JPEG 或 PNG，最大 20 MB"
                },
                color = Color(0xFF57606B),
                fontSize = 13.sp,
                modifier = Modifier.padding(vertical = 10.dp),
            )
        }
        // The error line sits outside the dimmed column, so it stays at full opacity even when the
        // control is disabled.
        if (failed) {
            Text(
                text = "上传未完成，请检查文件后重试。",
                color = ReviewControlColors.danger,
                fontSize = 14.sp,
            )
        }
    }
}

/**
 * Shrinks [text] in 0.5 sp steps from [maxSize] down to [minSize] until it fits a single line;
 * the text is drawn only once the size has settled.
 */
@Composable
fun OneLineLabel(text: String, maxSize: Float = 13f, minSize: Float = 10f) {
    // Both states are keyed on text, so a new label starts again from maxSize and stays hidden
    // until it settles.
    var size by remember(text) { mutableStateOf(maxSize) }
    var ready by remember(text) { mutableStateOf(false) }
    Text(
        text = text,
        color = PrilevioAiColors.foreground,
        fontSize = size.sp,
        fontWeight = FontWeight.Medium,
        softWrap = false,
        maxLines = 1,
        modifier = Modifier.drawWithContent { if (ready) drawContent() },
        onTextLayout = { result ->
            if (result.hasVisualOverflow && size > minSize) {
                // Each overflowing layout lowers the size by 0.5 sp and triggers another layout.
                // From 13 to 10 that is at most six steps: 12.5, 12, and so on down to 10.
                size = maxOf(minSize, size - 0.5f)
            } else {
                // Reached when the text fits or size has hit minSize. At minSize an overflowing
                // label is still drawn on one line without wrapping.
                ready = true
            }
        },
    )
}

/**
 * Keys are lowercase file extensions. Each list holds the claimed content types accepted for that
 * extension, and its first entry is the type used when the provider's claim is missing or generic.
 */
private fun allowedMimeTypes(mode: ApdmUploadMode): Map<String, List<String>> = when (mode) {
    ApdmUploadMode.History -> mapOf(
        "csv" to listOf("text/csv", "text/plain", "text/comma-separated-values", "application/csv"),
        "xls" to listOf("application/vnd.ms-excel"),
        "xlsx" to listOf("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
    )
    ApdmUploadMode.Image -> mapOf(
        "jpg" to listOf("image/jpeg"), "jpeg" to listOf("image/jpeg"), "png" to listOf("image/png"),
    )
}

/**
 * Returns the mime type to upload for a file with [extension], or null when the extension is not
 * allowed or the [claimed] type (other than a generic octet-stream) contradicts it.
 */
fun resolvePickedMime(extension: String, claimed: String?, mode: ApdmUploadMode): String? {
    // An extension outside the mode's map, including an empty one, is rejected whatever the
    // provider claims. For example, "png" in History mode returns null.
    val allowed = allowedMimeTypes(mode)[extension] ?: return null
    // A specific claim that disagrees with the extension rejects the file. For example, "csv" with
    // "image/png" returns null.
    if (claimed != null && claimed != "application/octet-stream" && claimed !in allowed) return null
    // A matching claim is kept, so "csv" with "text/plain" uploads as text/plain. A null or
    // octet-stream claim falls back to the default, so "csv" becomes text/csv.
    return if (claimed != null && claimed in allowed) claimed else allowed.first()
}

/**
 * Copies the SAF uri into an app-cache file (at most 20 MB) and returns it with its validated
 * mime, or null if the file is missing/empty/too large/of an unknown type.
 */
private fun readPicked(context: Context, uri: Uri, mode: ApdmUploadMode): PickedFile? {
    val resolver = context.contentResolver
    var name: String? = null
    // A value of -1 marks "size unknown". It passes the check below, and the real length is then
    // enforced after copying.
    var size = -1L
    resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)
        ?.use { cursor ->
            if (cursor.moveToFirst()) {
                // Columns are read by index in the order of the projection: display name first,
                // then size.
                name = cursor.getString(0)
                if (!cursor.isNull(1)) size = cursor.getLong(1)
            }
        }
    // Without a display name there is no extension to validate, so the file is rejected.
    val filename = name ?: return null
    // The text after the last dot, lowercased. "report.XLSX" gives "xlsx", and "README" gives ""
    // because there is no dot.
    val extension = filename.substringAfterLast('.', missingDelimiterValue = "").lowercase()
    val mime = resolvePickedMime(extension, resolver.getType(uri), mode) ?: return null
    // A reported size of zero or above 20 MB rejects the file before anything is copied.
    if (size == 0L || size > MAX_PICK_BYTES) return null

    // The cache name is built from a timestamp and the extension. The user's original file name
    // travels separately in PickedFile.
    val target = File(context.cacheDir, "apdm-upload-${System.currentTimeMillis()}-$extension")
    try {
        // If the provider returns no stream, the function returns null and no target file is
        // written.
        resolver.openInputStream(uri)?.use { input ->
            target.outputStream().use { output -> input.copyTo(output) }
        } ?: return null
    } catch (e: Exception) {
        // A partially written copy is removed so failed reads do not leave files in the cache.
        target.delete()
        return null
    }
    // The copied length is checked again because the provider's reported size may be missing or
    // wrong.
    if (target.length() <= 0L || target.length() > MAX_PICK_BYTES) {
        target.delete()
        return null
    }
    // Pairs the cache file with the display name and the checked mime type that the upload sends.
    return PickedFile(target, filename, mime)
}

/**
 * Uploads a picked file as an AI attachment and returns what the server registered, or null when
 * the upload fails. Images and tables go through the same attachment upload.
 */
private suspend fun ApdmImportRepository.uploadLocalFileAsAttachment(local: PickedFile, mode: ApdmUploadMode): AiAttachmentInfoDto? =
    try {
        // The cache file, the user's display name and the checked mime type are passed straight to
        // the repository's attachment upload. mode is used only to label the warning below.
        uploadAttachment(local.file, local.name, local.mimeType)
    } catch (e: kotlinx.coroutines.CancellationException) {
        // Cancellation is rethrown so that a cancelled scope stops the coroutine instead of being
        // shown as a failed upload.
        throw e
    } catch (e: Exception) {
        // Any other error is logged with the mode name and mapped to null, which the caller turns
        // into the failed state.
        Log.w("ApdmUpload", "attachment upload failed (${mode.name})", e)
        null
    }
