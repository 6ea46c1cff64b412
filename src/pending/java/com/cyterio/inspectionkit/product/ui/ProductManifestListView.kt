package com.cyterio.inspectionkit.product.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView

class ProductManifestListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs) {
    private var items by mutableStateOf<List<ProductManifestUiItem>>(emptyList())
    var showSubjectHeaders by mutableStateOf(false)
    var onAction: (ProductManifestUiItem, ProductManifestAction) -> Unit = { _, _ -> }

    fun submitList(items: List<ProductManifestUiItem>) {
        // Copying means later changes to the caller's list can't alter what is shown; the new
        // state value triggers recomposition.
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
