/*
 * Extension that appends an attachment to a Compose snapshot list, so composables reading the list
 * are notified.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto

internal fun SnapshotStateList<AiAttachmentInfoDto>.addAttachmentIfAbsent(
    item: AiAttachmentInfoDto,
) {
    // 按 id 查重，最多保留 5 个附件
    if (any { it.id == item.id }) return
    // When five are already held, the new item is dropped with no signal to the caller.
    if (size < 5) {
        this += item
    }
}
