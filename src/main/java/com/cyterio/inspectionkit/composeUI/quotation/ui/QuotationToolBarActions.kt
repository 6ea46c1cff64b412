/*
 * Adds a single add-icon button to the toolbar row. Tapping it requests the subject selector
 * through onAction.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction

// Right-hand actions of the quotation top bar; only shown while the quotation can be edited.
@Composable
internal fun RowScope.QuotationToolBarActions(
    editable: Boolean,
    onAction: (QuotationAction) -> Unit
) {
    if (editable) {
        // Remembered with onAction as key, so recompositions reuse the same callback object until
        // onAction changes.
        val onClick: () -> Unit = remember(onAction) { OpenSubjectSelectorAction(onAction) }
        IconButton(onClick = onClick) {
            // contentDescription is null, so accessibility services get no label for this button.
            Icon(imageVector = Icons.Default.Add, contentDescription = null)
        }
    }
}
