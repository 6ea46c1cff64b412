package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * A card's header row: the viz icon, the title (left or centred; hidden leaves only the icon row
 * for the badge and trailing slot), an optional subtitle under it, then the badge and trailing
 * slot. Tapping the title runs [onTitlePress] when given. Compact cards use tighter padding.
 */
@Composable
internal fun CardHeader(
    rpx: BiRpx,
    compact: Boolean,
    icon: BiIcon,
    titleCentered: Boolean,
    subtitle: String?,
    titleHidden: Boolean,
    onTitlePress: (() -> Unit)?,
    title: String,
    badge: (@Composable () -> Unit)?,
    trailing: (@Composable () -> Unit)?,
) {
    val pad = if (compact) rpx.dp(10) else rpx.dp(14)
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = pad, end = pad, top = pad, bottom = rpx.dp(6)),
        horizontalArrangement = Arrangement.spacedBy(rpx.dp(6)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (!titleCentered) BiIconView(icon, size = 14.dp, color = BiZc.mutedForeground)
        Column(
            modifier = Modifier.weight(1f).let { if (onTitlePress != null) it.clickable(onClick = onTitlePress) else it },
            horizontalAlignment = if (titleCentered) Alignment.CenterHorizontally else Alignment.Start,
        ) {
            if (!titleHidden) {
                Text(
                    title, color = BiZc.foreground, fontSize = rpx.sp(if (compact) 13 else 14),
                    fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis,
                    textAlign = if (titleCentered) TextAlign.Center else TextAlign.Start,
                )
            }
            if (!subtitle.isNullOrEmpty()) {
                Text(subtitle, color = BiZc.mutedForeground, fontSize = rpx.sp(11), maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        badge?.invoke()
        trailing?.invoke()
    }
}

/** The minimum height of a card body embedded without its own scrolling (a chat reply's card). */
internal fun Modifier.embedMinHeight(): Modifier = this.fillMaxWidth().heightIn(min = 120.dp)

/** The title badge of a card whose query ignores the dashboard's date range. */
@Composable
internal fun DateFilterIgnoredTag() {
    BiTag("不随日期筛选", BiZc.amber)
}
