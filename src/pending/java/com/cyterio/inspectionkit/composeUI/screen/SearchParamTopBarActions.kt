/*
 * Composable top-bar action slot that shows a single text button, whose click handler is a
 * SearchParamSearchAction built from the view model.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

internal class SearchParamTopBarActions(
    private val vm: SearchOrderViewModel
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        TextButton(
            onClick = SearchParamSearchAction(vm)
        ) {
            Text("搜索")
        }
    }
}
