/*
 * Renders the reserved-items section of one list row: a section title carrying the item count,
 * then the items card. displayItems is computed once and feeds both, so the count in the title
 * matches the rows shown. When canEdit is false, the title gets no action text and no add action,
 * and the card gets no remove action.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.composeUI.feed.model.Reservation

/** List item showing the reserved items with their section title; adding and removing only when editing is allowed. */
internal class ReservationItemsItem(
    private val reservation: Reservation,
    private val canEdit: Boolean,
    private val onAddItem: (Reservation) -> Unit,
    private val onRemoveItem: (Int, ReservationDisplayItem) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        val displayItems = displayItems(reservation)
        val text = "预约项目 (" + displayItems.size + ")"
        val actionText = if (canEdit) "+ 添加项目" else null
        val functionAdd = if (canEdit) {
            remember(onAddItem, reservation) {
                AddItemAction(onAddItem, reservation)
            }
        } else {
            null
        }
        FeedSectionTitle(
            text,
            actionText,
            functionAdd
        )
        val functionRemove = if (canEdit) {
            // Keyed only on onRemoveItem, because the index and the item arrive with each call
            // rather than at construction.
            remember(onRemoveItem) {
                RemoveItemAction(onRemoveItem)
            }
        } else {
            null
        }
        ReservationItemsCard(displayItems, functionRemove)
    }
}
