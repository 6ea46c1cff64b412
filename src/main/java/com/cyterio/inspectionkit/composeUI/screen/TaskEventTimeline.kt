/*
 * Renders a task's timeline document in two forms: a short card preview and a full scrolling page.
 * Both forms turn the document into a flat cell list with toCells, and they remember that list per
 * document. Each cell goes to a section-header row or an event row, and any other cell kind draws
 * nothing. Header rows paint their own dot and line on a Canvas, and event rows paint lines and a
 * dot behind themselves. Their fixed dp offsets line up, so rows stacked in a column form one
 * continuous track.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.timeline.TaskTimelineCell
import com.cyterio.inspectionkit.timeline.TaskTimelineDocument
import com.cyterio.inspectionkit.timeline.TaskTimelineItem
import com.cyterio.inspectionkit.timeline.TaskTimelineText
import com.cyterio.inspectionkit.timeline.toCells
import com.cyterio.inspectionkit.utils.CommUtil

/**
 * Card preview of the timeline with a header link, at most 25 cells and a footer link. Both links
 * call onShowAll.
 */
@Composable
fun TaskEventTimelineCard(
    document: TaskTimelineDocument,
    onShowAll: () -> Unit
) {
    // The cells are rebuilt only when document changes. take(25) caps the preview, so a section
    // header can be the last row shown, with its events cut off.
    val previewCells = remember(document) { document.toCells().take(25) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "服务进度",
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            // The weighted spacer takes all the leftover width, so the link sits at the right end
            // of the 40dp header row.
            Spacer(Modifier.weight(1f))
            Text(
                text = "进度详情",
                modifier = Modifier.clickable(onClick = onShowAll),
                color = Colors.colorBlue,
                fontSize = 13.sp
            )
        }
        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFDDDDDD))
        // An empty cell list shows a placeholder line instead of rows, and the footer below is
        // skipped too.
        if (previewCells.isEmpty()) {
            Text(
                text = "暂无服务进度",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
                color = Colors.color999,
                fontSize = 13.sp
            )
        } else {
            // Cells are laid out eagerly inside the Column, not lazily, which is why the preview
            // is capped.
            previewCells.forEach { cell ->
                when (cell) {
                    is TaskTimelineCell.SectionHeader -> TimelineSectionHeader(cell)
                    is TaskTimelineCell.Event -> TimelineEventRow(cell)
                    else -> Unit
                }
            }
        }
        // The footer link is shown only when there is at least one cell, matching the placeholder
        // branch above.
        if (previewCells.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .clickable(onClick = onShowAll)
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "查看完整进度",
                    color = Colors.colorBlue,
                    fontSize = 12.sp
                )
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.icon_arrow_blue),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(12.dp),
                    tint = Colors.colorBlue
                )
            }
        }
    }
}

/**
 * Full-screen timeline that shows every cell of the document in a LazyColumn, or an empty-state
 * icon and message when there are none.
 */
@Composable
fun TaskEventTimelinePage(
    document: TaskTimelineDocument,
) {
    val cells = remember(document) { document.toCells() }
    if (cells.isEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.icon_empty),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = Color(0xFF999999)
                )
                Text(
                    text = "暂无工作记录",
                    modifier = Modifier.padding(top = 10.dp),
                    color = Color(0xFF999999),
                    fontSize = 13.sp
                )
            }
        }
        // Returns early so the empty state replaces the list instead of sitting above an empty
        // LazyColumn.
        return
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.White),
    ) {

        // Lazy item keys must be unique. Headers and other cell kinds use their index, and events
        // use item.key, so two events that share a key would clash.
        itemsIndexed(items = cells,
            key = { i, cell ->
                when (cell) {
                    is TaskTimelineCell.SectionHeader -> "section-$i"
                    is TaskTimelineCell.Event -> cell.item.key
                    else -> "today-$i"
                }
            }
        ) { _, cell ->

            when (cell) {
                is TaskTimelineCell.SectionHeader -> TimelineSectionHeader(cell)
                is TaskTimelineCell.Event -> TimelineEventRow(cell)
                else -> Unit
            }
        }
    }
}

