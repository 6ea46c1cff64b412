/*
 * Shows the task's product list in a modal bottom sheet, with a header row, then a spinner, an
 * empty-list message or the list, chosen from the given state. Closing is left to the caller
 * through onDismiss, and each item action is handed straight up through onAction.
 */
package com.cyterio.inspectionkit.product.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The task's product list in a bottom sheet, as the detail screen opens it when no route is given. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductManifestListSheet(
    state: ProductManifestListUiState,
    onDismiss: () -> Unit,
    onAction: (ProductManifestUiItem, ProductManifestAction) -> Unit,
) {
    // Swiping the sheet away or tapping outside it calls onDismiss, the same as the header's back
    // icon.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
            Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.clickable(onClick = onDismiss)) { ProductManifestListBackIcon() }
                Text("产品", Modifier.padding(start = 12.dp))
            }
            // The loading check comes first, so the empty-list text shows only once loading has
            // ended with no products.
            if (state.loading) {
                CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
            } else if (state.products.isEmpty()) {
                Text("暂无产品", Modifier.padding(16.dp))
            } else {
                ProductManifestList(state.products, onAction = onAction)
            }
        }
    }
}
