/*
 * Equality checks for attachments that compare only the id and ignore every other field.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto

/**
 * 附件只按服务端 id 判重。
 */
object AttachmentIdFilter {
    /**
     * Returns false for an empty list, and true as soon as any element has the selected id.
     */
    fun matchesExistingAttachment(
        existing: List<AiAttachmentInfoDto>,
        selected: AiAttachmentInfoDto,
    ): Boolean = existing.any { it.id == selected.id }

    fun isMatch(info: AiAttachmentInfoDto, selected: AiAttachmentInfoDto): Boolean = info.id == selected.id
}
