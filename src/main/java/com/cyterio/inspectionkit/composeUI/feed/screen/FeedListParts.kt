package com.cyterio.inspectionkit.composeUI.feed.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal val FeedPrimary = Color(0xFF2563EB)
internal val FeedText = Color(0xFF111827)
internal val FeedMuted = Color(0xFF6B7280)
internal val FeedPage = Color(0xFFF5F6FA)

/** A row of status tabs; the selected one is filled. */
@Composable
internal fun <T> FeedStatusTabs(tabs: List<T>, selected: T, label: (T) -> String, onSelect: (T) -> Unit) {
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        tabs.forEach { tab ->
            val on = tab == selected
            Text(
                text = label(tab),
                color = if (on) Color.White else FeedText,
                fontSize = 13.sp,
                modifier = Modifier
                    .background(if (on) FeedPrimary else Color.White, RoundedCornerShape(14.dp))
                    .clickable { onSelect(tab) }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
            )
        }
    }
}

/** Stat cells (label to count) in one row. */
@Composable
internal fun FeedStatsRow(cells: List<Pair<String, Int>>) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        cells.forEach { (label, count) ->
            Column(
                Modifier.weight(1f).background(Color.White, RoundedCornerShape(8.dp)).padding(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(count.toString(), color = FeedText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text(label, color = FeedMuted, fontSize = 12.sp)
            }
        }
    }
}

/** A white card row with a title line, detail lines and a trailing tag. */
@Composable
internal fun FeedCard(title: String, tag: String?, lines: List<String>, onClick: () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 5.dp)
            .background(Color.White, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(title, color = FeedText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            if (!tag.isNullOrBlank()) Text(tag, color = FeedPrimary, fontSize = 12.sp)
        }
        lines.filter { it.isNotBlank() }.forEach { Text(it, color = FeedMuted, fontSize = 13.sp) }
    }
}

/** Loading, empty or end footer of a paged list. */
@Composable
internal fun FeedListFooter(loading: Boolean, empty: Boolean, hasMore: Boolean, error: String?) {
    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        when {
            loading -> CircularProgressIndicator(color = FeedPrimary)
            error != null -> Text(error, color = Color(0xFFDC2626), fontSize = 13.sp)
            empty -> Text("暂无数据", color = FeedMuted, fontSize = 13.sp)
            !hasMore -> Text("没有更多了", color = FeedMuted, fontSize = 12.sp)
        }
    }
}

/** Calls [onLoadMore] when the last rows come into view. */
@Composable
internal fun LoadMoreWhenNearEnd(listState: LazyListState, onLoadMore: () -> Unit) {
    val nearEnd by remember(listState) {
        derivedStateOf {
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            val total = listState.layoutInfo.totalItemsCount
            total > 0 && last >= total - 2
        }
    }
    LaunchedEffect(nearEnd) { if (nearEnd) onLoadMore() }
}

/** The search box of a list; the keyboard's search action submits. */
@Composable
internal fun FeedSearchField(value: String, placeholder: String, onValueChange: (String) -> Unit, onSearch: () -> Unit) {
    androidx.compose.foundation.text.BasicTextField(
        value = value,
        onValueChange = onValueChange,
        singleLine = true,
        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(imeAction = androidx.compose.ui.text.input.ImeAction.Search),
        keyboardActions = androidx.compose.foundation.text.KeyboardActions(onSearch = { onSearch() }),
        textStyle = androidx.compose.ui.text.TextStyle(color = FeedText, fontSize = 14.sp),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 12.dp, top = 10.dp)
            .background(Color.White, RoundedCornerShape(18.dp))
            .padding(horizontal = 14.dp, vertical = 9.dp),
        decorationBox = { inner ->
            if (value.isEmpty()) Text(placeholder, color = FeedMuted, fontSize = 14.sp)
            inner()
        },
    )
}
