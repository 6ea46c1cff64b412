/*
 * Composable that draws the search screen's AppTopBar with a fixed title, a back callback built
 * from the keyboard controller and onBack, and SearchParamTopBarActions for the action slot.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.cyterio.inspectionkit.composeUI.AppTopBar
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

internal class SearchParamTopBarContent(
    private val localKeyBoard: SoftwareKeyboardController?,
    private val onBack: () -> Unit,
    private val vm: SearchOrderViewModel
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        AppTopBar(
            title = "高级搜索",
            onBackClick = remember(localKeyBoard, onBack) { SearchParamBackAction(localKeyBoard, onBack) },
            actions = SearchParamTopBarActions(vm)
        )
    }
}