/**
 * Section row 44dp tall. With 15dp padding, its 18dp connector is centred 24dp from the left edge.
 * That matches connectorX in TimelineEventRow, so the header dot sits on the same vertical line
 * that event rows draw.
 */
@Composable
internal fun TimelineSectionHeader(header: TaskTimelineCell.SectionHeader) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // centerYDp 22 is half the 44dp row height. With radius 5 and the fixed 3dp gap, the upper
        // line ends at 14dp and the lower line starts at 30dp.
        TimelineConnector(
            modifier = Modifier
                .width(18.dp)
                .fillMaxHeight(),
            first = header.first,
            last = header.last,
            radiusDp = 5f,
            centerYDp = 22f
        )
        Spacer(Modifier.width(8.dp))
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = header.section.title,
                color = Colors.colorBlue,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
    // The 41dp inset is 15 padding plus 18 connector plus 8 spacer, so the divider starts under
    // the section title rather than across the connector.
    HorizontalDivider(
        modifier = Modifier.padding(start = 41.dp),
        thickness = 0.5.dp,
        color = Color(0xFFDDDDDD)
    )
}

/**
 * Event row that draws its track lines behind the content. The outer line continues the section
 * connector, and the inner line links the event dots within a section.
 */
@Composable
internal fun TimelineEventRow(event: TaskTimelineCell.Event) {
    val item = event.item
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .drawBehind {
                // 24dp is 15 padding plus half of the 18dp connector, the same x as the header
                // dot's centre.
                val connectorX = 24.dp.toPx()
                // 101dp is 15 + 18 + 8 + 50 + 4 + 6. That puts the dot in the middle of the 12dp
                // spacer that follows the author name.
                val dotX = 101.dp.toPx()
                val dotY = 15.dp.toPx()
                val dotRadius = 3.dp.toPx()
                val gap = 3.dp.toPx()
                // The outer line is skipped only for events in the last section, so the track
                // stops after the final section header.
                if (!event.lastSection) {
                    drawLine(
                        color = Color(0xFFDDDDDD),
                        start = Offset(connectorX, 0f),
                        end = Offset(connectorX, size.height),
                        strokeWidth = 1.dp.toPx()
                    )
                }
                // The line above the dot stops 6dp (radius plus gap) short of it. With dotY 15, it
                // runs from 0 to 9dp, and it is left out for the first event.
                if (!event.first) {
                    drawLine(
                        color = Color(0xFFDDDDDD),
                        start = Offset(dotX, 0f),
                        end = Offset(dotX, dotY - dotRadius - gap),
                        strokeWidth = 1.dp.toPx()
                    )
                }
                // The line below starts at 21dp and runs to the row's full height, which can grow
                // past 56dp with taglines or media, so it meets the next row's line.
                if (!event.last) {
                    drawLine(
                        color = Color(0xFFDDDDDD),
                        start = Offset(dotX, dotY + dotRadius + gap),
                        end = Offset(dotX, size.height),
                        strokeWidth = 1.dp.toPx()
                    )
                }
                drawCircle(
                    color = Colors.colorBlue,
                    radius = dotRadius,
                    center = Offset(dotX, dotY)
                )
            }
            .padding(horizontal = 15.dp),
        verticalAlignment = Alignment.Top
    ) {
        // These spacers reserve the 18dp connector column and its 8dp gap, so the content does not
        // cover the outer line.
        Spacer(Modifier.width(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(
            text = item.author,
            modifier = Modifier
                .width(50.dp)
                .alignByBaseline(),
            color = Color(0xFF999999),
            fontSize = 11.sp,
            maxLines = 1
        )
        Spacer(Modifier.width(4.dp))
        // The 4 + 12 + 4 spacers leave a blank lane whose middle (95 + 6 = 101dp) is where the dot
        // is drawn.
        Spacer(Modifier.width(12.dp))
        Spacer(Modifier.width(4.dp))
        TimelineItemContent(
            item = item,
            modifier = Modifier
                .weight(1f)
                .alignByBaseline()
                .padding(bottom = 10.dp)
        )
    }
}

/**
 * Stacks the title with an optional copy chip, the taglines, the timestamp and an optional media
 * grid.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TimelineItemContent(
    item: TaskTimelineItem,
    modifier: Modifier = Modifier
) {

    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // In a Row, weighted children are measured after unweighted ones. So the copy chip
            // gets its width first, and the one-line title fills or truncates in the rest.
            TimelineText(
                text = item.title,
                modifier = Modifier.weight(1f),
                fontSize = 13,
                lineHeight = 30,
                maxLines = 1
            )
            // The copy chip appears only when copyValue is non-null. Tapping it passes that value
            // to CommUtil.copyValue.
            item.copyValue?.let { value ->
                Text(
                    text = "复制",
                    modifier = Modifier
                        .background(Color(0xFF999999), RoundedCornerShape(3.dp))
                        .clickable { CommUtil.copyValue(value) }
                        .padding(horizontal = 5.dp, vertical = 2.dp),
                    color = Color.White,
                    fontSize = 9.sp
                )
            }
        }
        item.taglines.forEach { tagline ->
            TimelineText(
                text = tagline,
                modifier = Modifier.padding(top = 2.dp),
                fontSize = 12,
                lineHeight = 18
            )
        }
        Text(
            text = item.timestamp,
            modifier = Modifier.padding(top = 2.dp),
            color = Color(0xFF999999),
            fontSize = 11.sp
        )
        // The grid is emitted only when there are media, so a row without media gets no extra 6dp
        // top padding.
        if (item.medias.isNotEmpty()) {
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp)
            ) {
                // Four columns leave three 6dp gaps, so 18dp is taken off before dividing. For
                // example, a 218dp width gives 50dp per item.
                val itemWidth = (maxWidth - 18.dp) / 4
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(5.dp),
                    maxItemsInEachRow = 4
                ) {
                    item.TimelineMediaItems(itemWidth)
                }
            }
        }
    }
}

/**
 * Turns a TaskTimelineText into one annotated string with one style per span, then shows it with
 * the given sp size, line height and line limit.
 */
@Composable
private fun TimelineText(
    text: TaskTimelineText,
    modifier: Modifier,
    fontSize: Int,
    lineHeight: Int,
    maxLines: Int = Int.MAX_VALUE
) {
    // Rebuilt only when text changes, so recomposition does not re-run the span loop.
    val annotated = remember(text) {
        buildAnnotatedString {
            // Each push is matched by a pop after the span's text is appended, so one span's
            // colour and weight never spill into the next.
            text.spans.forEach { span ->
                pushStyle(
                    SpanStyle(
                        color = span.color,
                        fontWeight = span.weight
                    )
                )
                append(span.text)
                pop()
            }
        }
    }
    Text(
        text = annotated,
        modifier = modifier,
        fontSize = fontSize.sp,
        lineHeight = lineHeight.sp,
        maxLines = maxLines
    )
}

/**
 * Draws a vertical connector centred in the canvas width, with a dot at centerYDp. The segment
 * above is drawn unless first, and the segment below is drawn unless last, with each stopping 3dp
 * clear of the dot.
 */
@Composable
private fun TimelineConnector(
    modifier: Modifier,
    first: Boolean,
    last: Boolean,
    radiusDp: Float,
    centerYDp: Float,
) {
    Canvas(modifier = modifier) {
        // Half the width is used for x, so the line's position depends on the modifier's width. It
        // is 18dp for section headers.
        val center = size.width / 2
        val centerY = centerYDp.dp.toPx()
        val dotRadius = radiusDp.dp.toPx()
        val gap = 3.dp.toPx()
        if (!first) {
            drawLine(
                color = Color(0xFFDDDDDD),
                start = Offset(center, 0f),
                end = Offset(center, centerY - dotRadius - gap),
                strokeWidth = 1.dp.toPx()
            )
        }
        if (!last) {
            drawLine(
                color = Color(0xFFDDDDDD),
                start = Offset(center, centerY + dotRadius + gap),
                end = Offset(center, size.height),
                strokeWidth = 1.dp.toPx()
            )
        }
        drawCircle(
            color = Colors.colorBlue,
            radius = dotRadius,
            center = Offset(center, centerY)
        )
    }
}
