/*
 * Renders one notice as a small icon followed by wrapping text, both tinted with one colour chosen
 * from the tone. Danger notices get the warning icon, the danger colour and an assertive live
 * region. Info notices use the info icon and the secondary text colour.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun NoticeLine(
    text: String,
    modifier: Modifier = Modifier,
    tone: NoticeTone = NoticeTone.Info,
) {
    val color = if (tone == NoticeTone.Danger) DesignRoles.statusDanger else DesignRoles.textSecondary
    val icon = if (tone == NoticeTone.Danger) Icons.Default.Warning else Icons.Default.Info
    Row(
        modifier = modifier
            .padding(top = 14.dp)
            .then(
                if (tone == NoticeTone.Danger) {
                    // An assertive live region makes screen readers interrupt and announce the
                    // text when it appears or changes. Info lines skip this, so they are read only
                    // when reached.
                    Modifier.semantics { liveRegion = LiveRegionMode.Assertive }
                } else {
                    Modifier
                }
            ),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The icon has no content description, so only the text carries meaning for accessibility.
        // The 3dp top padding lines the 14dp icon up with the first line of text.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier
                .padding(top = 3.dp)
                .size(14.dp),
            tint = color
        )
        // With weight and fill=false, short text keeps its own width. Long text is capped to the
        // space left after the icon and wraps.
        Text(
            text = text,
            modifier = Modifier.weight(1f, fill = false),
            color = color,
            fontSize = 13.sp,
            lineHeight = 19.sp
        )
    }
}
