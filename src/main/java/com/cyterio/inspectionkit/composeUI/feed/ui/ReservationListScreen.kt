/*
 * Renders the reservation list screen: a header, a KPI grid, a sort selector and a pull-to-refresh
 * lazy list of reservation cards. ReservationListScreen binds a ReservationListViewModel's state
 * and actions to the stateless ReservationListContent. Paging is driven by watching the shared
 * LazyListState for the last item becoming visible. Only the sort-sheet visibility is kept
 * locally. The private helpers below the cards turn raw reservation strings (status codes, tag
 * lists, timestamps) into display text with fixed fallbacks.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.AppSystemBarsEffect
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.BottomActionSheet
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.SheetOption
import com.cyterio.inspectionkit.composeUI.feed.model.Reservation
import com.cyterio.inspectionkit.composeUI.feed.model.ReservationStats
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationListUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationListViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationSortType
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationStatusTab
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Fallback patterns that toReservationLocalDateTimeOrNull tries in list order on a string already
 * normalized to a space separator; the first pattern that parses wins.
 */
private val RESERVATION_LIST_DATE_TIME_FORMATTERS = listOf(
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"),
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
)

/** Entry composable for the reservation list screen. */
@Composable
fun ReservationListScreen(
    viewModel: ReservationListViewModel = viewModel(),
    onOpenDrawer: () -> Unit = {},
    onCreateReservation: () -> Unit = {},
    onOpenReservation: (String) -> Unit = {}
) {
    // Keyed on the view model instance, so this runs once when the screen enters composition and
    // again only if a different view model is passed in.
    LaunchedEffect(viewModel) { viewModel.loadIfNeeded() }
    // Each new uiState emission recomposes the content with the latest snapshot.
    val state by viewModel.uiState.collectAsState()
    ReservationListContent(
        state = state,
        onOpenDrawer = onOpenDrawer,
        onCreateReservation = onCreateReservation,
        onOpenReservation = onOpenReservation,
        onStatusTabChanged = viewModel::updateStatusTab,
        onKeywordChanged = viewModel::updateKeyword,
        onSearch = viewModel::submitSearch,
        onSortChanged = viewModel::updateSortType,
        onRefresh = viewModel::refresh,
        onLoadMore = viewModel::loadMore
    )
}

