/*
 * Renders the body of feed inbox cards for order and task events. Each internal body composable
 * reads fields from the message's JSON params through the feed helper functions and lays them out
 * with the private title, body-text, key/value grid, avatar and star helpers at the end of the
 * file. The order-info body first reduces a "changes" object to the entries whose before and after
 * actually differ, then draws each one as a labeled old-to-new pair. The composables hold no
 * state, and all of them share the four color constants at the bottom.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.google.gson.JsonElement
import com.cyterio.inspectionkit.composeUI.feed.model.FeedInboxItem
import com.cyterio.inspectionkit.composeUI.feed.model.FeedMediaSnapshot
import com.cyterio.inspectionkit.composeUI.feed.ui.FeedMediaStrip
import com.cyterio.inspectionkit.composeUI.feed.ui.presentation.FeedAccent
import com.cyterio.inspectionkit.composeUI.feed.ui.presentation.FeedMessagePresentation
import com.cyterio.inspectionkit.composeUI.feed.ui.presentation.deliverySceneLabel
import com.cyterio.inspectionkit.composeUI.feed.ui.presentation.feedNumberText
import com.cyterio.inspectionkit.composeUI.feed.ui.presentation.feedObject
import com.cyterio.inspectionkit.composeUI.feed.ui.presentation.feedString
import com.cyterio.inspectionkit.composeUI.feed.ui.presentation.orderInfoFieldLabel
import com.cyterio.inspectionkit.composeUI.feed.ui.presentation.renderFeedChangedValue

/**
 * Shows the title, then customer name and service subjects in the grid. Either entry is dropped
 * when it is missing or blank, and if both are, only the title appears.
 */
@Composable
internal fun NewOrderMessageBody(
    message: FeedInboxItem,
    presentation: FeedMessagePresentation,
) {
    MessageTitle(presentation.title)
    FeedKeyValueGrid(
        items = listOf(
            "车主" to feedString(message.params, "customerName"),
            "服务项目" to feedString(message.params, "serviceSubjects"),
        )
    )
}

