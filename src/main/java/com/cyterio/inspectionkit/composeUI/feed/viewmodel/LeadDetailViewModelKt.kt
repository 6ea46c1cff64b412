/*
 * Builds a placeholder attachment view from an attachment input, copying each media field across
 * unchanged.
 */
@file:JvmName("LeadDetailViewModelKt")

package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.LeadMediaAttachmentInput
import com.cyterio.inspectionkit.composeUI.feed.model.LeadMediaAttachmentView

/**
 * Index 2 gives id "temp-attachment-2" and sortOrder 2, so reusing an index repeats the id.
 */
internal fun LeadMediaAttachmentInput.toTemporaryView(index: Int) = LeadMediaAttachmentView(
    id = "temp-attachment-$index",
    kind = kind,
    url = url,
    coverUrl = coverUrl,
    width = width,
    height = height,
    durationMs = durationMs,
    sizeInBytes = sizeInBytes,
    mimeType = mimeType,
    sortOrder = index,
)
