/*
 * A bottom sheet that stays inside its parent box: it turns anchor descriptions into pixel heights
 * against the parent's maximum height and hands them to AnchoredBottomSheetState. Each
 * recomposition sizes the sheet from state.heightPx. A pointer drag detector on the sheet's Column
 * feeds finger movement into state.dragBy and calls state.settle with a release velocity when the
 * finger lifts. A NestedScrollConnection lets the sheet take scroll from inner scrollable content:
 * it grows the sheet before content scrolls up and shrinks it with downward scroll that content
 * left over. A flag shared by the connection's callbacks records whether the sheet moved during
 * the current user scroll, which decides whether a downward fling settles the sheet.
 */
package com.cyterio.inspectionkit.composeUI.common.bottomsheet

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * 创建并记住 [AnchoredBottomSheetState]。
 *
 * @param initialAnchorIndex 初始锚点索引，和传入 [AnchoredBottomSheet] 的 anchors 列表对应。
 */
@Composable
fun rememberAnchoredBottomSheetState(initialAnchorIndex: Int = 0): AnchoredBottomSheetState {
    // Keyed on initialAnchorIndex, so passing a different index builds a fresh state and drops the
    // current height.
    return remember(initialAnchorIndex) {
        AnchoredBottomSheetState(initialIndex = initialAnchorIndex)
    }
}

/**
 * 通用锚点底部抽屉容器。
 *
 * - [anchors] 按父容器可用高度换算为像素后交给 [state]。
 * - 根节点应放在目标容器内，例如挂在某个 Tab 页内就只覆盖该 Tab 页。
 * - 手柄区和内容区都可作为拖动起点。
 * - 拖动过程中高度跟随手指，松手后由 [state] 按释放速度吸附锚点。
 * - 开启 [enableContentDrag] 时，内容区的嵌套滚动和 fling 会优先交给抽屉处理。
 *
 * @param state 由 [rememberAnchoredBottomSheetState] 生成的状态。
 * @param anchors 抽屉可停靠的高度锚点。
 * @param sheetModifier 作用在抽屉自身的修饰符。
 * @param containerColor 抽屉背景色。
 * @param scrimColor 全屏遮罩颜色，抽屉高于最低锚点时绘制；默认透明。
 * @param cornerRadius 顶部圆角半径。
 * @param shadowElevation 抽屉阴影高度，使用 Compose 默认阴影色。
 * @param bottomShadowElevation 底部柔化阴影高度；为 0 则不绘制。
 * @param bottomShadowColor 底部柔化阴影颜色（从透明渐到该色）。
 * @param dragHandleTouchHeight 拖动手柄区域的最小触摸高度。
 * @param enableContentDrag 是否允许直接从内容区域向上/向下拖动改变抽屉高度。内部
 * [androidx.compose.foundation.lazy.LazyColumn] 的滚动消费会交给抽屉处理。
 * @param dragHandle 拖动手柄内容，为 null 则不绘制。
 * @param onHandleClick 手柄点击回调。拖动不会触发此回调。
 * @param content 抽屉内容区，位于 Column scope，底部可用 [androidx.compose.foundation.layout.weight]。
 */
