/*
 * A 13dp edit icon for changing the closer, tinted white at 85% opacity.
 */
package com.cyterio.inspectionkit.product.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun ProductManifestEditIcon() {
    Icon(
        Icons.Default.Edit,
        contentDescription = "修改成交人",
        modifier = Modifier.size(13.dp),
        tint = Color.White.copy(alpha = 0.85f),
    )
}
