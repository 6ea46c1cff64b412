/*
 * Renders a pull-to-refresh, paged list of feed notice threads in which each row can be swiped
 * left to reveal pin, mute and more actions. FeedNoticeList turns each thread into a UI model and
 * hands it to SwipeFeedNoticeRow. That row draws FeedNoticeRowContent over a strip of
 * FeedSwipeAction buttons and shifts it by a drag offset. A LaunchedEffect watches the list layout
 * and calls onLoadMore when the last item comes into view. The loading, refreshing and loadingMore
 * flags choose between the skeleton, the empty state and the footer.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedNoticeUiState
import com.cyterio.inspectionkit.composeUI.inbox.ListEmptyState
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

private val FeedPageBg = Color.White
/**
 * Internal rather than private so other files in the module can share the background that marks
 * pinned rows here.
 */
internal val FeedPinnedItemBg = Color(0xFFF4F5F7)
private val FeedDarkText = Color(0xFF303846)
private val FeedMutedText = Color(0xFF9EA6B5)
private val FeedSecondaryText = Color(0xFF8F949D)
private val FeedPinColor = Color(0xFFFFA000)
private val FeedMuteColor = Color(0xFFA7ADB8)
private val FeedDeleteColor = Color(0xFFFF3B3B)
/**
 * Fixed width of the trailing time column, so a long time text is ellipsized instead of taking
 * width from the text column.
 */
private val FeedNoticeTimeColumnWidth = 88.dp

/**
 * The row's third swipe action is wired to onMore. listState can be passed in so a caller can
 * observe or keep the scroll position.
 */
@Composable
fun FeedNoticeList(
    state: FeedNoticeUiState,
    onThreadClick: (FeedThreadInboxItem) -> Unit,
    onTogglePin: (FeedThreadInboxItem) -> Unit,
    onToggleMute: (FeedThreadInboxItem) -> Unit,
    onMore: (FeedThreadInboxItem) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    listState: LazyListState = rememberLazyListState(),
    modifier: Modifier = Modifier,
) {
    // Scope tied to this composable's composition; the load-more call is launched here rather than
    // inside the effect's own coroutine.
    val scope = rememberCoroutineScope()
    PullToRefreshBox(
        isRefreshing = state.refreshing,
        onRefresh = onRefresh,
        modifier = modifier,
    ) {
        // The bottom content padding lets the last row scroll 120 dp clear of the list's bottom
        // edge.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(bottom = 120.dp),
        ) {
            // Keying by thread id keeps each row's remembered swipe offset with its thread when
            // items are inserted, removed or reordered.
            items(state.threads, key = { it.id }) { thread ->
                SwipeFeedNoticeRow(
                    item = thread,
                    model = thread.toFeedNoticeItemUiModel(),
                    onClick = { onThreadClick(thread) },
                    onTogglePin = { onTogglePin(thread) },
                    onToggleMute = { onToggleMute(thread) },
                    onDelete = { onMore(thread) },
                )
                FeedNoticeDivider()
            }
            // The footer is an extra lazy item, so while it shows, totalItemsCount is one more
            // than the thread count.
            if (state.loadingMore) {
                item { FeedLoadingMoreFooter() }
            }
        }
        when {
            // Both branches overlay the list inside the refresh box, and neither matches once
            // threads exist. The empty state appears only after loading finishes with no threads.
            !state.loading && state.threads.isEmpty() ->
                ListEmptyState(
                    title = "暂无通知",
                    description = "新消息会出现在这里",
                )
            // The skeleton covers only a load that starts with no threads; later loads keep the
            // existing rows visible.
            state.loading && state.threads.isEmpty() -> FeedNoticeListSkeleton()
        }
    }
    // These keys restart the effect when the count or any flag changes, so the guard below reads
    // current values rather than those from the first launch. A restart emits the current at-end
    // value again, so if the last item is still visible after a page arrives, another page is
    // requested without more scrolling.
    LaunchedEffect(
        listState,
        state.threads.size,
        state.hasMore,
        state.loadingMore,
        state.refreshing,
    ) {
        // Emits true once the last item of the list becomes visible
        snapshotFlow {
            val layoutInfo = listState.layoutInfo
            // Falls back to -1 when no item is laid out.
            val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            // With 20 items and index 19 visible, 19 >= 19 gives true. The size check stops an
            // empty list from passing as -1 >= -1.
            layoutInfo.totalItemsCount > 0 && lastVisible >= layoutInfo.totalItemsCount - 1
        }
            .distinctUntilChanged()
            .filter { it }
            .collect {
                // No request is made when no pages remain or a load or refresh is running, so
                // repeated end-of-list signals do not stack calls.
                if (state.hasMore && !state.loadingMore && !state.refreshing) {
                    scope.launch { onLoadMore() }
                }
            }
    }
}

/**
 * The offset is held in pixels, negative to the left and within [-maxReveal, 0]. Zero means
 * closed, and -maxReveal shows all three actions.
 */