@Composable
fun AnchoredBottomSheet(
    state: AnchoredBottomSheetState,
    anchors: List<BottomSheetAnchor>,
    modifier: Modifier = Modifier,
    sheetModifier: Modifier = Modifier,
    containerColor: Color = Color.White,
    scrimColor: Color = Color.Transparent,
    cornerRadius: Dp = 24.dp,
    shadowElevation: Dp = 10.dp,
    bottomShadowElevation: Dp = 0.dp,
    bottomShadowColor: Color = Color.Black.copy(alpha = 0.12f),
    dragHandleTouchHeight: Dp = 44.dp,
    enableContentDrag: Boolean = true,
    dragHandle: (@Composable () -> Unit)? = { AnchoredBottomSheetDefaults.DragHandle() },
    onHandleClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()

    BoxWithConstraints(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        val maxHeightPx = constraints.maxHeight.toFloat()
        // Recomputed only when anchors, the parent height or density change. For example, with
        // maxHeight 2000 px, Fraction(0.5) gives 1000 px, and Fixed(300.dp) at density 3 gives 900
        // px.
        val resolvedAnchors = remember(anchors, maxHeightPx, density) {
            anchors.map { anchor ->
                val rawHeightPx = when (anchor) {
                    is BottomSheetAnchor.Fixed -> with(density) { anchor.height.toPx() }
                    is BottomSheetAnchor.Fraction -> anchor.fraction.coerceIn(0f, 1f) * maxHeightPx
                    BottomSheetAnchor.Full -> maxHeightPx
                }
                // Clamping keeps every anchor within 0..maxHeightPx, so a Fixed height taller than
                // the parent becomes the full height.
                rawHeightPx.coerceIn(0f, maxHeightPx)
            }
        }

        // Keyed on the resolved list, and lists compare by value, so a new list with equal heights
        // does not relaunch. The effect runs after composition, so the first frame uses whatever
        // anchors the state already held.
        LaunchedEffect(resolvedAnchors) {
            state.updateAnchors(resolvedAnchors)
        }

        // The 1 px tolerance, used throughout, keeps float rounding at the lowest anchor from
        // counting as raised. The scrim is emitted before the sheet, so it is drawn beneath it.
        if (scrimColor.alpha > 0f && state.heightPx > state.minHeightPx + 1f) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(scrimColor),
            )
        }

        // Rebuilding on a change of state or enableContentDrag also resets sheetConsumedUserDrag
        // to false.
        val nestedScrollConnection = remember(state, enableContentDrag) {
            object : NestedScrollConnection {
                /**
                 * Set when the sheet moves because of a user scroll, and cleared when a fling is
                 * handled. It lets a downward fling collapse the sheet only if the same gesture
                 * already dragged it.
                 */
                private var sheetConsumedUserDrag = false

                /**
                 * 作用：拦截内容上滑并优先用于抽屉扩展。
                 * 参数：available 为内容尚未消费的剩余滚动偏移。
                 * 返回：Offset(0, -consumed) 表示抽屉已经消费的向上滚动量。
                 */
                override fun onPreScroll(
                    available: Offset,
                    source: NestedScrollSource,
                ): Offset {
                    // Only finger-driven scroll moves the sheet; scroll driven by a fling goes to
                    // the content untouched.
                    if (!enableContentDrag || source != NestedScrollSource.UserInput) {
                        return Offset.Zero
                    }
                    // Negative y is upward finger motion. It is taken only while the sheet can
                    // still grow.
                    if (available.y >= 0f || state.heightPx >= state.maxHeightPx - 1f) {
                        return Offset.Zero
                    }
                    // dragBy takes a height change, so the scroll delta is negated going in and
                    // its result negated coming out. For example, available.y = -30 gives
                    // dragBy(30); if that reports 10, Offset(0, -10) is returned and the content
                    // still receives -20.
                    val consumedDownDistance = state.dragBy(-available.y)
                    if (consumedDownDistance == 0f) return Offset.Zero
                    sheetConsumedUserDrag = true
                    return Offset(0f, -consumedDownDistance)
                }

                /**
                 * 作用：把内容下滑优先用于收缩抽屉。
                 * 参数：available 为内容消费后剩余的下拉偏移。
                 * 返回：Offset(0, -consumed) 表示抽屉已经消费的下拉量。
                 */
                override fun onPostScroll(
                    consumed: Offset,
                    available: Offset,
                    source: NestedScrollSource,
                ): Offset {
                    if (!enableContentDrag || source != NestedScrollSource.UserInput) {
                        return Offset.Zero
                    }
                    // Post-scroll sees only what the content could not use, so a list scrolls back
                    // to its top before the sheet starts shrinking.
                    if (available.y <= 0f || state.heightPx <= state.minHeightPx + 1f) {
                        return Offset.Zero
                    }
                    val consumedDownDistance = state.dragBy(-available.y)
                    if (consumedDownDistance == 0f) return Offset.Zero
                    sheetConsumedUserDrag = true
                    return Offset(0f, -consumedDownDistance)
                }

                /**
                 * 作用：在子元素 fling 开始前按速度方向让抽屉吸附锚点。
                 * 参数：available 为子元素 fling 前的可用速度。
                 * 返回：抽屉消费的速度，或 Velocity.Zero 表示抽屉不消费。
                 */
                override suspend fun onPreFling(available: Velocity): Velocity {
                    if (!enableContentDrag) return Velocity.Zero
                    // An upward fling while the sheet is below its top takes the whole velocity,
                    // so the list does not fling at all.
                    if (available.y < 0f && state.heightPx < state.maxHeightPx - 1f) {
                        sheetConsumedUserDrag = false
                        state.settle(available.y)
                        return available
                    }
                    // A downward fling settles the sheet only if this gesture already moved it;
                    // otherwise the list keeps its own fling.
                    if (available.y > 0f && sheetConsumedUserDrag && state.heightPx > state.minHeightPx + 1f) {
                        sheetConsumedUserDrag = false
                        state.settle(available.y)
                        return available
                    }
                    return Velocity.Zero
                }

                /**
                 * 作用：内容消费完滚动后按锚点吸附抽屉。
                 * 参数：available 为嵌套链最终剩余速度。
                 * 返回：抽屉消费的速度，或 Velocity.Zero 表示无需消费。
                 */
                override suspend fun onPostFling(
                    consumed: Velocity,
                    available: Velocity,
                ): Velocity {
                    if (!enableContentDrag) return Velocity.Zero

                    val isProgrammaticFling = available.y < 0f
                    val isCollapseFling = available.y > 0f
                    val mayHaveUnfinishedTarget = sheetConsumedUserDrag &&
                        state.heightPx > state.minHeightPx + 1f &&
                        state.heightPx < state.maxHeightPx - 1f
                    // Negative leftover velocity settles whenever the sheet is below max. Positive
                    // velocity settles only after the sheet was dragged and is above min. Zero
                    // velocity settles only a sheet left between min and max by a user drag.
                    val shouldHandleVelocity = when {
                        isProgrammaticFling -> state.heightPx < state.maxHeightPx - 1f
                        isCollapseFling -> sheetConsumedUserDrag &&
                            state.heightPx > state.minHeightPx + 1f
                        else -> mayHaveUnfinishedTarget
                    }

                    // Cleared before returning so the next gesture starts without a stale flag.
                    sheetConsumedUserDrag = false
                    return if (shouldHandleVelocity) {
                        state.settle(available.y)
                        available
                    } else {
                        Velocity.Zero
                    }
                }
            }
        }

        val currentHeightDp = with(density) { state.heightPx.toDp() }

        val shape = RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius)
        // The shadow is drawn with clip = false before clip(shape), so it falls outside the
        // rounded outline. The background comes after the clip, so it takes the rounded corners.
        AnchoredBottomSheetGestureHost(
            state = state,
            scope = scope,
            connection = nestedScrollConnection,
            modifier = sheetModifier
                .fillMaxWidth()
                .height(currentHeightDp)
                .shadow(
                    elevation = shadowElevation,
                    shape = shape,
                    clip = false,
                )
                .clip(shape)
                .background(containerColor),
        ) {
            if (dragHandle != null) {
                // indication = null gives the handle no ripple. The clickable is disabled when
                // onHandleClick is null, so taps do nothing then.
                val handleInteractionSource = remember { MutableInteractionSource() }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = dragHandleTouchHeight)
                        .clickable(
                            interactionSource = handleInteractionSource,
                            indication = null,
                            enabled = onHandleClick != null,
                            onClick = { onHandleClick?.invoke() },
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    dragHandle()
                }
            }

            // Content follows the handle in the same Column, so any weight modifier shares the
            // height left below the handle.
            content()
        }

        // Emitted after the sheet, so the gradient draws over its bottom edge.
        if (bottomShadowElevation > 0.dp) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(bottomShadowElevation)
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(Color.Transparent, bottomShadowColor),
                        ),
                    ),
            )
        }
    }
}

