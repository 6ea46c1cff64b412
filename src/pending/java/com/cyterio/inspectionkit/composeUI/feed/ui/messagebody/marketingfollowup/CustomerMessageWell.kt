/*
 * Draws a quoted customer message as a rounded, sunken block. It shows a small header with the
 * sender and the send time, reformatted to the "MM-dd HH:mm" pattern, and the message body below
 * it. The caller's modifier comes first in the chain, so its size and placement settings wrap the
 * block's own styling.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.domain.apdmFormatDateTimePattern

@Composable
fun CustomerMessageWell(
    sender: String,
    sentAt: String,
    text: String,
    modifier: Modifier = Modifier,
) {
    // Clip comes before background so the fill follows the 10dp corners. Padding comes after
    // background, so the fill extends under the padding and the text sits inset within the colored
    // area.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(DesignRoles.BgSunken)
                .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header joins the sender and the reformatted time with a middle dot. With sender
        // "Li", it reads "Li · " followed by the formatted time.
        Text(
            text = "$sender · ${sentAt.apdmFormatDateTimePattern("MM-dd HH:mm")}",
            color = DesignRoles.TextTertiary,
            fontSize = 12.sp,
        )
        // A 21sp line height is 1.5 times the 14sp font size. The 4dp top padding separates the
        // body from the header.
        Text(
            text = text,
            modifier = Modifier.padding(top = 4.dp),
            color = DesignRoles.TextPrimary,
            fontSize = 14.sp,
            lineHeight = 21.sp,
        )
    }
}
