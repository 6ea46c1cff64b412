/*
 * Flow-row content that emits one LabelTag for each option, in list order, and passes every tag
 * the same change callback.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable

/** 搜索标签。 */
private class SearchFieldOptions(
    private val options: List<String>,
    private val onValueChange: (String) -> Unit,
) : @Composable (FlowRowScope) -> Unit {
    @Composable
    override fun invoke(flowRowScope: FlowRowScope) {
        // An empty option list renders nothing.
        options.forEach { option ->
            LabelTag(option, onValueChange)
        }
    }
}
