/*
 * Page-size chip click handler that sets the selected size in Compose state, then passes the same
 * option and context to storeExportSize.
 */
package com.cyterio.inspectionkit.bi.ui.export

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiExportPageSize

internal class SizeOptionClick(private val option: BiExportPageSize, private val context: Context, private val sizeState: MutableState<BiExportPageSize>) : () -> Unit {
    override operator fun invoke() {
        sizeState.value = option
        storeExportSize(context, option)
    }
}
