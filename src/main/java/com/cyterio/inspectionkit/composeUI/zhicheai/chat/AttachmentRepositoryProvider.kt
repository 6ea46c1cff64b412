/*
 * Supplies attachment repositories: createAttachmentRepository calls the provider object, which
 * builds a new ApdmImportRepository on every call instead of reusing one.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import com.cyterio.inspectionkit.apdm.data.ApdmImportRepository

private object AttachmentRepositoryProvider : () -> ApdmImportRepository {
    override fun invoke(): ApdmImportRepository = ApdmImportRepository()
}

/** A new repository for reading message attachments. */
internal fun createAttachmentRepository(): ApdmImportRepository = AttachmentRepositoryProvider()
