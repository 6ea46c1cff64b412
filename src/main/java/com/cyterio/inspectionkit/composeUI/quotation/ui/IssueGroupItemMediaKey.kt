package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.model.MediaBase
import kotlin.jvm.functions.Function2

// Stable list key for a media item: its cid, else its url, else a position-based fallback.
private object IssueGroupItemMediaKey : Function2<Int, MediaBase, String> {
    override fun invoke(index: Int, media: MediaBase): String {
        // Items sharing a cid or url get equal keys, which lazy lists reject.
        return media.cid ?: media.url ?: "media:$index"
    }
}
