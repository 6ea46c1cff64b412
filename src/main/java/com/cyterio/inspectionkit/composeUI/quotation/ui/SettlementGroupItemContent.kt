/*
 * Draws one settlement group's header inside a lazy list. The header shows the group's 1-based
 * number and name on the left and its formatted subtotal on the right, on a white band. Its
 * position also decides whether a gap appears above it.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class SettlementGroupItemContent(
    private val index: Int,
    private val group: SettlementGroup,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Every group after the first gets a 10 dp strip in the page background colour, which
        // separates it from the group before.
        if (index > 0) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SettlementPageBackground)
                    .padding(top = 10.dp),
            )
        }

        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 15.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The position is shown 1-based, so index 0 with name "Engine" reads "1. Engine". The
            // weight lets the name fill the leftover width, keeping the subtotal visible, and long
            // names stop at two lines.
            Text(
                text = "${index + 1}. ${group.name}",
                modifier = Modifier.weight(1f),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The subtotal goes through formatCents and is drawn in the danger colour.
            Text(
                text = "小计: ${formatCents(group.subtotal)}元",
                color = SettlementDanger,
                fontSize = 14.sp,
            )
        }
    }
}
