/*
 * Sets a pager page's accessibility description from its page index.
 */
package com.cyterio.inspectionkit.bi.ui.export

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/**
 * 给 semantics 块贴 contentDescription，用于区分「导出选项」页与「效果预览」页。
 */
private class PageContentDescription(val index: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(props: SemanticsPropertyReceiver) {
        // Index 0 is the options page; every other index, including negative ones, reads as
        // preview.
        props.contentDescription = if (index == 0) "导出选项" else "效果预览"
    }
}
