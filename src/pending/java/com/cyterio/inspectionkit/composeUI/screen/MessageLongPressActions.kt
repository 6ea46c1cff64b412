/*
 * Draws the overlay shown after a long press on a chat message. It is a full-screen dimmed scrim
 * that redraws the pressed message, puts a strip of reactions above it, and puts an action menu
 * below it or, if there is no room below, above it. Each element reports its size through
 * onSizeChanged into remembered state, and the positions are computed in pixels from those sizes.
 * Until the first measurement arrives, a size is zero or derived from the anchor, and the
 * recomposition that follows moves things into place. alignedX and calculateMenuY keep the
 * elements inside the viewport. The predicate helpers classify the message and decide which menu
 * rows appear.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.view_model.ChatConversationMessageItem
import com.cyterio.inspectionkit.view_model.ChatConversationMessageStatus
import kotlin.math.roundToInt

/**
 * Any tap that reaches the scrim, outside the clickable children, calls onDismiss. Every other
 * callback is handed unchanged to the reaction picker or the menu.
 */
@Composable
fun MessageLongPressActions(
    message: ChatConversationMessageItem,
    anchorBounds: Rect?,
    selectedContent: @Composable () -> Unit,
    onDismiss: () -> Unit,
    onReaction: (String) -> Unit,
    onQuote: () -> Unit,
    onForward: () -> Unit,
    onEdit: () -> Unit,
    onCopy: () -> Unit,
    onResend: () -> Unit,
    onDelete: () -> Unit
) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.62f))
            .clickable(onClick = onDismiss)
    ) {
        val density = LocalDensity.current
        val viewportWidth = with(density) { maxWidth.toPx() }
        val viewportHeight = with(density) { maxHeight.toPx() }
        // Used when no anchor is supplied: a rect from 50% to 72% of the width and 42% to 48% of
        // the height. For a 1000x2000 px viewport that is Rect(500, 840, 720, 960).
        val anchor = anchorBounds ?: Rect(
            viewportWidth * 0.5f,
            viewportHeight * 0.42f,
            viewportWidth * 0.72f,
            viewportHeight * 0.48f
        )
        // These three sizes start at zero and are written by onSizeChanged after layout. Because
        // composition reads them, each write triggers a recomposition with the real sizes.
        val measuredReactionSize = remember { mutableStateOf(IntSize.Zero) }
        val measuredMenuSize = remember { mutableStateOf(IntSize.Zero) }
        val measuredSelectedSize = remember { mutableStateOf(IntSize.Zero) }
        val edgePadding = with(density) { 12.dp.toPx() }
        val elementGap = with(density) { 8.dp.toPx() }
        // Markdown messages are centred in the viewport instead of staying at their anchor.
        val isMarkdownSelected = isMarkdownMessage(message)
        val reactionHeight = measuredReactionSize.value.height.takeIf { it > 0 } ?: 0
        val menuHeight = measuredMenuSize.value.height.takeIf { it > 0 } ?: 0
        // Before the content has been measured, its size falls back to the anchor's rounded size,
        // and at least 1 px.
        val measuredSelectedWidth = measuredSelectedSize.value.width.takeIf { it > 0 } ?: anchor.width.roundToInt().coerceAtLeast(1)
        val measuredSelectedHeight = measuredSelectedSize.value.height.takeIf { it > 0 } ?: anchor.height.roundToInt().coerceAtLeast(1)
        // The upper bound is raised to at least edgePadding so the range never inverts. Example
        // with a 1000 px viewport and 36 px padding: a width of 400 gives 300, inside [36, 564]. A
        // width of 990 gives 5, the bound becomes 36, and the result is 36.
        val selectedContentX = if (isMarkdownSelected) {
            ((viewportWidth - measuredSelectedWidth) / 2f).coerceIn(edgePadding, (viewportWidth - measuredSelectedWidth - edgePadding).coerceAtLeast(edgePadding))
        } else {
            // Non-markdown content keeps the anchor's left and top, clamped to stay at least
            // edgePadding from each viewport edge.
            anchor.left.coerceIn(edgePadding, viewportWidth - edgePadding)
        }
        val selectedContentY = if (isMarkdownSelected) {
            ((viewportHeight - measuredSelectedHeight) / 2f).coerceIn(edgePadding, (viewportHeight - measuredSelectedHeight - edgePadding).coerceAtLeast(edgePadding))
        } else {
            anchor.top.coerceIn(edgePadding, viewportHeight - edgePadding)
        }
        // For markdown this is the rect where the centred copy is actually drawn, so the picker
        // and menu follow the copy rather than the original bubble.
        val effectiveAnchor = if (isMarkdownSelected) {
            Rect(
                offset = Offset(selectedContentX, selectedContentY),
                size = Size(measuredSelectedWidth.toFloat(), measuredSelectedHeight.toFloat())
            )
        } else {
            anchor
        }

        Box(
            modifier = Modifier
                .onSizeChanged { measuredSelectedSize.value = it }
                .messageActionOffset(selectedContentX, selectedContentY)
        ) {
            selectedContent()
        }

        // Reactions are enabled only for synced messages whose id lacks the "local-" prefix. The
        // picker sits one gap above the anchor, never above edgePadding. With top 840, height 150
        // and gap 24 it lands at 666.
        ReactionPicker(
            enabled = !message.id.startsWith("local-") && message.status == ChatConversationMessageStatus.Synced,
            onReaction = onReaction,
            modifier = Modifier
                .onSizeChanged { measuredReactionSize.value = it }
                .messageActionOffset(
                    x = alignedX(
                        anchorBounds = effectiveAnchor,
                        itemWidth = measuredReactionSize.value.width,
                        viewportWidth = viewportWidth,
                        edgePadding = edgePadding,
                        incoming = message.incoming
                    ),
                    y = (effectiveAnchor.top - reactionHeight.toFloat() - elementGap).coerceAtLeast(edgePadding),
                )
        )

        // The menu is placed last in the Box, so it is drawn over the content and the picker
        // wherever they overlap.
        MessageActionMenu(
            item = message,
            onQuote = onQuote,
            onForward = onForward,
            onEdit = onEdit,
            onCopy = onCopy,
            onResend = onResend,
            onDelete = onDelete,
            modifier = Modifier
                .onSizeChanged { measuredMenuSize.value = it }
                .messageActionOffset(
                    x = alignedX(
                        anchorBounds = effectiveAnchor,
                        itemWidth = measuredMenuSize.value.width,
                        viewportWidth = viewportWidth,
                        edgePadding = edgePadding,
                        incoming = message.incoming
                    ),
                    y = calculateMenuY(
                        anchorBounds = effectiveAnchor,
                        menuHeight = menuHeight,
                        reactionHeight = reactionHeight,
                        viewportHeight = viewportHeight,
                        edgePadding = edgePadding,
                        gap = elementGap
                    )
                )
        )
    }
}