@Composable
internal fun SwipeFeedNoticeRow(
    item: FeedThreadInboxItem,
    model: FeedNoticeItemUiModel,
    onClick: () -> Unit,
    onTogglePin: () -> Unit,
    onToggleMute: () -> Unit,
    onDelete: () -> Unit,
) {
    val density = LocalDensity.current
    val bg = if (model.pinned) FeedPinnedItemBg else FeedPageBg
    // 228 dp equals three 76 dp FeedSwipeAction widths, so a full reveal uncovers exactly the
    // action strip.
    val maxReveal = with(density) { 228.dp.toPx() }
    // Remembered per item id, so a slot reused for another thread starts closed.
    var offset by remember(item.id) { mutableFloatStateOf(0f) }
    // Both drag updates and the snap on release are animated toward the clamped target rather than
    // applied at once.
    val animatedOffset by animateDpAsState(
        targetValue = with(density) { offset.coerceIn(-maxReveal, 0f).toDp() },
        label = "feed-notice-row-offset",
    )
    // IntrinsicSize.Min sizes the box to the content's height, so the action strip, which uses
    // matchParentSize, gets the same height as the row.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(bg),
    ) {
        // Drawn first, so it lies beneath the foreground and shows only where the content has
        // moved left.
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .matchParentSize(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each action closes the row before calling its callback, so the row does not stay
            // open after the action.
            FeedSwipeAction(
                text = if (model.pinned) "取消置顶" else "置顶",
                color = FeedPinColor,
                onClick = {
                    offset = 0f
                    onTogglePin()
                },
            )
            FeedSwipeAction(
                text = if (model.muted) "取消静音" else "静音",
                color = FeedMuteColor,
                onClick = {
                    offset = 0f
                    onToggleMute()
                },
            )
            FeedSwipeAction(
                text = "更多",
                color = FeedDeleteColor,
                onClick = {
                    offset = 0f
                    onDelete()
                },
            )
        }
        // The foreground shares the row background, which hides the actions while the offset is
        // zero.
        Box(
            modifier = Modifier
                .offset { IntOffset(animatedOffset.roundToPx(), 0) }
                .fillMaxWidth()
                .background(bg)
                .pointerInput(item.id) {
                    // Consuming each change stops other handlers from also acting on the
                    // horizontal drag. Right drags are clamped at 0, so the row opens only
                    // leftward. On release it opens if dragged past half the reveal width and
                    // otherwise closes. With maxReveal at 456 px, ending at -300 px opens to -456,
                    // and ending at -100 px closes to 0.
                    detectHorizontalDragGestures(
                        onDragEnd = {
                            offset = if (offset < -maxReveal / 2) -maxReveal else 0f
                        },
                        onHorizontalDrag = { change, dragAmount ->
                            change.consume()
                            offset = (offset + dragAmount).coerceIn(-maxReveal, 0f)
                        },
                    )
                }
                .clickable { onClick() },
        ) {
            FeedNoticeRowContent(model)
        }
    }
}

/**
 * Lays out the avatar, a weighted text column that takes the leftover width, and a fixed-width
 * trailing column for time and status.
 */
@Composable
internal fun FeedNoticeRowContent(model: FeedNoticeItemUiModel) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 84.dp)
            .padding(start = 20.dp, top = 14.dp, end = 12.dp, bottom = 14.dp),
        verticalAlignment = Alignment.Top,
    ) {
        FeedNoticeAvatar(model)
        Spacer(Modifier.width(14.dp))
        Column(modifier = Modifier.weight(1f).padding(end = 8.dp)) {
            Text(
                text = model.title,
                color = Color.Black,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Optional parts (subtitle, tags, second preview line, media) add their spacer only
            // when present, so a missing part leaves no gap.
            if (model.subtitle.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                Text(
                    text = model.subtitle,
                    color = FeedSecondaryText,
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            if (model.tags.isNotEmpty()) {
                Spacer(Modifier.height(5.dp))
                FeedTagRow(model.tags)
            }
            Spacer(Modifier.height(7.dp))
            // A non-null previewAccent changes both the colour and the weight of the preview.
            // Otherwise the text uses the default dark colour and weight.
            Text(
                text = model.previewText,
                color = model.previewAccent?.color ?: FeedDarkText,
                fontSize = 13.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                fontWeight = if (model.previewAccent != null) FontWeight.Medium else null,
            )
            model.previewSecondLine?.takeIf { it.isNotBlank() }?.let { secondLine ->
                Spacer(Modifier.height(3.dp))
                Text(
                    text = secondLine,
                    color = FeedDarkText,
                    fontSize = 13.sp,
                    lineHeight = 17.sp,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            if (model.medias.isNotEmpty()) {
                Spacer(Modifier.height(7.dp))
                FeedMediaStrip(model.medias)
            }
        }
        Column(
            modifier = Modifier
                .width(FeedNoticeTimeColumnWidth)
                .fillMaxHeight(),
            horizontalAlignment = Alignment.End,
        ) {
            Text(
                text = model.timeText,
                color = FeedMutedText,
                fontSize = 11.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.End,
            )
            // The weighted spacer pushes the mute icon and unread badge to the bottom of the
            // column, away from the time at the top.
            Spacer(Modifier.weight(1f))
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (model.muted) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.icon_notification_mute),
                        contentDescription = "静音",
                        tint = FeedMutedText,
                        modifier = Modifier.size(16.dp),
                    )
                }
                // The gap is added only when both the icon and the badge are shown.
                if (model.muted && model.unreadCount > 0) {
                    Spacer(Modifier.width(6.dp))
                }
                if (model.unreadCount > 0) {
                    FeedUnreadBadge(model.unreadCount)
                }
            }
        }
    }
}

