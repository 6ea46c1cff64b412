/*
 * Provides a plain composable lambda that draws the rotation drawable as a 21 dp icon with a gray
 * tint.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.R

/**
 * A null contentDescription marks the icon as decorative to accessibility services, and the tint
 * is drawn over the drawable's own colors.
 */
internal val chatAiReplyRotationIcon: @Composable () -> Unit = { Icon(
    painter = painterResource(R.drawable.icon_rotation),
    contentDescription = null,
    modifier = Modifier.size(21.dp),
    tint = Color(0xFF5F6B7A)
) }
