/*
 * Draws a full-width blue rounded button with a centered white title, faded to half opacity and
 * ignoring taps while disabled.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.comm.Colors

/**
 * The disabled flag drives both the faded look and the click guard, so they cannot disagree.
 */
@Composable
fun ReviewAction(
    title: String,
    onClick: () -> Unit,
    disabled: Boolean = false,
) {
    // Padding comes first so the 8dp top gap stays outside the blue fill and tap area; clip
    // precedes background and clickable so both take the rounded corners.
    Box(
        modifier = Modifier
            .padding(top = 8.dp)
            .fillMaxWidth()
            .height(40.dp)
            .alpha(if (disabled) 0.5f else 1f)
            .clip(RoundedCornerShape(8.dp))
            .background(Colors.colorBlue)
            .clickable(enabled = !disabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text = title, color = Color.White, fontSize = 14.sp)
    }
}