/**
 * pointerInput is keyed on state, so a new state restarts the detector. The three variables below
 * outlive each gesture and are reset in onDragStart.
 */
private fun Modifier.anchoredBottomSheetDrag(
    state: AnchoredBottomSheetState,
    scope: CoroutineScope,
): Modifier = pointerInput(state) {
    var velocityTracker = VelocityTracker()
    var dragStartedAtMillis = 0L
    var totalDragDistancePx = 0f

    // onDragStart stops any running settle animation so the finger takes over immediately. A
    // downward dragAmount is positive, so dragBy(-dragAmount) shrinks the sheet.
    // totalDragDistancePx is signed, so back-and-forth motion cancels out. A cancelled drag
    // settles with no velocity.
    detectVerticalDragGestures(
        onDragStart = { startOffset ->
            velocityTracker = VelocityTracker()
            dragStartedAtMillis = SystemClock.uptimeMillis()
            totalDragDistancePx = 0f
            velocityTracker.addPosition(dragStartedAtMillis, startOffset)
            scope.launch { state.stop() }
        },
        onDragEnd = {
            val endMillis = SystemClock.uptimeMillis()
            val trackerVelocityPxSeconds = velocityTracker.calculateVelocity().y
            val durationMillis = (endMillis - dragStartedAtMillis).coerceAtLeast(1L)
            val averageDragVelocityPxSeconds =
                totalDragDistancePx / durationMillis.toFloat() * 1000f
            val releaseVelocityPxSeconds = if (
                abs(trackerVelocityPxSeconds) >= abs(averageDragVelocityPxSeconds)
            ) {
                // The larger of the tracker velocity and the whole-drag average is used. For
                // example, moving 300 px in 200 ms averages 1500 px/s; if the finger slowed and
                // the tracker reads 200 px/s, 1500 is used. The duration is held at 1 ms or more
                // to avoid dividing by zero.
                trackerVelocityPxSeconds
            } else {
                averageDragVelocityPxSeconds
            }
            scope.launch { state.settle(releaseVelocityPxSeconds) }
        },
        onDragCancel = {
            scope.launch { state.settle() }
        },
        onVerticalDrag = { change, dragAmount ->
            totalDragDistancePx += dragAmount
            velocityTracker.addPosition(change.uptimeMillis, change.position)
            state.dragBy(-dragAmount)
        },
    )
}

