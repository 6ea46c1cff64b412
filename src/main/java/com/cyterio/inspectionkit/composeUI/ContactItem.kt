/*
 * Draws a contact row in Compose: a round avatar, then a name and an optional subtitle.
 * ContactAvatar shows a Coil-loaded image when a URL is present and text initials on a colored
 * circle otherwise. ContactListItem lays out the caller's leading slot, then the avatar, the text
 * column and the trailing slot. It uses ContactAvatar unless a custom avatarContent is given, and
 * it passes its own enabled flag down as the avatar's disabled state, so a disabled row also dims
 * its avatar.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

@Composable
fun ContactAvatar(
    name: String,
    avatarUrl: String?,
    avatarText: String,
    modifier: Modifier = Modifier,
    size: Dp = 54.dp,
    backgroundColor: Color = chatAvatarBackgroundColor(name),
    textColor: Color = Color.White,
    textSize: TextUnit = 18.sp,
    disabled: Boolean = false,
    badge: @Composable (() -> Unit)? = null
) {
    // The outer Box only sets the size and is not clipped, so a badge drawn here may extend past
    // the circle.
    Box(modifier = modifier.size(size)) {
        // Clip comes before background so the fill is round, and the alpha of 0.48 when disabled
        // dims both the fill and its content.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .background(backgroundColor)
                .alpha(if (disabled) 0.48f else 1f),
            contentAlignment = Alignment.Center
        ) {
            // A null, empty or whitespace-only URL falls back to initials. A blank avatarText
            // falls back to the name, so avatarText "" with name "Ana" renders
            // chatAvatarText("Ana").
            if (avatarUrl == null || avatarUrl.isBlank()) {
                Text(
                    text = chatAvatarText(avatarText.ifBlank { name }),
                    color = textColor,
                    fontSize = textSize,
                    fontWeight = FontWeight.Bold
                )
            } else {
                AsyncImage(
                    model = avatarUrl,
                    contentDescription = name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }

        // Invoked after the circle so it draws on top of it, aligned to the top-start corner
        // unless the badge positions itself.
        badge?.invoke()
    }
}

@Composable
fun ContactListItem(
    name: String,
    avatarUrl: String?,
    avatarText: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    enabled: Boolean = true,
    avatarSize: Dp = 54.dp,
    avatarBackgroundColor: Color = chatAvatarBackgroundColor(name),
    avatarTextColor: Color = Color.White,
    avatarTextSize: TextUnit = 18.sp,
    titleColor: Color = Color.Black,
    titleSize: TextUnit = 19.sp,
    titleWeight: FontWeight = FontWeight.Bold,
    subtitleColor: Color = ContactSecondaryText,
    subtitleSize: TextUnit = 15.sp,
    horizontalPadding: Dp = 28.dp,
    avatarSpacing: Dp = 18.dp,
    height: Dp = 84.dp,
    avatarContent: @Composable (() -> Unit)? = null,
    leading: @Composable RowScope.() -> Unit = {},
    trailing: @Composable RowScope.() -> Unit = {},
    onClick: (() -> Unit)? = null
) {
    // The row is clickable only when it is enabled and has a handler. The padding is applied after
    // clickable, so the touch and ripple area spans the full width, padding included.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .clickable(enabled = enabled && onClick != null) { onClick?.invoke() }
            .padding(horizontal = horizontalPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        leading()

        // When avatarContent is supplied, the avatar size, color, text and disabled parameters are
        // all ignored.
        if (avatarContent == null) {
            ContactAvatar(
                name = name,
                avatarUrl = avatarUrl,
                avatarText = avatarText,
                size = avatarSize,
                backgroundColor = avatarBackgroundColor,
                textColor = avatarTextColor,
                textSize = avatarTextSize,
                disabled = !enabled
            )
        } else {
            avatarContent.invoke()
        }

        Spacer(Modifier.width(avatarSpacing))

        // Weight 1 gives the text column all width left after leading, avatar and trailing, so
        // long names ellipsize instead of pushing trailing off screen.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = name,
                color = titleColor,
                fontSize = titleSize,
                fontWeight = titleWeight,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // A null or blank subtitle drops both the spacer and the text, leaving the title alone
            // and vertically centered.
            if (!subtitle.isNullOrBlank()) {
                Spacer(Modifier.height(6.dp))
                Text(
                    text = subtitle,
                    color = subtitleColor,
                    fontSize = subtitleSize,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        trailing()
    }
}

/**
 * Default grey for the subtitle text.
 */
private val ContactSecondaryText = Color(0xFF9B9EA5)
