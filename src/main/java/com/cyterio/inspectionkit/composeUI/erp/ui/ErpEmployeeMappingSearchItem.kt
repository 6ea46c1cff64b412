/*
 * Places the search field in the mapping list and ties it to a shared mutable string owned by the
 * caller.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ErpEmployeeMappingSearchItem(
    private val query: MutableState<String>,
) {
    @Composable
    fun LazyItemScope.Content() {
        EmployeeMappingSearch(
            query = query.value,
            onQueryChange = { query.value = it },
            modifier = Modifier.padding(
                start = 15.dp,
                top = 15.dp,
                end = 15.dp,
            ),
        )
    }
}
