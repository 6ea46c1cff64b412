/*
 * Passes the remark string straight to ReservationRemarksCard and adds no layout or state of its
 * own.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** List item showing the reservation remark. */
internal class ReservationRemarksItem(
    private val remark: String
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        ReservationRemarksCard(remark)
    }
}
