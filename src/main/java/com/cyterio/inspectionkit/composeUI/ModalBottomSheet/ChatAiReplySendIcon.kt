/*
 * Provides a composable lambda that draws the send drawable as a 22 dp icon tinted white.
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
 * A null contentDescription means screen readers do not announce the icon, so any spoken label
 * must come from the control around it.
 */
internal val chatAiReplySendIcon: @Composable () -> Unit = { Icon(
    painter = painterResource(R.drawable.icon_chat_send),
    contentDescription = null,
    modifier = Modifier.size(22.dp),
    tint = Color.White
) }
