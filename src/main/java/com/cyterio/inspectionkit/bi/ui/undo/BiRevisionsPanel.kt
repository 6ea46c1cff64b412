/*
 * Shows a bottom panel listing dashboard revisions, fetched through the caller's suspend `load`
 * lambda whenever the panel is visible. A private `RevisionsState` value drives what the body
 * shows: a loading card, a retry control or the list of rows. Each row gets its title, facts and
 * trailing action from the `biRevision*` helpers, with the action chosen against the current
 * `revision`. Undo and close are only forwarded to the caller; the panel changes no data itself.
 */
package com.cyterio.inspectionkit.bi.ui.undo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.cyterio.inspectionkit.apdm.ui.components.ApdmBottomPanel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPanelHeight
import com.cyterio.inspectionkit.bi.domain.BiDashboardRevisionView
import com.cyterio.inspectionkit.bi.ui.BiRevisionAction
import com.cyterio.inspectionkit.bi.ui.biRevisionAction
import com.cyterio.inspectionkit.bi.ui.biRevisionFacts
import com.cyterio.inspectionkit.bi.ui.biRevisionTitle
import com.cyterio.inspectionkit.bi.ui.components.BiButton
import com.cyterio.inspectionkit.bi.ui.components.BiRetry
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardLoading

import kotlinx.coroutines.CancellationException

@Composable
fun BiRevisionsPanel(
    visible: Boolean,
    revision: Int,
    load: suspend () -> List<BiDashboardRevisionView>,
    onUndo: () -> Unit,
    onClose: () -> Unit,
) {
    val rpx = rememberBiRpx()
    // Starts as Loading, so the first time the panel opens it shows the loading card rather than
    // an empty list.
    var state by remember { mutableStateOf<RevisionsState>(RevisionsState.Loading) }
    // Its value is never shown; bumping it only changes a key of the effect below, which makes the
    // load run again.
    var reload by remember { mutableStateOf(0) }

    // Loaded when the panel opens, and again on revision change or retry.
    LaunchedEffect(visible, revision, reload) {
        // When the panel hides, the keys change and any running load is cancelled; this early
        // return keeps a hidden panel from fetching.
        if (!visible) return@LaunchedEffect
        // Going back to Loading means a retry or a new revision shows the loading card instead of
        // the old list while the fetch runs.
        state = RevisionsState.Loading
        state = try {
            RevisionsState.Ready(load())
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a key change or leaving composition ends the coroutine
            // instead of being recorded as a failure.
            throw e
        } catch (_: Throwable) {
            // Any other error turns into the retry state.
            RevisionsState.Failed
        }
    }

    // Caps the panel at 74% of the screen height, e.g. 800dp of screen gives 592dp; past that, the
    // list scrolls.
    val maxPanelHeight = (LocalConfiguration.current.screenHeightDp * 0.74f).dp
    ApdmBottomPanel(
        visible = visible,
        onClose = onClose,
        height = ApdmPanelHeight.FitContent,
    ) {
        Column(
            modifier = Modifier
                .heightIn(max = maxPanelHeight)
                .padding(rpx.dp(24)),
            verticalArrangement = Arrangement.spacedBy(rpx.dp(12)),
        ) {
            Text(
                text = "修改记录",
                color = PrilevioAiColors.foreground,
                fontSize = rpx.sp(15),
                fontWeight = FontWeight.Medium,
            )
            Text(
                text = "可以撤销最近一次修改；撤销本身也会记一条，再撤销一次即可恢复。",
                color = PrilevioAiColors.mutedForeground,
                fontSize = rpx.sp(12),
            )
            when (val s = state) {
                RevisionsState.Loading -> CardLoading("正在读取记录…")
                RevisionsState.Failed -> BiRetry(onRetry = { reload++ })
                is RevisionsState.Ready -> {
                    // Only the list scrolls, so the two header texts stay in view above it.
                    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                        // All rows share the same `onUndo` with no argument, so the caller, not
                        // the row, decides what gets undone.
                        for (view in s.items) RevisionRow(view, revision, onUndo)
                    }
                }
                else -> Unit
            }
        }
    }
}

@Composable
private fun RevisionRow(view: BiDashboardRevisionView, revision: Int, onUndo: () -> Unit) {
    val rpx = rememberBiRpx()
    // The colour is read during composition and captured, because the draw lambda cannot read
    // composition locals.
    val border = PrilevioAiColors.border
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // Sits before the padding in the chain, so the divider lies on the row's outer
                // bottom edge and spans its full width.
                drawLine(
                    color = border,
                    start = Offset(0f, size.height - 0.5f),
                    end = Offset(size.width, size.height - 0.5f),
                    strokeWidth = 1.dp.toPx(),
                )
            }
            .padding(vertical = rpx.dp(10)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(rpx.dp(12)),
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(rpx.dp(2)),
        ) {
            Text(
                text = biRevisionTitle(view),
                color = PrilevioAiColors.foreground,
                fontSize = rpx.sp(13),
            )
            Text(
                text = biRevisionFacts(view),
                color = PrilevioAiColors.mutedForeground,
                fontSize = rpx.sp(11),
            )
        }
        // The helper picks the action from the view and the current revision; a null result leaves
        // the row without one.
        when (biRevisionAction(view, revision)) {
            BiRevisionAction.Undo -> BiButton(text = "撤销", onClick = onUndo)
            BiRevisionAction.Current -> Text("当前", color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(11))
            null -> Unit
            else -> Unit
        }
    }
}
