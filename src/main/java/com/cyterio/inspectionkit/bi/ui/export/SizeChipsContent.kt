/*
 * Builds the flow-row content for picking an export page size, wiring each chip to a
 * SizeOptionClick that updates the shared size state.
 */
package com.cyterio.inspectionkit.bi.ui.export

import android.content.Context
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiExportPageSize
import com.cyterio.inspectionkit.bi.domain.kBiExportPageSizeNames
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip

// One chip per page size; the chip of the current size is shown selected.
@OptIn(ExperimentalLayoutApi::class)
internal fun sizeChipsContent(sizeState: MutableState<BiExportPageSize>, context: Context): @Composable FlowRowScope.() -> Unit = {
    for (size in BiExportPageSize.values()) {
        // getValue throws if a size lacks an entry in kBiExportPageSizeNames, so every enum value
        // needs a name; reading sizeState.value here makes the chips recompose when the selection
        // changes.
        BiChip(kBiExportPageSizeNames.getValue(size), size == sizeState.value, SizeOptionClick(size, context, sizeState))
    }
}