/**
 * 在 Column 上挂载嵌套滚动连接与拖动手势，手柄区和内容区共用同一手势入口。
 */
@Composable
private fun AnchoredBottomSheetGestureHost(
    state: AnchoredBottomSheetState,
    scope: CoroutineScope,
    connection: NestedScrollConnection,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Both handle and content sit inside this one Column, so a drag starting anywhere on the sheet
    // reaches the same detector.
    Column(
        modifier = modifier
            .nestedScroll(connection)
            .anchoredBottomSheetDrag(state = state, scope = scope),
        content = content,
    )
}

/**
 * [AnchoredBottomSheet] 的默认组件。
 */
object AnchoredBottomSheetDefaults {
    /** 默认拖动手柄：圆角条；未指定 [tint] 时使用半透明灰色。 */
    @Composable
    fun DragHandle(tint: Color = Color.Unspecified) {
        // Unspecified tint falls back to gray at 20% alpha.
        val resolvedTint = if (tint == Color.Unspecified) {
            val defaultHandleAlpha = 0.2f
            Color.Gray.copy(alpha = defaultHandleAlpha)
        } else {
            tint
        }
        // The bar is 6 dp tall with 8 dp above and below, 22 dp in all, centred inside the
        // handle's touch area of at least 44 dp.
        Box(
            modifier = Modifier
                .padding(vertical = 8.dp)
                .size(width = 48.dp, height = 6.dp)
                .background(
                    color = resolvedTint,
                    shape = RoundedCornerShape(3.dp),
                ),
        )
    }
}
