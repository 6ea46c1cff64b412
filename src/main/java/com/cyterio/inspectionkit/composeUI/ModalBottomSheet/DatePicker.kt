package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.filter
import org.threeten.bp.LocalDate

/**
 * Year / month / day wheels; [height] is the height of one row, three rows show and the middle one
 * is the choice. Each wheel turns on its own, so a day the month lacks (February 30) can be
 * reported: callers build the date and reject it. [onDateChanged] gets the month as 1..12.
 */
@Composable
fun DatePicker(
    height: Dp,
    value: LocalDate,
    onDateChanged: (year: Int, month: Int, dayOfMonth: Int) -> Unit,
) {
    // The year range stays around the first value, so a wheel keeps its place when value follows it.
    val baseYear = remember { value.year }
    var year by remember(value) { mutableIntStateOf(value.year) }
    var month by remember(value) { mutableIntStateOf(value.monthValue) }
    var day by remember(value) { mutableIntStateOf(value.dayOfMonth) }
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        Wheel(height, (baseYear - 10..baseYear + 10).toList(), year, "年") {
            year = it
            onDateChanged(year, month, day)
        }
        Wheel(height, (1..12).toList(), month, "月") {
            month = it
            onDateChanged(year, month, day)
        }
        Wheel(height, (1..31).toList(), day, "日") {
            day = it
            onDateChanged(year, month, day)
        }
    }
}

@Composable
private fun Wheel(height: Dp, values: List<Int>, selected: Int, unit: String, onSelect: (Int) -> Unit) {
    val state = rememberLazyListState(initialFirstVisibleItemIndex = values.indexOf(selected).coerceAtLeast(0))
    val rowPx = with(LocalDensity.current) { height.toPx() }
    // The row nearest the middle: the first visible one, or the next once it is more than half gone.
    val centered by remember(state, rowPx) {
        derivedStateOf { state.firstVisibleItemIndex + if (state.firstVisibleItemScrollOffset > rowPx / 2) 1 else 0 }
    }
    val currentSelected by rememberUpdatedState(selected)
    val currentOnSelect by rememberUpdatedState(onSelect)
    LaunchedEffect(state) {
        snapshotFlow { state.isScrollInProgress }.filter { !it }.collect {
            values.getOrNull(centered)?.takeIf { it != currentSelected }?.let(currentOnSelect)
        }
    }
    LazyColumn(
        state = state,
        modifier = Modifier.width(88.dp).height(height * 3),
        contentPadding = PaddingValues(vertical = height),
        flingBehavior = rememberSnapFlingBehavior(state),
    ) {
        items(values.size) { i ->
            Box(modifier = Modifier.fillMaxWidth().height(height), contentAlignment = Alignment.Center) {
                Text(
                    text = "${values[i]}$unit",
                    fontSize = 16.sp,
                    color = if (i == centered) Color(0xFF101828) else Color(0xFF98A2B3),
                    fontWeight = if (i == centered) FontWeight.SemiBold else FontWeight.Normal,
                )
            }
        }
    }
}
