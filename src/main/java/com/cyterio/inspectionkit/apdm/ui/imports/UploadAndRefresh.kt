/*
 * Uploads an attachment through the controller, then bumps listVersion so observers of that int
 * state can reload.
 */
package com.cyterio.inspectionkit.apdm.ui.imports

import androidx.compose.runtime.MutableIntState
import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto

internal class UploadAndRefresh(
    private val controller: ApdmImportController,
    private val listVersion: MutableIntState,
) : suspend (AiAttachmentInfoDto) -> Unit {
    override suspend fun invoke(value: AiAttachmentInfoDto) {
        controller.upload(value)
        // Runs once upload returns, whether the upload succeeded, failed or was skipped, because
        // upload returns no result.
        listVersion.intValue += 1
    }
}
