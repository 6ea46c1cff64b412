/*
 * Shared building blocks of the BI pages: a header row above an optional filter slot, a fixed-size
 * loading spinner and a tappable failure notice. Pages pass composable slots for the tag, the
 * trailing content and the actions, and each slot appears only when it is given.
 */
package com.cyterio.inspectionkit.bi.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/** Page header of the BI pages: back, title, an optional tag beside it, then the actions. */
@Composable
fun BiPageHeader(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    tag: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    filters: (@Composable () -> Unit)? = null,
) {
    // The outer Column stacks the filter slot under the header row, outside the row's status-bar
    // padding.
    Column {
    // The caller's modifier goes on the title row, not on the Column, and statusBarsPadding keeps
    // the row below the system bar.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = PrilevioAiColors.foreground)
        }
        // Without a tag the title fills the free width, which pushes the actions to the end; with
        // a tag it takes only its own width, so the tag sits right beside it.
        Text(
            text = title,
            color = PrilevioAiColors.foreground,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f, fill = tag == null),
        )
        if (tag != null) {
            Spacer(Modifier.width(6.dp))
            tag()
            // This spacer takes the width the title gave up, so the trailing content and the
            // actions still end up at the far edge.
            Spacer(Modifier.weight(1f))
        }
        // Trailing content comes before the actions, in the same row.
        trailing?.invoke()
        if (actions != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                actions()
            }
        }
    }
    // The filter row (e.g. the date range) sits under the title row.
    filters?.invoke()
    }
}

/** The loading indicator of a BI page body. */
@Composable
fun BiSpinner(modifier: Modifier = Modifier) {
    // A fixed 28dp size, whatever size the caller's modifier sets before it.
    CircularProgressIndicator(modifier = modifier.size(28.dp), color = PrilevioAiColors.primary, strokeWidth = 2.dp)
}

/** A failure notice; tapping it runs [onRetry]. */
@Composable
fun BiRetry(message: String = "加载失败，点击重试", onRetry: () -> Unit) {
    // clickable comes before padding, so the 24dp padding around the message is part of the tap
    // area.
    Column(
        modifier = Modifier
            .clickable(onClick = onRetry)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message, color = PrilevioAiColors.mutedForeground, fontSize = 14.sp)
    }
}
