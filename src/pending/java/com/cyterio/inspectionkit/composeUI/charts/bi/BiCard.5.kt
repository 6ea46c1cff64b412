package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Lays out the body of a BI card in a centered column: full size when the flag is set,
// otherwise full width with a minimum height, spaced by the card's rpx scale.
@Composable
private fun CardBodyCentered(
    fillParent: Boolean,
    rpx: BiRpx,
    content: @Composable ColumnScope.() -> Unit
) {
    // Padding follows the size modifiers, so the horizontal inset is taken from inside the full
    // width rather than added beyond it. spacedBy with CenterVertically keeps 8-unit gaps and
    // centers the group in any spare height.
    Column(
        modifier = (if (fillParent) Modifier.fillMaxSize()
        else Modifier.fillMaxWidth().heightIn(min = rpx.dp(120)))
            .padding(horizontal = rpx.dp(8)),
        verticalArrangement = Arrangement.spacedBy(rpx.dp(8), Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content
    )
}
