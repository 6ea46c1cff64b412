/*
 * Shows the caller's anchor and, while expanded is true, a focusable popup listing severity
 * options 48dp below the anchor's top-left corner. Tapping an option only calls onSelect, and
 * tapping outside calls onDismiss, so the caller owns the expanded state and must reset it in
 * those callbacks. The popup never closes itself.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.cyterio.inspectionkit.composeUI.comm.Colors

@Composable
fun SeverityPopup(
    expanded: Boolean = false,
    options: List<SeverityOption> = listOf(
        SeverityOption("急需处理", 100, 100),
        SeverityOption("建议处理", 50, 80),
        SeverityOption("轻微异常", 50, 40),
    ),
    onDismiss: () -> Unit,
    onSelect: (SeverityOption) -> Unit,
    anchor: @Composable () -> Unit
) {
    // Density converts 48dp into pixels because IntOffset takes pixels. At density 2.0 this gives
    // 96f, and toInt() truncates any fraction.
    val density = LocalDensity.current
    // 计算Popup的纵向偏移
    val offsetY = with(density) { 48.dp.toPx() }

    // The anchor comes first in this full-width Box, and the Popup is placed relative to this Box.
    Box(modifier = Modifier.fillMaxWidth()) {
        anchor()
        // The Popup exists only while expanded is true. Neither callback changes expanded here, so
        // it stays open until the caller flips it.
        if (expanded) {
            // With focusable = true, a back press or a tap outside the window goes to
            // onDismissRequest.
            Popup(
                alignment = Alignment.TopStart,
                offset = IntOffset(0, offsetY.toInt()),
                onDismissRequest = onDismiss,
                properties = PopupProperties(focusable = true)
            ) {
                // Options consume their own taps. A tap on the column itself, such as on a
                // divider, reaches clickableOutside and dismisses.
                Column(
                    modifier = Modifier
                        .width(200.dp)
                        .background(Color.LightGray, RoundedCornerShape(8.dp))
                        .clickableOutside(onDismiss),
                    verticalArrangement = Arrangement.Top
                ) {
                    options.forEach { option ->
                        Text(
                            text = option.label,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onSelect(option) }
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            color = Colors.white,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                        // Matching by equality with the last element puts dividers only between
                        // rows. An empty list never reaches last().
                        if (option != options.last()) {
                            HorizontalDivider(
                                thickness = 1.dp,
                                color = Color(0xFFF5F5F5)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The interaction source is remembered across recompositions, and indication = null suppresses
 * ripple feedback on the dismiss area.
 */
@Composable
private fun Modifier.clickableOutside(onClick: () -> Unit): Modifier {
    val interactionSource = remember { MutableInteractionSource() }
    return this.then(
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        )
    )
}