/**
 * Opt-in is required because PullToRefreshBox is an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReservationListContent(
    state: ReservationListUiState,
    onOpenDrawer: () -> Unit,
    onCreateReservation: () -> Unit,
    onOpenReservation: (String) -> Unit,
    onStatusTabChanged: (ReservationStatusTab) -> Unit,
    onKeywordChanged: (String) -> Unit,
    onSearch: () -> Unit,
    onSortChanged: (ReservationSortType) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit
) {
    var filtersExpanded by remember { mutableStateOf(false) }
    // Held with remember rather than rememberSaveable, so an open sort sheet is closed again after
    // a configuration change.
    var showSortSheet by remember { mutableStateOf(false) }
    // Shared between the LazyColumn and the load-more effect below, which reads its layout info to
    // detect the end of the list.
    val listState = rememberLazyListState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ReservationListColors.pageBackground)
    ) {
        ReservationListHeader(onOpenDrawer, onCreateReservation)
        // weight(1f) makes the refreshable area take all the height left under the header.
        PullToRefreshBox(
            isRefreshing = state.refreshing,
            onRefresh = onRefresh,
            modifier = Modifier.weight(1f)
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(bottom = 84.dp)
            ) {
                // The list always has two leading items (stats at index 0, filter at index 1), so
                // reservations start at index 2 and totalItemsCount is reservations.size + 2.
                item { ReservationStatsGrid(state.stats) }
                item {
                    ReservationFilterPanel(state, onSortClick = { showSortSheet = true })
                }
                items(state.reservations) { reservation ->
                    ReservationListCard(reservation) { onOpenReservation(reservation.id) }
                }
            }
        }
    }
    // The effect captures the state snapshot it was launched with, so the flags it checks are
    // listed as keys to restart it whenever they change. A restart also resets
    // distinctUntilChanged, which lets a list still scrolled to the end after a page arrives (size
    // changed) emit true again and request the next page.
    LaunchedEffect(
        listState,
        state.reservations.size,
        state.hasMore,
        state.loadingMore,
        state.refreshing,
        state.loading
    ) {
        // Emits true once the last list item has scrolled into view.
        snapshotFlow {
            // Reading layoutInfo inside snapshotFlow makes the flow re-evaluate on every scroll or
            // layout change.
            val layoutInfo = listState.layoutInfo
            val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            // Example: 20 reservations give 22 items, so the condition is true once index 21 is
            // visible. With no reservations, the two header items are both visible and this is
            // already true.
            layoutInfo.totalItemsCount > 0 && lastVisibleIndex >= layoutInfo.totalItemsCount - 1
        }
            .distinctUntilChanged()
            .filter { it }
            .collect {
                // Skips the request while any load is in flight or no more pages exist, so
                // repeated end-of-list signals cannot stack page requests.
                if (state.hasMore && !state.loadingMore && !state.refreshing && !state.loading) {
                    onLoadMore()
                }
            }
    }
    if (showSortSheet) {
        // One sheet option per ReservationSortType entry, in enum order; picking one forwards that
        // sort, and the second lambda clears the flag when the sheet is dismissed.
        BottomActionSheet(
            ReservationSortType.entries.map { sort ->
                SheetOption(sort.label, ReservationListColors.primary) {
                    onSortChanged(sort)
                }
            },
            { showSortSheet = false },
            "排序方式"
        )
    }
}

@Composable
private fun ReservationListHeader(
    onOpenDrawer: () -> Unit,
    onCreateReservation: () -> Unit
) {
    AppSystemBarsEffect(Color.Transparent, true)
    // background comes before statusBarsPadding, so the white fill also covers the status bar
    // area. height(58.dp) then applies to the bar below the inset.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .statusBarsPadding()
            .height(58.dp)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        IconButton(
            onClick = onOpenDrawer,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(38.dp)
        ) { Icon(Icons.Default.Menu, contentDescription = null) }
        Text(
            text = "预约",
            color = ReservationListColors.primaryText,
            fontSize = 18.sp
        )
        // shadow is applied before background so it is drawn around the circle, and clickable is
        // last, so the tap target is the whole 34dp circle.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(34.dp)
                .shadow(4.dp, CircleShape)
                .background(Color.White, CircleShape)
                .border(0.5.dp, Color(0xFFE8EDF5), CircleShape)
                .clickable(onClick = onCreateReservation),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Default.Add, "新增预约", Modifier.size(26.dp), tint = ReservationListColors.primary)
        }
    }
}

@Composable
private fun ReservationFilterPanel(
    state: ReservationListUiState, onSortClick: () -> Unit
) {
    // The label embeds the current sort's label, so it updates whenever state.sortType changes;
    // tapping it opens the sort sheet in ReservationListContent.
    FeedSelectorCard(
        "排序：${state.sortType.label}",
        ReservationListColors.primaryText,
        ReservationListColors.secondaryText,
        onSortClick,
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 12.dp),
        48.dp,
        leadingIcon = ImageVector.vectorResource(R.drawable.icon_filter_arrow_up_down),
        leadingIconSize = 16.dp,
        fontWeight = FontWeight.Normal
    )
}

@Composable
private fun ReservationStatsGrid(
    stats: ReservationStats,
    topPadding: Dp = 14.dp
) {
    // Four KPI tiles in fixed order (total, upcoming, arrived, converted), each pairing a stats
    // count with its own icon, accent color and tint background.
    FeedKpiGrid(
        listOf(
            FeedKpiItem(
                stats.total,
                "全部预约",
                R.drawable.icon_lead_kpi_list_checks,
                ReservationListColors.primary,
                Color(0xFFEEF5FF)
            ),
            FeedKpiItem(
                stats.upcoming,
                "待到店",
                R.drawable.icon_reservation_kpi_calendar_clock,
                Color(0xFFC2410C),
                Color(0xFFFFF7ED)
            ),
            FeedKpiItem(
                stats.arrived,
                "已到店",
                R.drawable.icon_reservation_kpi_car_front,
                Color(0xFF0369A1),
                Color(0xFFE0F2FE)
            ),
            FeedKpiItem(
                stats.converted,
                "已开单",
                R.drawable.icon_reservation_kpi_check_circle,
                Color(0xFF047857),
                Color(0xFFECFDF3)
            )
        ),
        ReservationListColors.primaryText,
        ReservationListColors.mutedText,
        topPadding
    )
}

@Composable
private fun ReservationListCard(
    reservation: Reservation,
    onClick: () -> Unit
) {
    // clickable comes after padding, so the margins between cards do not respond to taps; only the
    // card's own area does.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 6.dp)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Column(Modifier.padding(horizontal = 14.dp, vertical = 14.dp)) {
            Row(verticalAlignment = Alignment.Top) {
                Column(Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A blank plate number falls back to a placeholder so the title row is
                        // never empty.
                        Text(
                            reservation.licensePlateNo.ifBlank { "未知车辆" },
                            color = ReservationListColors.primaryText,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        // The vehicle text is weighted and the plate is not, so the plate is
                        // measured first and the vehicle text gets whatever width remains,
                        // ellipsizing if needed.
                        val vehicleShortText = reservation.vehicleShortText()
                        if (vehicleShortText.isNotBlank()) {
                            Text(
                                "  $vehicleShortText",
                                modifier = Modifier.weight(1f),
                                color = ReservationListColors.secondaryText,
                                fontSize = 14.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "创建人 · ${reservation.createdByName.ifBlank { "--" }}",
                        color = ReservationListColors.secondaryText,
                        fontSize = 13.sp
                    )
                }
                Column(horizontalAlignment = Alignment.End) {
                    ReservationStatusBadge(reservation.status)
                    Spacer(Modifier.height(8.dp))
                    // Unparseable timestamps are shown as the cleaned raw string instead (see
                    // toReservationMonthDayTime).
                    Text(
                        reservation.createdAt.toReservationMonthDayTime(),
                        color = ReservationListColors.mutedText,
                        fontSize = 13.sp
                    )
                }
            }

            // Never empty: primaryTag falls back to a default label when no tag is present.
            val primaryTag = reservation.primaryTag()
            Spacer(Modifier.height(10.dp))
            ReservationTag(primaryTag)

            Spacer(Modifier.height(12.dp))
            HorizontalDivider(thickness = 0.8.dp, color = Color(0xFFF0F2F5))
            Spacer(Modifier.height(12.dp))

            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // customerName is nullable, so both null and blank values map to the placeholder.
                val customerName = reservation.customerName?.takeIf { it.isNotBlank() } ?: "未填写客户"
                ReservationCustomerRow(customerName)

                Row(verticalAlignment = Alignment.Top) {
                    // The ifBlank is needed because a blank input comes back from
                    // toReservationMonthDayTime as an empty string rather than null.
                    ReservationCardInfoBlock(
                        "预计到店",
                        reservation.expectedArrivalAt.toReservationMonthDayTime().ifBlank { "--" },
                        modifier = Modifier.weight(1f)
                    )
                    ReservationServiceAgentBlock(
                        reservation.serviceAgentName.ifBlank { "--" }
                    )
                }

                // Null or blank project text is shown as a dash.
                val expectedItems = reservation.expectedItems?.takeIf { it.isNotBlank() } ?: "—"
                ReservationCardInfoBlock("预约项目", expectedItems)
            }
        }
    }
}

@Composable
private fun ReservationCustomerRow(value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "客户",
            color = ReservationListColors.infoLabelText,
            fontSize = 13.sp
        )
        Spacer(Modifier.width(12.dp))
        Text(
            value,
            modifier = Modifier.weight(1f),
            color = ReservationListColors.infoValueText,
            fontSize = 15.sp,
            textAlign = TextAlign.End,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
private fun ReservationCardInfoBlock(
    label: String,
    value: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            label,
            color = ReservationListColors.infoLabelText,
            fontSize = 13.sp
        )
        Text(
            value,
            color = ReservationListColors.infoValueText,
            fontSize = 15.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
private fun ReservationServiceAgentBlock(value: String) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.End
    ) {
        Text(
            "服务顾问",
            color = ReservationListColors.infoLabelText,
            fontSize = 13.sp
        )
        Text(
            value,
            color = ReservationListColors.infoValueText,
            fontSize = 15.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
private fun ReservationStatusBadge(status: String) {
    // Maps known status codes to a label and accent color. Any other code is shown as-is, and a
    // blank code becomes the unknown label, both in the neutral grey.
    val (text, color) = when (status) {
        "confirmed" -> "已确认" to ReservationListColors.primary
        "arrived" -> "已到店" to ReservationListColors.primary
        "pending" -> "待确认" to Color(0xFF8B97A8)
        "converted" -> "已开单" to Color(0xFF16A06A)
        "cancelled" -> "已取消" to Color(0xFFEF4444)
        "no_show" -> "未到店" to Color(0xFFEF4444)
        else -> status.ifBlank { "未知" } to Color(0xFF8B97A8)
    }
    // The badge background is the same accent color at 10% alpha, so each status gets a matching
    // tinted pill.
    Box(
        Modifier
            .background(color.copy(alpha = 0.1f), RoundedCornerShape(14.dp))
            .padding(horizontal = 10.dp, vertical = 5.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(text, color = color, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun ReservationTag(text: String) {
    Box(
        Modifier
            .background(
                ReservationListColors.primary.copy(alpha = 0.1f), RoundedCornerShape(7.dp)
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text,
            color = ReservationListColors.primary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Joins the brand with the vehicle name (or the model when the name is blank), dropping blank
 * parts and exact duplicates. Brand "A" with model "B" gives "A · B"; brand and model both "A"
 * give just "A"; all blank gives an empty string, which hides the text in the card.
 */
