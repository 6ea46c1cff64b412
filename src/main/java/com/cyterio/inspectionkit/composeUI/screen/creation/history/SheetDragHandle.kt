/*
 * Draws a small dark rounded bar 36dp wide and 4dp tall, with 10dp of space above it and 8dp
 * below.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun SheetDragHandle() {
    // Padding comes before size, so the 18dp of spacing sits outside the bar and the whole element
    // is 22dp tall. Clip and background then cover only the 36x4dp area, and a 2dp radius, half
    // the height, makes both ends fully round.
    Box(
        modifier = Modifier
            .padding(top = 10.dp, bottom = 8.dp)
            .size(width = 36.dp, height = 4.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(Color(0xFF3F3F3F))
    )
}
