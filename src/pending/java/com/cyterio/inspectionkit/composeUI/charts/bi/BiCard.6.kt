package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// The ChatCard composable: a card that lays out an icon, a title with an
// optional subtitle, an optional badge and an optional body.
@Composable
fun ChatCard(
    icon: BiIcon,
    color: Color,
    title: String,
    subtitle: String? = null,
    badge: (@Composable () -> Unit)? = null,
    body: (@Composable ColumnScope.() -> Unit)? = null,
) {
    val rpx = rememberBiRpx()
    val shape = RoundedCornerShape(rpx.dp(14))
    // Modifier order matters: the shadow comes before clip so it is not clipped away, clip comes
    // before background so the fill follows the rounded corners, and the border is drawn last,
    // over the fill.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = rpx.dp(6))
            .shadow(
                elevation = 1.dp,
                shape = shape,
                spotColor = Color(0x0A0F172A),
                ambientColor = Color(0x0A0F172A),
            )
            .clip(shape)
            .background(BiZc.Card)
            .border(width = 1.dp, color = BiZc.Border, shape = shape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(rpx.dp(14)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(rpx.dp(10)),
        ) {
            Box(
                modifier = Modifier
                    .size(rpx.dp(36))
                    .clip(RoundedCornerShape(rpx.dp(10)))
                    .background(color.tint(0.15f)),
                contentAlignment = Alignment.Center,
            ) {
                // The icon stays at 18.dp and is not scaled by rpx, unlike the box around it.
                BiIconView(icon = icon, size = 18.dp, color = color)
            }
            // The weight takes all width the icon and badge leave over, which keeps the badge at
            // the right edge and lets long titles wrap.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(2)),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = BiZc.Foreground,
                    fontSize = rpx.sp(14),
                    fontWeight = FontWeight.Medium,
                )
                // Null and empty subtitles both skip the Text, so spacedBy adds no 2-unit gap
                // under the title.
                if (!subtitle.isNullOrEmpty()) {
                    Text(
                        text = subtitle,
                        color = BiZc.MutedForeground,
                        fontSize = rpx.sp(11),
                        maxLines = 2,
                    )
                }
            }
            badge?.invoke()
        }
        body?.let {
            // The body has no top padding because the header row's 14-unit padding already
            // separates it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = rpx.dp(14),
                        end = rpx.dp(14),
                        bottom = rpx.dp(14),
                    ),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(12)),
                horizontalAlignment = Alignment.Start,
                content = it,
            )
        }
    }
}
