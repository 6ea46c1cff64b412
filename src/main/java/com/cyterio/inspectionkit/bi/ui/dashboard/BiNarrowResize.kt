package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.cyterio.inspectionkit.bi.domain.BiCardView
import com.cyterio.inspectionkit.bi.domain.chart.biRowsHeight
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val kHoldMs = 250L

/**
 * Footer resize handle for narrow cards: a centered 64×18dp touch target holding a 36×4dp pill.
 * The gesture runs under [BiHoldConfiguration] provided as the view configuration.
 */
@Composable
fun NarrowResizeHandle(
    title: String,
    onMove: (Double) -> Unit,
    onEnd: (Double) -> Unit,
    onCancel: () -> Unit,
) {
    // pointerInput is keyed on Unit and never restarts, so callbacks are read through state to
    // pick up the latest ones.
    val onMoveState = rememberUpdatedState(onMove)
    val onEndState = rememberUpdatedState(onEnd)
    val onCancelState = rememberUpdatedState(onCancel)
    val density = LocalDensity.current
    val base = LocalViewConfiguration.current
    // Remembered per base configuration so the same instance is provided on each recomposition.
    val config = remember(base) { BiHoldConfiguration(base) }
    CompositionLocalProvider(LocalViewConfiguration provides config) {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Box(
                Modifier
                    .size(64.dp, 18.dp)
                    .semantics {
                        contentDescription = "$title 高度调节"
                    }
                    .pointerInput(Unit) {
                        // A fixed 8dp slop, measured as straight-line distance, so a sideways move
                        // also engages the drag.
                        val touchSlop = with(density) { 8.dp.toPx() }
                        val slopSq = touchSlop * touchSlop
                        awaitEachGesture {
                            // Moves report the vertical offset from the touch-down point once the
                            // slop is crossed; losing the pointer mid-drag cancels instead of ending.
                            var cancelled = false
                            // A down already consumed by a child does not start a resize.
                            val down = awaitFirstDown(requireUnconsumed = true)
                            val pointerId = down.id
                            val down0 = down.position
                            var accumulated = 0f
                            var engaged = false
                            while (true) {
                                val event = awaitPointerEvent()
                                // If the tracked pointer is gone from the event, the drag counts
                                // as cancelled rather than ended.
                                val change = event.changes.firstOrNull { it.id == pointerId }
                                if (change == null) {
                                    cancelled = true
                                    break
                                }
                                if (!change.pressed) break
                                val d = change.position - down0
                                if (!engaged) {
                                    if (d.x * d.x + d.y * d.y >= slopSq) {
                                        engaged = true
                                    } else {
                                        // Before the slop is crossed nothing is reported or
                                        // consumed, so the parent can still scroll.
                                        continue
                                    }
                                }
                                // The offset is measured from the touch-down point, not the last
                                // event, so the first report already includes the slop distance.
                                accumulated = d.y
                                onMoveState.value(accumulated.toDouble())
                                change.consume()
                            }
                            // A tap that never crosses the slop calls neither end nor cancel.
                            if (engaged) {
                                if (cancelled) onCancelState.value() else onEndState.value(accumulated.toDouble())
                            }
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                Box(Modifier.size(36.dp, 4.dp).background(PrilevioAiColors.border, RoundedCornerShape(2.dp)))
            }
        }
    }
}

/**
 * Renders a card at its shown height and, when resizing is supported, gives it the drag handle as
 * footer plus a dashed target-height outline during a drag.
 * `renderCard(card, height, footer, onMeasured)`; [onMeasured] reports the card's measured height,
 * which the drag starts from when no height is shown.
 */
@Composable
fun StackedItem(
    card: BiCardView,
    stored: Int?,
    height: Int?,
    onResize: (suspend (chartId: String, rows: Int) -> Boolean)?,
    renderCard: @Composable (card: BiCardView, height: Int?, footer: (@Composable () -> Unit)?, onMeasured: (Int) -> Unit) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Live drag target height, shown as the dashed outline.
    val pendingHeight = remember { mutableStateOf<Int?>(null) }
    // Holds the row count being saved together with the token of the attempt that set it; while it
    // is set, its rows decide the shown height instead of the height passed in.
    val pending = remember { mutableStateOf<Pair<Int, Int>?>(null) } // rows to attempt token
    // Bumped on every real resize, so a later drag supersedes the cleanup of an earlier,
    // still-running save.
    val token = remember { mutableStateOf(0) }
    // Last height reported by the card via onMeasured.
    val measuredHeight = remember { mutableStateOf(0) }

    val activePending = pending.value
    // A pending save takes precedence, so the card does not snap back while the store catches up.
    val displayedHeight = if (activePending != null) biRowsHeight(activePending.first) else height
    val startHeight = biResizeStart(displayedHeight, measuredHeight.value).toDouble()

    // Read through state so the remembered footer sees the latest values.
    val currentStored = rememberUpdatedState(stored)
    val currentOnResize = rememberUpdatedState(onResize)
    val startState = rememberUpdatedState(startHeight)

    // Footer handle, only when resizing is supported.
    val canResize = onResize != null
    // Keyed only on resize support and card identity; the callbacks inside read the current stored
    // rows, save function and start height through state, so the handle keeps its gesture across
    // recompositions.
    val footer: (@Composable () -> Unit)? = remember(canResize, card.id, card.title) {
        if (!canResize) null else {
            {
                // Height never drops below 64. Rows are the target height over 64, rounded: start
                // 192 dragged up by 40 gives 152, so 2 rows. Ending on the stored row count saves
                // nothing.
                NarrowResizeHandle(
                    title = card.title,
                    onMove = { ty -> pendingHeight.value = max(64, (startState.value + ty).roundToInt()) },
                    onEnd = { ty ->
                        val next = max(64.0, startState.value + ty)
                        pendingHeight.value = null
                        val newRows = (next / 64.0).roundToInt()
                        val previous = currentStored.value
                        if (previous == newRows) return@NarrowResizeHandle
                        token.value += 1
                        // Show the new row count until the store confirms it.
                        val myToken = token.value
                        pending.value = Pair(newRows, myToken)
                        scope.launch {
                            // A failed or missing save clears the guard at once so the card falls
                            // back to the height passed in; a successful one keeps the new rows
                            // shown for 8 seconds so the store has time to report them.
                            val saved = currentOnResize.value?.invoke(card.id, newRows) ?: false
                            if (saved == true) {
                                delay(8000)
                                // Clear the guard only if this is still the latest attempt.
                                if (pending.value?.second == myToken) pending.value = null
                            } else {
                                // Clear the guard only if this is still the latest attempt.
                                if (pending.value?.second == myToken) pending.value = null
                            }
                        }
                    },
                    onCancel = { pendingHeight.value = null },
                )
            }
        }
    }

    // Raise the item above sibling rows while the drag outline is shown.
    Box(
        modifier = if (pendingHeight.value != null) Modifier.zIndex(1f) else Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The measured height is where a drag starts when no height is shown.
        renderCard(card, displayedHeight, footer) { measuredHeight.value = it }
        val outline = pendingHeight.value
        // Dashed target-height box during the drag.
        if (outline != null) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .layout { measurable, constraints ->
                        val px = outline.dp.roundToPx()
                        // Forces the outline to exactly the target height, whatever the parent
                        // allows.
                        val fixed = measurable.measure(constraints.copy(minHeight = px, maxHeight = px))
                        // The dashed box is an absolutely-positioned guide: report ZERO height so
                        // it does not add to the stack's layout height (which would push the real
                        // card down and inflate the scroll). It only paints, spilling below.
                        layout(fixed.width, 0) { fixed.placeRelative(0, 0) }
                    }
                    .background(tint(PrilevioAiColors.primary, 0.06f), RoundedCornerShape(14.dp))
                    .drawBehind {
                        drawRoundRect(
                            color = PrilevioAiColors.primary,
                            cornerRadius = CornerRadius(14.dp.toPx()),
                            style = Stroke(
                                width = 2.dp.toPx(),
                                pathEffect = PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 4.dp.toPx())),
                            ),
                        )
                    },
            )
        }
    }
}

/** Height for a stored row count, or null when none is stored. */
fun biStackedHeight(stored: Int?): Int? = stored?.let { biRowsHeight(it) }

/** The drag's starting height: the shown height, or the measured height when none is shown. */
fun biResizeStart(shown: Int?, measured: Int): Int = shown ?: measured
