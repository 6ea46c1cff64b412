/*
 * Shows a tall bottom panel listing a plan's audience customers, loaded page by page from a
 * repository using a cursor (the plate after which the next page starts). PlanAudienceListSheet
 * keeps the list, the cursor, the loading and failure flags and a generation counter, all reset
 * when messageId changes. One effect clears the list and loads the first page whenever messageId
 * or visible changes. A second effect watches the scroll position and asks for the next page once
 * the last item is on screen. read stops overlapping requests and drops responses from an older
 * generation; CustomerRow draws one entry.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.data.ApdmPlanAudienceListEntryDto
import com.cyterio.inspectionkit.apdm.data.ApdmPlanRepository
import com.cyterio.inspectionkit.apdm.domain.sampleFacts
import com.cyterio.inspectionkit.apdm.ui.components.ApdmBottomPanel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPanelHeight
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.apdm.ui.components.ApdmTag
import com.cyterio.inspectionkit.apdm.ui.components.bottomBorder
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch


/**
 * 方案受众全量列表。
 *
 * 左上角后退关闭，未关闭时连续分页加载 [ApdmPlanRepository.planAudience]。
 */
@Composable
fun PlanAudienceListSheet(
    messageId: String,
    onClose: () -> Unit,
    visible: Boolean = true,
    repository: ApdmPlanRepository? = null,
) {
    var customers by remember(messageId) { mutableStateOf<List<ApdmPlanAudienceListEntryDto>>(emptyList()) }
    var next by remember(messageId) { mutableStateOf<String?>(null) }
    var loading by remember(messageId) { mutableStateOf(true) }
    var failed by remember(messageId) { mutableStateOf(false) }
    // Each reset increments this counter, and read records it before calling the repository. For
    // example, a read starts at generation 1, then the sheet is hidden and the counter becomes 2;
    // the reply then arrives, 1 != 2, and nothing is written.
    var generation by remember(messageId) { mutableIntStateOf(0) }
    var reading by remember(messageId) { mutableStateOf(false) }
    // The holder means a read always uses the repository from the latest recomposition, even
    // inside a coroutine that started earlier; a null parameter falls back to
    // defaultPlanAudienceRepository.
    val repo = rememberUpdatedState(repository ?: defaultPlanAudienceRepository)
    val scope = rememberCoroutineScope()

    // A null afterPlate loads the first page and replaces the list; any other value appends the
    // page to the current customers.
    suspend fun read(afterPlate: String?) {
        // This flag is cleared in finally only when the generation still matches, so after a reset
        // the effect below has to clear it, or the next session could never load.
        if (reading) return
        val gen = generation
        reading = true
        loading = true
        failed = false
        try {
            val dto = repo.value.planAudience(messageId, afterPlate)
            // A newer load has started since this request; drop the stale page.
            if (gen == generation) {
                customers = if (afterPlate != null) customers + dto.customerList else dto.customerList
                next = dto.nextAfterPlate
                failed = false
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("Apdm", "APDM plan audience list failed", e)
            if (gen == generation) failed = true
        } finally {
            // If a newer generation has started, loading and reading now belong to that session's
            // read, so they are left alone.
            if (gen == generation) {
                loading = false
                reading = false
            }
        }
    }

    // This runs on first composition and on each change of messageId or visible. Hiding the sheet
    // still increments the generation, so any page request already in flight is dropped when it
    // returns.
    LaunchedEffect(messageId, visible) {
        generation += 1
        reading = false
        if (!visible) return@LaunchedEffect
        customers = emptyList()
        next = null
        // The first page loads inside this effect's coroutine, so a change of key cancels it.
        read(null)
    }

    val listState = rememberLazyListState()
    // The keys restart the collector whenever next, loading or failed changes, so its checks
    // always read fresh values. The flow emits true when the last visible index reaches the last
    // item index. For example, 20 customers plus the footer give 21 items, so it emits true when
    // index 20 is visible.
    LaunchedEffect(listState, next, loading, failed) {
        snapshotFlow {
            val info = listState.layoutInfo
            val lastVisible = info.visibleItemsInfo.lastOrNull()?.index ?: -1
            lastVisible >= info.totalItemsCount - 1
        }
            .distinctUntilChanged()
            .filter { it }
            .collect {
                val after = next
                if (after != null && !loading && !failed) {
                    // The read runs in the composition scope, not in this collector, because read
                    // sets loading to true at once. That restarts this effect and would otherwise
                    // cancel the request it just started.
                    scope.launch { read(after) }
                }
            }
    }

    ApdmBottomPanel(
        visible = visible,
        onClose = onClose,
        height = ApdmPanelHeight.Tall,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(PrilevioAiColors.card)
                    .bottomBorder()
                    .padding(horizontal = 12.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The back chevron in the header is the panel's close control and calls onClose.
            Box(
                modifier =
                    Modifier
                        .apdmPressable(onClick = onClose, label = "关闭")
                        .padding(2.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Icon(
                    PrilevioAiIcons.chevronLeft,
                    null,
                    modifier = Modifier.size(22.dp),
                    tint = PrilevioAiColors.foreground,
                )
            }
            Text(
                "目标客户",
                modifier = Modifier.weight(1f),
                color = PrilevioAiColors.foreground,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        LazyColumn(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(PrilevioAiColors.background),
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        ) {
            // This placeholder shows only while the very first page is pending and nothing has
            // arrived yet.
            if (customers.isEmpty() && loading) {
                item {
                    Text(
                        "正在加载客户…",
                        modifier = Modifier.fillMaxWidth().padding(vertical = 36.dp, horizontal = 24.dp),
                        color = PrilevioAiColors.mutedForeground,
                        fontSize = 14.sp,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    )
                }
            }
            // The key adds the index to the plate, so the same plate appearing twice across pages
            // still gives distinct keys.
            itemsIndexed(customers, key = { i, c -> "${c.licensePlateNo}#$i" }) { index, entry ->
                CustomerRow(entry = entry, striped = index % 2 == 1)
            }
            // An empty, settled list shows a failure message or a no-audience message, depending
            // on failed.
            if (customers.isEmpty() && !loading) {
                item {
                    Text(
                        if (failed) "客户列表加载失败" else "方案暂无受众",
                        modifier = Modifier.fillMaxWidth().padding(vertical = 36.dp, horizontal = 24.dp),
                        color = PrilevioAiColors.mutedForeground,
                        fontSize = 14.sp,
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                    )
                }
            }
            // The footer is always present, so the scroll check always has a last item to reach.
            item {
                // Tapping the footer after a failure retries the last page.
                val retry = if (failed) Modifier.clickable { scope.launch { read(next) } } else Modifier
                // When the first page failed, next is still null, so the retry reloads the first
                // page and replaces the list instead of appending.
                Box(Modifier.fillMaxWidth().then(retry).padding(vertical = 18.dp), contentAlignment = Alignment.Center) {
                    Text(
                        when {
                            // The finished case is checked first, so a non-empty list with no
                            // cursor reads as fully loaded even while loading is set.
                            customers.isNotEmpty() && next == null -> "— 已全部加载 —"
                            loading -> "正在加载更多客户…"
                            failed -> "客户列表加载失败"
                            else -> "— 已全部加载 —"
                        },
                        color = PrilevioAiColors.mutedForeground,
                        fontSize = 12.sp,
                    )
                }
            }
        }
    }
}

/**
 * Renders one audience entry as a striped, rounded row. Entries with exclusion reasons are dimmed,
 * list their reasons and carry an excluded tag; other entries show sampled facts.
 */
@Composable
internal fun CustomerRow(entry: ApdmPlanAudienceListEntryDto, striped: Boolean) {
    // Any non-empty reason list marks the row as excluded. Its reasons are labelled through
    // CustomerDetailLabel and joined with 、; otherwise the detail comes from sampleFacts.
    val excluded = entry.excludedReasons.isNotEmpty()
    val detail =
        if (excluded) {
            entry.excludedReasons.joinToString("、", transform = CustomerDetailLabel)
        } else {
            sampleFacts(entry.facts)
        }
    // The background is applied before alpha, so the dimming of excluded rows fades the text and
    // tag but not the stripe colour.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(if (striped) PrilevioAiColors.muted else PrilevioAiColors.card)
                .alpha(if (excluded) 0.6f else 1f)
                .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // A customer name is added only if it is non-blank after trimming. For example, plate "A1"
        // with name "  " gives just "A1", and the name "Li" gives "A1 · Li".
        val title =
            listOfNotNull(entry.licensePlateNo, entry.facts?.customerName?.trim()?.takeIf { it.isNotEmpty() })
                .joinToString(" · ")
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
            Text(
                title,
                color = PrilevioAiColors.foreground,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // An empty detail string leaves the row with the title line only.
            if (detail.isNotEmpty()) {
                Text(
                    detail,
                    color = PrilevioAiColors.mutedForeground,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // Exclusion takes precedence, so an excluded entry never shows the confirmed tag even when
        // knownReachable is true.
        if (excluded) {
            ApdmTag("已排除", PrilevioAiColors.mutedForeground, round = true)
        } else if (entry.knownReachable) {
            ApdmTag("已确认", PrilevioAiColors.green, round = true)
        }
    }
}