private fun Reservation.vehicleShortText(): String = listOf(
    vehicleBrandName,
    vehicleName.ifBlank { vehicleModel }
).filter { it.isNotBlank() }
    .distinct()
    .joinToString(" · ")

/**
 * Splits on ASCII commas, full-width commas and enumeration commas, trims each piece and keeps the
 * first non-blank one. For example, " ,X，Y" yields "X", while an empty or separator-only string
 * yields the default label.
 */
private fun Reservation.primaryTag(): String {
    return tags.split(",", "，", "、")
        .map(String::trim)
        .firstOrNull { it.isNotBlank() }
        ?: "常规保养"
}

/**
 * Shows only month, day, hour and minute; year and seconds are dropped.
 */
private val RESERVATION_LIST_SHORT_TIME_FORMATTER =
    DateTimeFormatter.ofPattern("MM-dd HH:mm")

/**
 * Parses first and reformats on success. Otherwise it falls back to the raw text with "T" replaced
 * by a space and everything from the first dot removed. A blank input ends up as an empty string.
 */
private fun String.toReservationMonthDayTime(): String =
    toReservationLocalDateTimeOrNull()
        ?.format(RESERVATION_LIST_SHORT_TIME_FORMATTER)
        ?: replace("T", " ").substringBefore(".")