/**
 * The when branches are tried in order. Rewards has no branch of its own, and a Logo without a
 * usable URL fails its branch, so both reach the letter fallback.
 */
@Composable
private fun FeedNoticeAvatar(model: FeedNoticeItemUiModel) {
    val shape = RoundedCornerShape(9.dp)
    Box(
        modifier = Modifier
            .size(42.dp)
            .clip(shape)
            .background(model.avatarBackgroundColor()),
        contentAlignment = Alignment.Center,
    ) {
        when {
            model.avatarStyle == FeedNoticeAvatarStyle.Logo && !model.avatarUrl.isNullOrBlank() -> {
                AsyncImage(
                    model = model.avatarUrl,
                    contentDescription = model.title,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp),
                    contentScale = ContentScale.Fit,
                )
            }
            model.avatarStyle == FeedNoticeAvatarStyle.Account -> {
                Icon(
                    imageVector = Icons.Default.Info,
                    contentDescription = model.title,
                    tint = Color.White,
                    modifier = Modifier
                        .size(30.dp)
                        .padding(4.dp),
                )
            }
            model.avatarStyle == FeedNoticeAvatarStyle.Maintenance ||
                model.avatarStyle == FeedNoticeAvatarStyle.Notice ||
                model.avatarStyle == FeedNoticeAvatarStyle.System -> {
                Icon(
                    imageVector = Icons.Default.Notifications,
                    contentDescription = model.title,
                    tint = Color.White,
                    modifier = Modifier
                        .size(30.dp)
                        .padding(4.dp),
                )
            }
            else -> {
                Box(
                    modifier = Modifier
                        .size(42.dp)
                        .clip(CircleShape)
                        .background(model.avatarBackgroundColor()),
                    contentAlignment = Alignment.Center,
                ) {
                    // Uses avatarText, or the title's first character when avatarText is blank. An
                    // empty title gives empty text.
                    Text(
                        text = model.avatarText.ifBlank { model.title.take(1) },
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}

/**
 * The when has no else branch, so it must cover every style, and a new style will not compile
 * until it is given a colour here.
 */
private fun FeedNoticeItemUiModel.avatarBackgroundColor(): Color =
    when (avatarStyle) {
        FeedNoticeAvatarStyle.Logo -> Color(0xFFF4F5F7)
        FeedNoticeAvatarStyle.Account -> Color(0xFF34C759)
        FeedNoticeAvatarStyle.Maintenance -> Color(0xFFFF9700)
        FeedNoticeAvatarStyle.Rewards -> Color(0xFFE1185C)
        FeedNoticeAvatarStyle.Notice,
        FeedNoticeAvatarStyle.System -> Color(0xFF16B8AD)
    }

@Composable
private fun FeedUnreadBadge(
    count: Int,
    modifier: Modifier = Modifier,
) {
    // A 20 dp height with a 10 dp corner radius fully rounds the ends, and the horizontal padding
    // lets the pill widen for longer text.
    Box(
        modifier = modifier
            .height(20.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFFF3B30))
            .padding(horizontal = 7.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Counts above 99 are capped: 7 shows as 7, 150 shows as 99+. The caller passes only
        // counts above zero.
        Text(
            text = if (count > 99) "99+" else "$count",
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
private fun FeedSwipeAction(
    text: String,
    color: Color,
    onClick: () -> Unit,
) {
    // width fixes 76 dp before fillMaxSize, so fillMaxSize only stretches the action to the
    // strip's height.
    Box(
        modifier = Modifier
            .width(76.dp)
            .fillMaxSize()
            .background(color)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
internal fun FeedNoticeDivider(fullWidth: Boolean = false) {
    HorizontalDivider(
        modifier = Modifier.padding(
            start = if (fullWidth) 0.dp else 86.dp,
            end = if (fullWidth) 0.dp else 12.dp,
        ),
        thickness = 0.5.dp,
        color = Color(0xFFE1E3E8),
    )
}

@Composable
internal fun FeedLoadingMoreFooter() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color(0xFF2F78D5),
            strokeWidth = 2.dp,
        )
    }
}