/**
 * Incoming messages align the item's left edge with the anchor's left edge; outgoing ones align
 * its right edge with the anchor's right edge. An unmeasured width counts as 1. For an outgoing
 * message with anchor right 720, width 450, viewport 1000 and padding 36, x is 270, inside [36,
 * 514].
 */
private fun alignedX(
    anchorBounds: Rect,
    itemWidth: Int,
    viewportWidth: Float,
    edgePadding: Float,
    incoming: Boolean
): Float {
    val width = itemWidth.takeIf { it > 0 } ?: 1
    val x = if (incoming) anchorBounds.left else anchorBounds.right - width
    return x.coerceIn(edgePadding, viewportWidth - width - edgePadding)
}

/**
 * The menu goes below the anchor if it fits there. Otherwise it is stacked above the reaction
 * strip, with two gaps between. With viewport 2000, menu 600, padding 36 and gap 24, a bottom of
 * 960 gives 984, since 984 <= 1364. A bottom of 1500 fails that test, and with top 1380 and
 * reactions 150 the result is 1380 - 150 - 600 - 48 = 582.
 */
private fun calculateMenuY(
    anchorBounds: Rect,
    menuHeight: Int,
    reactionHeight: Int,
    viewportHeight: Float,
    edgePadding: Float,
    gap: Float
): Float {
    val belowY = anchorBounds.bottom + gap
    val belowFits = belowY <= viewportHeight - menuHeight - edgePadding
    if (belowFits) return belowY.coerceAtLeast(edgePadding)

    val aboveY = anchorBounds.top - reactionHeight - menuHeight - gap * 2
    // Raising the upper bound to at least edgePadding keeps coerceIn valid when the menu is taller
    // than the viewport.
    return aboveY.coerceIn(edgePadding, (viewportHeight - menuHeight - edgePadding).coerceAtLeast(edgePadding))
}

