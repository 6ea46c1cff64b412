/*
 * Bridges a classic Android view to Compose. submitList and showSubjectHeaders write snapshot
 * state that recomposes Content, which passes that state to ProductManifestList.
 * ProductManifestList can group items by subject, draws one card per item, and reports each card's
 * action, paired with its item, back to onAction.
 */
package com.cyterio.inspectionkit.product.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp


class ProductManifestListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs) {
    /**
     * Backed by snapshot state so that a new list triggers recomposition, and private so that only
     * submitList can change it.
     */
    private var items by mutableStateOf<List<ProductManifestUiItem>>(emptyList())
    var showSubjectHeaders by mutableStateOf(false)
    /**
     * Read each time a card fires rather than captured at composition, so reassigning it takes
     * effect without recomposing. It defaults to a no-op.
     */
    var onAction: (ProductManifestUiItem, ProductManifestAction) -> Unit = { _, _ -> }

    fun submitList(items: List<ProductManifestUiItem>) {
        // Stores a new list, so later changes to the caller's mutable list cannot alter what is
        // rendered.
        this.items = items.toList()
    }

    @Composable
    override fun Content() {
        ProductManifestList(
            items = items,
            showSubjectHeaders = showSubjectHeaders
        ) { item, action -> onAction(item, action) }
    }
}


@Composable
fun ProductManifestList(
    items: List<ProductManifestUiItem>,
    modifier: Modifier = Modifier,
    showSubjectHeaders: Boolean = false,
    onAction: (ProductManifestUiItem, ProductManifestAction) -> Unit = { _, _ -> },
) {
    val groups = if (showSubjectHeaders) {
        // Null subjects become the empty string, so they share one group with blank subjects.
        // groupBy keeps subjects in the order they first appear.
        items.groupBy { it.subject.orEmpty() }.values.toList()
    } else {
        listOf(items)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        groups.forEachIndexed { groupIndex, groupItems ->
            if (showSubjectHeaders) {
                Text(
                    text = groupItems.firstOrNull()?.subject.orEmpty(),
                    modifier = Modifier.padding(top = 10.dp, bottom = 4.dp),
                    fontSize = 14.sp,
                )
            }

            groupItems.forEachIndexed { index, item ->
                ProductManifestCard(item) { action ->
                    onAction(item, action)
                }
                // Spacers go only between cards, so three cards get two 8dp gaps and nothing
                // trails the last one.
                if (index != groupItems.lastIndex) {
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }

            if (groupIndex != groups.lastIndex) {
                Spacer(modifier = Modifier.height(4.dp))
            }
        }
    }
}
