/*
 * Lazy-list item that draws one order card inside a white, padded, full-width box and then a 12 dp
 * divider-colored gap. The summary is read from orderCardViewSummary.value during composition. A
 * new value therefore recomposes the card with that summary, and a null is passed through as is.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.composeUI.TaskNewItem
import com.cyterio.inspectionkit.model.OrderUIBean
import com.cyterio.inspectionkit.model.ViewSummary

private class OrderCardItem(
    private val bean: OrderUIBean,
    private val orderCardViewSummary: MutableState<ViewSummary?>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // Padding is 12 dp on the left and right and 10 dp on the top and bottom, and the card
        // sits at the top-start corner. Passing NoOpAction as the third argument makes that card
        // callback do nothing.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(start = 12.dp, end = 12.dp, top = 10.dp, bottom = 10.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The two trailing parameters keep their defaults
            TaskNewItem(
                bean,
                orderCardViewSummary.value,
                NoOpAction,
            )
        }
        // Separator below the card; background comes after height in the chain, so the color fills
        // exactly the 12 dp strip.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
                .background(ChatDetailDivider),
        )
    }
}
