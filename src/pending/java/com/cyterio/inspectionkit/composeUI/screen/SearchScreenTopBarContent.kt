/*
 * Draws the advanced search top bar. It puts a back action on the left and a search text button on
 * the right.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.composeUI.AppTopBar
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

private class SearchScreenTopBarContent(
    private val context: Context,
    private val vm: SearchOrderViewModel,
) {
    @Composable
    operator fun invoke() {
        AppTopBar(
            "高级搜索",
            leftSide = AdvancedSearchBack(context),
            rightSide = {
                TextButton(onClick = SearchTextButtonAction(vm)) {
                    Text("搜索")
                }
            },
        )
    }
}