@Composable
internal fun OrderInfoUpdatedMessageBody(
    message: FeedInboxItem,
    presentation: FeedMessagePresentation,
) {
    // Entries whose value is not a JSON object are skipped. Before and after are compared by their
    // serialized text, so equal values are dropped. An absent key and an explicit JSON null do not
    // match, because one gives null and the other gives the text "null".
    val changes = feedObject(message.params, "changes").entrySet()
        .mapNotNull { (field, value) ->
            val change = value.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNull null
            val before = change.get("before")
            val after = change.get("after")
            if (before?.toString() == after?.toString()) null
            else Triple(field, before, after)
        }
    // Keeps only the text before the first " (", so "X (3)" becomes "X". A title without that
    // marker is kept whole.
    MessageTitle(presentation.title.substringBefore(" ("))
    // The count is taken after filtering, so it always equals the number of rows drawn below.
    MessageBodyText("共 ${changes.size} 项变更", color = MessageLabelColor, topPadding = 4)
    changes.forEachIndexed { index, (field, before, after) ->
        if (index > 0) {
            HorizontalDivider(
                modifier = Modifier.padding(top = 6.dp),
                thickness = 0.5.dp,
                color = MessageDividerColor,
            )
        }
        Column(
            modifier = Modifier.padding(top = 6.dp, bottom = 2.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(orderInfoFieldLabel(field), color = MessageLabelColor, fontSize = 11.sp)
            Row(
                modifier = Modifier.padding(top = 2.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When the old value is missing or JSON null, only the new value is shown, with no
                // arrow.
                if (before != null && !before.isJsonNull) {
                    OrderInfoChangedValue(field, before, isBefore = true)
                    Text("  →  ", color = MessageLabelColor, fontSize = 12.sp)
                }
                OrderInfoChangedValue(field, after, isBefore = false)
            }
        }
    }
}

@Composable
private fun OrderInfoChangedValue(
    key: String,
    value: JsonElement?,
    isBefore: Boolean,
) {
    // Only these two keys can become an image, and only when the value is a non-blank JSON string.
    // Any other value, such as a cleared image, falls through to the text branch.
    val imageUrl = if (key == "dashboardImgUrl" || key == "preInspectionSignatureImgUrl") {
        value.takeIf { it?.isJsonPrimitive == true && it.asJsonPrimitive.isString }
            ?.asString
            ?.takeIf { it.isNotBlank() }
    } else null
    if (imageUrl != null) {
        FeedMediaStrip(
            medias = listOf(FeedMediaSnapshot(url = imageUrl, mediaType = "image")),
            size = 56.dp,
            previewable = true,
        )
    } else {
        // The old value is drawn faint and struck through, and the new value in the normal text
        // color at medium weight, so the direction of the change can be read without the arrow.
        Text(
            renderFeedChangedValue(value, key),
            color = if (isBefore) MessageLabelColor else MessageTextColor,
            fontSize = 13.sp,
            fontWeight = if (isBefore) FontWeight.Normal else FontWeight.Medium,
            textDecoration = if (isBefore) TextDecoration.LineThrough else TextDecoration.None,
        )
    }
}

@Composable
internal fun TaskAssignedMessageBody(
    message: FeedInboxItem,
    presentation: FeedMessagePresentation,
) {
    MessageTitle(presentation.title)
    // The subjects line is shown only when the param is present.
    feedString(message.params, "serviceSubjects")?.let {
        MessageBodyText(it, color = Color(0xFF6B7280), topPadding = 6)
    }
}

@Composable
internal fun TaskStatusMessageBody(
    message: FeedInboxItem,
    presentation: FeedMessagePresentation,
) {
    // For a rollback the title is left out. The remark becomes the first line, so it gets no top
    // padding, and it is prefixed and colored red. Any other status shows the title in the accent
    // color.
    val isRollback = feedString(message.params, "status") == "rollback"
    if (!isRollback) {
        MessageTitle(presentation.title, color = presentation.accent.color)
    }
    feedString(message.params, "remark")?.let {
        MessageBodyText(
            text = if (isRollback) "原因：$it" else it,
            color = if (isRollback) Color(0xFFB91C1C) else MessageTextColor,
            topPadding = if (isRollback) 0 else 6,
        )
    }
}

@Composable
internal fun TaskFlowStatusMessageBody(
    message: FeedInboxItem,
    presentation: FeedMessagePresentation,
) {
    MessageTitle(presentation.title)
    feedString(message.params, "remark")?.let { MessageBodyText(it, topPadding = 6) }
    // The strip is skipped when there are no medias and is limited to at most four items.
    if (presentation.medias.isNotEmpty()) {
        FeedMediaStrip(
            medias = presentation.medias,
            modifier = Modifier.padding(top = 10.dp),
            size = 56.dp,
            maxItems = 4,
            previewable = true,
        )
    }
}

@Composable
internal fun ReworkRequestMessageBody(
    message: FeedInboxItem,
    presentation: FeedMessagePresentation,
) {
    val params = message.params
    MessageTitle(presentation.title, color = Color(0xFFB91C1C))
    // The scene type may be null here, and whatever label deliverySceneLabel returns for that case
    // is shown.
    MessageBodyText(deliverySceneLabel(feedString(params, "sceneType")), color = MessageLabelColor, topPadding = 2)
    // The assignee row (avatar, caption, name) appears only when a non-blank member name exists.
    // The avatar itself may still be missing.
    feedString(params, "responsibleMemberName")?.takeIf { it.isNotBlank() }?.let { memberName ->
        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            FeedMemberAvatar(
                avatar = feedString(params, "responsibleMemberAvatar"),
                name = memberName,
                size = 24,
            )
            Text(
                "指派给",
                color = Color(0xFF6B7280),
                fontSize = 12.sp,
                modifier = Modifier.padding(start = 8.dp),
            )
            Text(
                memberName,
                color = MessageTextColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(start = 4.dp),
            )
        }
    }
    feedString(params, "remarks")?.let { MessageBodyText(it, topPadding = 8) }
}

@Composable
internal fun CustomerCommentMessageBody(message: FeedInboxItem) {
    val params = message.params
    // A missing or unparseable score becomes 0.0. For example "4.5" prints as 4.5 with four filled
    // stars, and an absent score prints 0.0 with no stars.
    val totalScore = feedNumberText(params, "score")?.toDoubleOrNull() ?: 0.0
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        MessageTitle((feedString(params, "customerName") ?: "车主") + "的评价")
        Text(
            "%.1f".format(totalScore),
            color = FeedAccent.Amber.color,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 8.dp),
        )
        ScoreStars(totalScore, modifier = Modifier.padding(start = 6.dp))
    }
    // The four sub-scores are shown as their raw text, and any missing one is left out of the
    // grid.
    FeedKeyValueGrid(
        listOf(
            "服务态度" to feedNumberText(params, "serviceAttitudeScore"),
            "服务效率" to feedNumberText(params, "serviceEfficiencyScore"),
            "专业程度" to feedNumberText(params, "professionalDegreeScore"),
            "满意度" to feedNumberText(params, "satisfactionDegreeScore"),
        )
    )
    // The free-text comment appears in a tinted box only when present.
    feedString(params, "comment")?.let {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .background(Color(0xFFFFFBEB))
                .padding(horizontal = 8.dp, vertical = 6.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(it, color = MessageTextColor, fontSize = 13.sp, lineHeight = 20.sp)
        }
    }
}