/**
 * Tries parsers in order and returns the first success, or null. First an ISO offset date-time,
 * whose toLocalDateTime keeps the wall-clock time of its own offset with no conversion to the
 * device zone. Then the space-separated patterns on a copy with "T" replaced and the fraction cut
 * off. Finally a bare ISO date taken before any "T" or space, at start of day.
 */
private fun String.toReservationLocalDateTimeOrNull(): LocalDateTime? {
    val raw = trim()
    if (raw.isBlank()) return null

    return runCatching {
        OffsetDateTime.parse(raw).toLocalDateTime()
    }.getOrElse {
        // substringBefore(".") cuts everything after the first dot, including any offset that
        // follows a fractional part. For example, "yyyy-MM-ddTHH:mm:ss.SSS" shaped text becomes
        // "yyyy-MM-dd HH:mm:ss" and is matched by the second pattern.
        val normalizedDateTime = raw.replace("T", " ").substringBefore(".")
        RESERVATION_LIST_DATE_TIME_FORMATTERS.firstNotNullOfOrNull { formatter ->
            runCatching { LocalDateTime.parse(normalizedDateTime, formatter) }.getOrNull()
        }
            ?: runCatching { LocalDate.parse(raw.substringBefore("T").substringBefore(" ")).atStartOfDay() }
                .getOrNull()
    }
}
