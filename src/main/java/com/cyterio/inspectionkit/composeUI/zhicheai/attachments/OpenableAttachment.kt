/*
 * Shows an attachment as a chip that, when tapped, gets a local copy of the file from
 * `cachedAttachmentFile` using the repository and tries to open it in an external viewer. If no
 * viewer accepts the file, it opens a create-document picker so the user can save it instead.
 * `busy` ignores extra taps and feeds the chip's `opening` state. `pendingSaveFile` carries the
 * file from the tap coroutine to the picker callback.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.attachments

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.apdm.data.ApdmImportRepository
import com.cyterio.inspectionkit.composeUI.zhicheai.components.AttachmentChip
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * Default repository shared by every chip that doesn't pass its own, created on first use.
 */
private val attachmentRepository: ApdmImportRepository by lazy { ApdmImportRepository() }

/**
 * 把一个 [AiAttachmentInfoDto] 包装成可点击打开的 [AttachmentChip]——点击后用外部 app 浏览，
 * 没有可用的外部 app 时让用户另存文件。
 */
@Composable
fun OpenableAttachment(
    info: AiAttachmentInfoDto,
    modifier: Modifier = Modifier,
    repository: ApdmImportRepository = attachmentRepository,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Both states are keyed on `info.id`, so showing a different attachment resets them.
    val busy = remember(info.id) { mutableStateOf(false) }
    val pendingSaveFile = remember(info.id) { mutableStateOf<File?>(null) }
    val saveLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument(info.mimeType.ifBlank { "*/*" }),
    ) { targetUri ->
        val file = pendingSaveFile.value
        // Cleared first so a later result cannot reuse this file.
        pendingSaveFile.value = null
        // A null URI means the picker was dismissed; the tap path left `busy` set, so it is
        // released here.
        if (targetUri == null || file == null) {
            busy.value = false
            return@rememberLauncherForActivityResult
        }
        scope.launch {
            try {
                saveAttachmentToUri(context, file, targetUri)
                Toast.makeText(context, "文件已保存", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine stops instead of showing an error
                // toast.
                if (e is CancellationException) throw e
                Toast.makeText(context, attachmentErrorText(e), Toast.LENGTH_SHORT).show()
            } finally {
                busy.value = false
            }
        }
    }
    AttachmentChip(
        fileName = info.fileName,
        mimeType = info.mimeType,
        sizeBytes = info.sizeBytes,
        onOpen = {
            if (busy.value) return@AttachmentChip
            busy.value = true
            scope.launch {
                try {
                    val file = cachedAttachmentFile(context, repository, info)
                    if (tryOpenAttachmentViewer(context, file, info.mimeType)) {
                        busy.value = false
                    } else {
                        // `busy` stays true while the picker is open and is cleared in its
                        // callback.
                        pendingSaveFile.value = file
                        saveLauncher.launch(info.fileName)
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    busy.value = false
                    Toast.makeText(context, attachmentErrorText(e), Toast.LENGTH_SHORT).show()
                }
            }
        },
        opening = busy.value,
        modifier = modifier,
    )
}
