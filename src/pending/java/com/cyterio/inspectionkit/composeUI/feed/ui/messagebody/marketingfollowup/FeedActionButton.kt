/*
 * Renders a small rounded action button whose fill, border and text colours come from its tone.
 * When disabled, the button is dimmed and ignores presses. The tone is resolved to a colour triple
 * first, and then one modifier chain sizes, draws and wires the box around a medium-weight 13sp
 * label.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable

@Composable
internal fun FeedActionButton(
    title: String,
    onPress: () -> Unit,
    modifier: Modifier = Modifier,
    tone: FeedActionTone = FeedActionTone.Primary,
    disabled: Boolean = false,
) {
    // Primary is a solid interactive-coloured button with inverse text. Secondary and Danger share
    // the surface fill and strong border, and differ only in text colour.
    val (fill, border, textColor) = when (tone) {
        FeedActionTone.Primary -> Triple(DesignRoles.interactive, DesignRoles.interactive, DesignRoles.textInverse)
        FeedActionTone.Secondary -> Triple(DesignRoles.bgSurface, DesignRoles.borderStrong, DesignRoles.textSecondary)
        FeedActionTone.Danger -> Triple(DesignRoles.bgSurface, DesignRoles.borderStrong, DesignRoles.statusDanger)
    }
    // Clip and border share this one shape, so the fill and the 1dp outline follow the same 6dp
    // corners.
    val shape = RoundedCornerShape(6.dp)
    // Order matters in this chain. Alpha dims everything at 0.45 when disabled. The 32dp minimum
    // height includes the padding. The press handler sits outside the padding, so the whole padded
    // box responds, using the title as its accessibility label.
    Box(
        modifier = modifier
            .alpha(if (disabled) 0.45f else 1f)
            .heightIn(min = 32.dp)
            .clip(shape)
            .background(fill)
            .border(1.dp, border, shape)
            .apdmPressable(onClick = onPress, enabled = !disabled, pressedScale = 0.7f, accessibilityLabel = title)
            .padding(horizontal = 14.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = title, fontSize = 13.sp, color = textColor, fontWeight = FontWeight.Medium)
    }
}
