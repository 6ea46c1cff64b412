/*
 * Renders the list entry at a given index as a site card, forwarding selection to the supplied
 * callback.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.model.ui.UIIssueStat
import kotlin.jvm.functions.Function1

private class SiteCardItemContent(
    private val items: List<Any>,
    private val onSiteSelected: Function1<UIIssueStat, Unit>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is out of range or the item there is not a UIIssueStat.
        SiteCardItem(items[index] as UIIssueStat, onSiteSelected)
    }
}
