package com.cyterio.inspectionkit.apdm.ui.campaign

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignRecipientViewDto
import com.cyterio.inspectionkit.apdm.domain.ApdmCustomerFilter
import com.cyterio.inspectionkit.apdm.domain.ApdmRowAction
import com.cyterio.inspectionkit.apdm.domain.apdmWaiting
import com.cyterio.inspectionkit.apdm.ui.components.ApdmEmptyList
import com.cyterio.inspectionkit.apdm.ui.components.ApdmListSkeleton
import com.cyterio.inspectionkit.apdm.ui.components.ApdmSpinner
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

/**
 * Adds the customers tab to the lazy list in a fixed order: search bar, filter chips, then one
 * state item (failed, loading or empty) or the rows with an optional tip and footer.
 */
private fun LazyListScope.customersTab(
    customers: ApdmCustomersState,
    side: Modifier,
    onFilter: (String) -> Unit,
    onSearchText: (String) -> Unit,
    onSearchBy: (String) -> Unit,
    onMore: () -> Unit,
    onRetry: () -> Unit,
    onOpen: (ApdmCampaignRecipientViewDto) -> Unit,
    onLead: (String) -> Unit,
    busyRow: String?,
    onAction: (ApdmCampaignRecipientViewDto, ApdmRowAction) -> Unit
) {
    item(key = "search") {
        Box(Modifier.Companion.padding(top = 12.dp).then(side)) {
            RecipientSearchBar(customers.searchText, customers.searchBy, onSearchText, onSearchBy)
        }
    }
    item(key = "filters") {
        // chip 横向滑动；左右留白放在滑区内，滑到边时仍留 16dp 间距。
        Row(
            Modifier.Companion.padding(top = 12.dp).fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Companion.Top
        ) {
            ApdmCustomerFilter.options.forEach { (key, label) ->
                val selected = key == customers.filter
                val n = ApdmCampaignDetailViewModel.filterCount(customers.filterCounts, key)
                Box(
                    Modifier.Companion
                        .semantics { this.selected = selected }
                        .apdmPressable({ onFilter(key) }, 1f)
                        .clip(RoundedCornerShape(16.dp))
                        .background(if (selected) PrilevioAiColors.primary else PrilevioAiColors.card)
                        .border(
                            1.dp,
                            if (selected) PrilevioAiColors.primary else PrilevioAiColors.border,
                            RoundedCornerShape(16.dp)
                        )
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            label,
                            color = if (selected) Color.White else PrilevioAiColors.mutedForeground,
                            fontSize = 12.sp, fontWeight = FontWeight.Medium, maxLines = 1
                        )
                        // A zero count shows no suffix; n = 3 shows "Label · 3".
                        if (n > 0) Text(
                            " · $n",
                            color = if (selected) Color.White.copy(alpha = 0.75f) else
                                PrilevioAiColors.mutedForeground.copy(alpha = 0.7f),
                            fontSize = 10.sp, maxLines = 1
                        )
                    }
                }
            }
        }
    }
    val rows = customers.rows
    // Branch order matters: failed is checked before rows, so a failure shows the retry state even
    // when earlier rows are still held.
    when {
        // 「加载中」和「加载失败点重试」不是一回事：没回来 → 骨架，回来失败 → 能点的错误态。
        customers.failed -> item("customers-failed") {
            Box(Modifier.Companion.padding(top = 12.dp).then(side)) {
                ApdmEmptyList(PrilevioAiIcons.cloudOff, "客户列表没有加载出来", onRetry)
            }
        }
        rows == null -> item("customers-loading") {
            Box(Modifier.Companion.padding(top = 12.dp).then(side)) { ApdmListSkeleton() }
        }
        rows.isEmpty() -> item("customers-empty") {
            Box(Modifier.Companion.padding(top = 12.dp).then(side)) {
                ApdmEmptyList(
                    PrilevioAiIcons.userSearch,
                    if (customers.search.isNotEmpty()) "没有找到符合的客户" else "这里还没有客户",
                )
            }
        }
        else -> {
            // 有等待中的客户时，在列表前加一条提示。
            val waiting = rows.any { it.apdmWaiting() }
            if (waiting) item("customers-waiting-tip") {
                Row(
                    Modifier.Companion.padding(top = 12.dp)
                        .then(side),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Companion.CenterVertically
                ) {
                    Icon(PrilevioAiIcons.info, null, Modifier.Companion.size(13.dp), tint = PrilevioAiColors.mutedForeground)
                    Text(
                        "已加微信的客户先发，其余轮到时再搜索添加",
                        color = PrilevioAiColors.mutedForeground, fontSize = 11.sp,
                    )
                }
            }
            // Row ids share one key space with the fixed keys such as "search" and "filters".
            // Compose rejects duplicate keys, so ids must be unique and must not match those
            // strings.
            items(rows, key = { it.id }) { dto ->
                Box(
                    Modifier.Companion
                        .padding(top = if (dto === rows.first() && !waiting) 12.dp else 10.dp)
                        .then(side)
                ) {
                    // busyRow holds at most one id, so at most one row is marked busy; null marks
                    // none.
                    CustomerRow(dto, busyRow == dto.id, { onOpen(dto) }, { onAction(dto, it) })
                }
            }
            // 加载更多失败也要有东西点。
            if (customers.moreFailed) item("customers-more-failed") {
                Box(
                    Modifier.Companion.padding(top = 10.dp).fillMaxWidth()
                        .apdmPressable(onRetry, 0.6f).padding(vertical = 12.dp),
                    contentAlignment = Alignment.Companion.Center
                ) {
                    Text(
                        "没有加载出来，点此重试",
                        color = PrilevioAiColors.primary, fontSize = 13.sp, fontWeight = FontWeight.Companion.Medium
                    )
                }
            }
            // 「加载更多」按钮（仍有下一页时）。
            else if (customers.next != null) item("customers-more") {
                // While loadingMore is true the pressable is dropped, so repeated taps cannot call
                // onMore again before the page returns.
                Box(
                    Modifier.Companion.padding(top = 10.dp).fillMaxWidth()
                        // 加载中不可点。
                        .then(
                            if (!customers.loadingMore)
                                Modifier.Companion.apdmPressable(onMore, 0.6f, "加载更多")
                            else Modifier.Companion
                        )
                        .padding(vertical = 12.dp),
                    contentAlignment = Alignment.Companion.Center
                ) {
                    if (customers.loadingMore) ApdmSpinner()
                    else Text(
                        "加载更多",
                        color = PrilevioAiColors.mutedForeground, fontSize = 13.sp,
                        fontWeight = FontWeight.Companion.Medium
                    )
                }
            }
        }
    }
}

/**
 * Reading state.value during composition makes the caller recompose when the state changes.
 */
internal fun readDetailState(state: State<ApdmCampaignDetailState>) = state.value
internal fun readWritesState(state: State<ApdmWritesState>) = state.value
/**
 * Replaces the held recipient with the given one, and every reader of this state sees the new
 * value.
 */
internal fun updateRecipient(state: MutableState<ApdmCampaignRecipientViewDto?>, dto: ApdmCampaignRecipientViewDto) {
    state.value = dto
}
