/*
 * Draws a full-screen maintenance notice: an icon, a title, a message and a pill-shaped retry
 * button, centred on a grey background. The screen keeps no state. The caller owns checking, sets
 * it while its check runs and clears it afterwards. onCheck can only be reached while checking is
 * false, so repeated taps cannot start overlapping checks.
 */
package com.cyterio.inspectionkit.system.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The maintenance cover: says the system is under maintenance and offers a button to check the
 * status again, disabled while a check runs.
 */
@Composable
fun MaintenanceScreen(checking: Boolean, onCheck: () -> Unit) {
    // Half-transparent black, shared by the icon and the message text.
    val muted = Color(0x80000000)
    val primary = Color(0xFF009FD4)
    // systemBarsPadding keeps the centred content clear of the status and navigation bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFEEEEEE))
            .systemBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        // The width cap keeps the text lines short on wide screens, while the side padding keeps
        // them off the edges on narrow ones.
        Column(
            modifier = Modifier.padding(horizontal = 40.dp).widthIn(max = 420.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is only decoration, so it has no content description for screen readers.
            Icon(
                imageVector = Icons.Outlined.Build,
                contentDescription = null,
                modifier = Modifier.padding(bottom = 24.dp).size(72.dp),
                tint = muted
            )
            Text(
                text = "系统维护中",
                modifier = Modifier.padding(bottom = 12.dp),
                color = primary,
                fontSize = 24.sp,
                textAlign = TextAlign.Center
            )
            Text(
                text = "系统正在维护，请稍后再试。维护结束后将自动恢复。",
                modifier = Modifier.padding(bottom = 36.dp),
                color = muted,
                fontSize = 15.sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
            // Modifier order matters here. Clip comes before background so the fill is rounded.
            // Clickable comes after clip so the ripple stays inside the pill. Padding comes last
            // so the whole 50 dp pill can be tapped. A 25 dp radius on a 50 dp height makes both
            // ends full semicircles.
            Row(
                modifier = Modifier
                    .height(50.dp)
                    .widthIn(min = 200.dp)
                    .clip(RoundedCornerShape(25.dp))
                    .background(primary)
                    .clickable(enabled = !checking, onClick = onCheck)
                    .padding(horizontal = 35.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // While a check runs, a small spinner and a 4 dp gap come before the changed text.
                if (checking) {
                    CircularProgressIndicator(modifier = Modifier.size(15.dp), color = Color.White, strokeWidth = 2.dp)
                    Spacer(modifier = Modifier.width(4.dp))
                }
                Text(
                    text = if (checking) "正在检查…" else "重新检查",
                    color = Color.White,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
