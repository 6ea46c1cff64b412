package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.model.MediaBase
import kotlin.jvm.functions.Function1

private class IssueGroupItemNullContentType(
    private val items: List<MediaBase>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Accessed only for the bounds check; every item shares the same content type.
        items[index]
        // A null content type lets any item's slot be reused for any other item.
        return null
    }
}
