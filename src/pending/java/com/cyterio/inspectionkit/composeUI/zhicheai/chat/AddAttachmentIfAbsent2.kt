package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto

private fun SnapshotStateList<AiAttachmentInfoDto>.addAttachmentIfAbsent(
    item: AiAttachmentInfoDto,
) {
    // Same rule as the internal version: reject duplicate ids, then cap at five.
    if (AttachmentIdFilter.matchesExistingAttachment(this, item)) return
    if (size < 5) {
        this += item
    }
}