/**
 * The lambda form of offset is read at placement time and rounds the float pixel positions to
 * whole pixels.
 */
private fun Modifier.messageActionOffset(
    x: Float,
    y: Float
): Modifier = this.offset { IntOffset(x.roundToInt(), y.roundToInt()) }

@Composable
private fun ReactionPicker(
    enabled: Boolean,
    onReaction: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Seven fixed reaction strings; tapping one passes that exact string to onReaction.
    val reactions = listOf("\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDC4E", "\uD83D\uDD25", "\uD83E\uDD70", "\uD83D\uDC4F", "\uD83D\uDE01")
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(22.dp))
            .background(Color.White)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(7.dp),
    ) {
        reactions.forEach { reaction ->
            Text(
                text = reaction,
                fontSize = 18.sp,
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(enabled = enabled, onClick = remember(onReaction, reaction) { { onReaction(reaction) } })
                    .padding(1.dp)
            )
        }
        Box(
            modifier = Modifier
                .size(26.dp)
                .clip(CircleShape)
                .background(Color(0xFFE8EBF0)),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "\u2304", color = Color(0xFF667085), fontSize = 17.sp)
        }
    }
}

@Composable
private fun MessageActionMenu(
    item: ChatConversationMessageItem,
    onQuote: () -> Unit,
    onForward: () -> Unit,
    onEdit: () -> Unit,
    onCopy: () -> Unit,
    onResend: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The fixed width makes the measured menu width the same for every message, so alignedX gets a
    // stable width after the first measurement.
    Column(
        modifier = modifier
            .width(150.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .padding(vertical = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The row calling onQuote is always shown. Each later row depends on a predicate, and the
        // rows keep this order.
        MessageActionRow(icon = {
            ReplyActionIcon()
        }, text = "\u56de\u590d", onClick = onQuote)
        if (supportsForwardAction(item)) {
            MessageActionRow({
                ForwardActionIcon()
            }, "\u8f6c\u53d1", onClick = onForward)
        }
        if (supportsCopyAction(item)) {
            MessageActionRow({
                CopyActionIcon()
            }, "\u590d\u5236", onClick = onCopy)
        }
        if (supportsEditAction(item)) {
            MessageActionRow({
                EditActionIcon()
            }, "\u7f16\u8f91", onClick = onEdit)
        }
        if (supportsResendAction(item)) {
            MessageActionRow({
                ResendActionIcon()
            }, "\u91cd\u65b0\u53d1\u9001", onClick = onResend)
        }
        // The delete row appears for text, markdown and image messages, and for any failed
        // message. Incoming or failed messages get the first label string and other own messages
        // get the second. The red colour also reaches the icon through MessageActionRow.
        if (!isReplyOnlyAction(item) || item.status == ChatConversationMessageStatus.Failed) {
            MessageActionRow(
                icon = {
                    DeleteActionIcon()
                },
                text = if (item.incoming || item.status == ChatConversationMessageStatus.Failed) "\u5220\u9664" else "\u64a4\u56de",
                color = Color(0xFFFF3B3B),
                onClick = onDelete
            )
        }
    }
}

private fun supportsCopyAction(item: ChatConversationMessageItem): Boolean {
    return isTextMessage(item) || isMarkdownMessage(item) || isImageMessage(item)
}

/**
 * This is exactly the negation of supportsCopyAction, so the delete row shows whenever the copy
 * row does, plus for failed messages.
 */
private fun isReplyOnlyAction(item: ChatConversationMessageItem): Boolean {
    return !isTextMessage(item) && !isMarkdownMessage(item) && !isImageMessage(item)
}

/**
 * Forwarding needs a payload and a synced, non-deleted, non-system message with a server-style id,
 * one without the "local-" prefix.
 */
private fun supportsForwardAction(item: ChatConversationMessageItem): Boolean {
    return item.payload != null && !item.deleted && !item.isSystem && item.status == ChatConversationMessageStatus.Synced && !item.id.startsWith("local-")
}

/**
 * Only the user's own synced, undeleted plain-text messages with a server-style id can be edited.
 */
private fun supportsEditAction(item: ChatConversationMessageItem): Boolean {
    return isTextMessage(item) && !item.incoming && !item.deleted && item.status == ChatConversationMessageStatus.Synced && !item.id.startsWith("local-")
}

/**
 * Resend needs a failed outgoing message that is not deleted and still has something to send:
 * text, a payload, retry media or a non-blank audio path.
 */
private fun supportsResendAction(item: ChatConversationMessageItem): Boolean {
    return item.status == ChatConversationMessageStatus.Failed &&
        !item.incoming &&
        !item.deleted &&
        (item.text.isNotBlank() || item.payload != null || item.retryLocalMedias.isNotEmpty() || (!item.retryAudioPath.isNullOrBlank()))
}

/**
 * A message with both text and markdown counts as markdown, not text, because this check requires
 * the markdown to be blank.
 */
private fun isTextMessage(item: ChatConversationMessageItem): Boolean {
    return item.text.isNotBlank() &&
        item.markdown.isNullOrBlank() &&
        item.mediaItems.isEmpty() &&
        item.audio == null &&
        item.taskCard == null
}

private fun isMarkdownMessage(item: ChatConversationMessageItem): Boolean {
    return !item.markdown.isNullOrBlank() &&
        item.mediaItems.isEmpty() &&
        item.audio == null &&
        item.taskCard == null
}

/**
 * The text and markdown checks both require no media items, so the text, markdown and image
 * classes never overlap.
 */
private fun isImageMessage(item: ChatConversationMessageItem): Boolean {
    return item.mediaItems.any { media -> !media.isVideo && media.url.isNotBlank() }
}

@Composable
private fun MessageActionRow(
    icon: @Composable () -> Unit,
    text: String,
    color: Color = Color(0xFF202633),
    onClick: () -> Unit
) {
    // The whole 40dp-high row is the click target, not only the label.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier.size(18.dp),
            contentAlignment = Alignment.Center
        ) {
            // The icon composables read LocalContentColor, so providing the row colour here makes
            // each icon match its label.
            CompositionLocalProvider(LocalContentColor provides color) {
                icon()
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        Text(text = text, color = color, fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }
}

@Composable
private fun ReplyActionIcon() {
    val color = LocalContentColor.current
    Canvas(modifier = Modifier.size(18.dp)) {
        // Coordinates are fractions of the canvas, so the shape scales with its size. The second
        // moveTo starts a separate stroke: a stem that bends down through a quadratic curve, apart
        // from the chevron drawn first.
        val path = Path().apply {
            moveTo(size.width * 0.44f, size.height * 0.22f)
            lineTo(size.width * 0.16f, size.height * 0.50f)
            lineTo(size.width * 0.44f, size.height * 0.78f)
            moveTo(size.width * 0.18f, size.height * 0.50f)
            lineTo(size.width * 0.62f, size.height * 0.50f)
            quadraticTo(size.width * 0.86f, size.height * 0.50f, size.width * 0.86f, size.height * 0.76f)
        }
        drawPath(
            path = path,
            color = color,
            style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round)
        )
    }
}

@Composable
private fun CopyActionIcon() {
    val color = LocalContentColor.current
    Canvas(modifier = Modifier.size(18.dp)) {
        val stroke = Stroke(width = 1.8f.dp.toPx(), cap = StrokeCap.Round)
        // Two equal rounded rectangles are offset by 12% on each axis. Because both are only
        // stroked, the outline drawn second still shows both shapes overlapping.
        drawRoundRect(
            color = color,
            topLeft = Offset(size.width * 0.28f, size.height * 0.24f),
            size = Size(size.width * 0.50f, size.height * 0.58f),
            cornerRadius = CornerRadius(3.dp.toPx()),
            style = stroke
        )
        drawRoundRect(
            color = color,
            topLeft = Offset(size.width * 0.16f, size.height * 0.12f),
            size = Size(size.width * 0.50f, size.height * 0.58f),
            cornerRadius = CornerRadius(3.dp.toPx()),
            style = stroke
        )
    }
}