/**
 * A compact author line: an 18-unit avatar or initial, followed by the name in small grey text.
 */
@Composable
internal fun FeedAuthorChip(authorName: String, authorAvatar: String?, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FeedMemberAvatar(avatar = authorAvatar, name = authorName, size = 18)
        Text(
            authorName,
            color = Color(0xFF6B7280),
            fontSize = 11.sp,
            modifier = Modifier.padding(start = 5.dp),
        )
    }
}

@Composable
private fun FeedMemberAvatar(avatar: String?, name: String, size: Int) {
    // The circle clip and tinted background apply to both branches, so the initial and the image
    // share the same round frame.
    Box(
        modifier = Modifier
            .size(size.dp)
            .clip(CircleShape)
            .background(Color(0xFFEAF3FF)),
        contentAlignment = Alignment.Center,
    ) {
        if (avatar.isNullOrBlank()) {
            // No avatar: show the first character of the name instead
            Text(
                text = name.take(1),
                color = Color(0xFF2D82F8),
                fontSize = (size * 0.48f).sp,
                fontWeight = FontWeight.Medium,
            )
        } else {
            AsyncImage(
                model = avatar,
                contentDescription = name,
                modifier = Modifier.size(size.dp),
            )
        }
    }
}

@Composable
private fun FeedKeyValueGrid(items: List<Pair<String, String?>>) {
    // Pairs with null or blank values are removed before layout. If none remain, nothing is
    // emitted, not even the top padding.
    val visibleItems = items.filter { !it.second.isNullOrBlank() }
    if (visibleItems.isEmpty()) return
    Column(
        modifier = Modifier.padding(top = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Items are laid out two per row, and each cell takes an equal weight.
        visibleItems.chunked(2).forEach { row ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                row.forEach { (label, value) ->
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(label, color = MessageLabelColor, fontSize = 11.sp)
                        Text(
                            value.orEmpty(),
                            color = MessageTextColor,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            modifier = Modifier.padding(top = 2.dp),
                        )
                    }
                }
                // An odd leftover item gets a weighted spacer beside it so it keeps half the width
                // instead of stretching. For example, three items give the rows [a, b] and [c,
                // spacer].
                if (row.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

@Composable
private fun ScoreStars(score: Double, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The filled count is the integer part of the score, clamped to 0..5, so the score is
        // truncated rather than rounded. For example 4.9 fills four stars, and 7 or -1 fill five
        // or none.
        repeat(5) { index ->
            Text(
                "★",
                color = if (index < score.toInt().coerceIn(0, 5)) FeedAccent.Amber.color else MessageDividerColor,
                fontSize = 13.sp,
            )
        }
    }
}

@Composable
private fun MessageTitle(text: String, color: Color = MessageTitleColor) {
    // Shared title style. Callers override the color for accented or warning titles.
    Text(text, color = color, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, lineHeight = 20.sp)
}

@Composable
private fun MessageBodyText(
    text: String,
    color: Color = MessageTextColor,
    topPadding: Int = 0,
) {
    Text(
        text,
        color = color,
        fontSize = 13.sp,
        lineHeight = 20.sp,
        modifier = Modifier.padding(top = topPadding.dp),
    )
}

/**
 * File-wide palette. Title is darkest, body text slightly lighter, labels and struck-through
 * values grey, and dividers and empty stars lightest.
 */
private val MessageTitleColor = Color(0xFF1F2937)

private val MessageTextColor = Color(0xFF374151)

private val MessageLabelColor = Color(0xFF9CA3AF)

private val MessageDividerColor = Color(0xFFE5E7EB)
