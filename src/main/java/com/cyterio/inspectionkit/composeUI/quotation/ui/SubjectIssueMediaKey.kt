package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.model.MediaBase
import kotlin.jvm.functions.Function2

// Stable list key for a media item: its cid, else its url, else a placeholder, followed by its position.
private object SubjectIssueMediaKey : Function2<Int, MediaBase, String> {
    override fun invoke(index: Int, media: MediaBase): String {
        // The position suffix keeps keys distinct when items share a cid or url, since lazy lists reject equal keys.
        return "${media.cid ?: media.url ?: "subject-media"}:$index"
    }
}
