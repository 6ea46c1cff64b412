/*
 * Draws a Material3 vector icon at the given size, tinted with contentColor. A null description
 * leaves it unlabeled for accessibility services.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

@Composable
private fun AppTopBarLeadingIcon(
    leadingIconSize: Dp,
    leadingIcon: ImageVector,
    leadingContentDescription: String?,
    contentColor: Color,
) {
    // The tint replaces the vector's own colors, so the icon always follows contentColor.
    Icon(
        modifier = Modifier.size(leadingIconSize),
        imageVector = leadingIcon,
        contentDescription = leadingContentDescription,
        tint = contentColor,
    )
}
