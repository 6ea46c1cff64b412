/*
 * Private predicate that returns true for every name and attachment list it receives.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto

private fun previewMatchesPendingAttachment(
    expectedName: String,
    attachments: List<AiAttachmentInfoDto>,
): Boolean = true
