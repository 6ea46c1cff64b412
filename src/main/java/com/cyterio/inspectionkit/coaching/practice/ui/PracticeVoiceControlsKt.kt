package com.cyterio.inspectionkit.coaching.practice.ui

import android.app.Activity
import android.view.View
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.coaching.practice.session.Behavior
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurn
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnState
import kotlin.math.hypot

/**
 * 按住说话手势：300ms 内抬起视为单击，交给 [onTap]；超过 300ms 仍按住则开始录音，
 * 按住期间按手指所在位置切换分区，抬起时按分区发送，否则取消本轮。
 */
internal fun Modifier.holdToTalk(
    voice: VoiceTurn,
    zone: Behavior<HoldZone>,
    holding: BooleanArray,
    keyboard: SoftwareKeyboardController?,
    focus: FocusManager,
    haptic: HapticFeedback,
    canTalk: Boolean,
    onPress: () -> Boolean,
    onTap: () -> Unit,
): Modifier = composed {
    // The gesture coroutine restarts only when voice changes, so these wrappers let it read the
    // latest flag and callbacks without cutting off a hold in progress.
    val latestCanTalk by rememberUpdatedState(canTalk)
    val press by rememberUpdatedState(onPress)
    val tap by rememberUpdatedState(onTap)
    val view = LocalView.current
    val activity = view.context as? Activity
    val origin = remember { FloatArray(2) }
    val density = LocalDensity.current
    val arcPx = with(density) { HoldToTalkLogic.ArcHeightDp.dp.toPx() }
    val minMovePx = with(density) { HoldToTalkLogic.MinMoveDp.dp.toPx() }
    this
        .onGloballyPositioned { coords ->
            val position = coords.positionInRoot()
            origin[0] = position.x
            origin[1] = position.y
        }
        .pointerInput(voice) {
            awaitEachGesture {
                // This starts even if a child already consumed the down, and consuming it keeps
                // outer handlers from reacting to the same press.
                val down = awaitFirstDown(requireUnconsumed = false)
                down.consume()
                holding[0] = false
                // 0：仍按住；1：超时前抬起；2：超时前被取消
                var lifted = 0
                // On timeout the block is abandoned and lifted stays 0, meaning the finger is
                // still down.
                withTimeoutOrNull(300L) {
                    lifted = if (waitForUpOrCancellation() == null) 2 else 1
                }
                if (lifted == 1) {
                    tap()
                    return@awaitEachGesture
                }
                if (lifted == 2) return@awaitEachGesture
                // While talking is not allowed or a turn is already active, a long press is
                // treated as a tap on lift; a cancelled gesture does nothing.
                if (!latestCanTalk || voice.state.value != VoiceTurnState.Idle) {
                    if (waitForUpOrCancellation() != null) {
                        tap()
                    }
                    return@awaitEachGesture
                }
                // This is set before press() runs, so every recording starts in the Send zone.
                zone.value = HoldZone.Send
                if (!press()) {
                    // When press() refuses, the rest of the gesture is swallowed without a tap.
                    waitForUpOrCancellation()
                    return@awaitEachGesture
                }
                holding[0] = true
                keyboard?.hide()
                focus.clearFocus()
                haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                var released = false
                while (true) {
                    // If the original pointer vanishes, released stays false and the turn is
                    // cancelled.
                    val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                    change.consume()
                    if (!change.pressed) {
                        released = true
                        break
                    }
                    val moved = hypot(
                        change.position.x - down.position.x,
                        change.position.y - down.position.y,
                    )
                    // origin is root-relative; adding rootLoc minus decorLoc shifts it into
                    // decorView space. For example, rootLoc y 40 and decorLoc y 0 add 40px.
                    val decorView: View = activity?.window?.decorView ?: view.rootView
                    val rootLoc = IntArray(2)
                    view.rootView.getLocationOnScreen(rootLoc)
                    val decorLoc = IntArray(2)
                    decorView.getLocationOnScreen(decorLoc)
                    // 把按钮内坐标换算成相对 decorView 的坐标后判定分区
                    val next = holdZoneAt(
                        origin[0] + change.position.x + rootLoc[0] - decorLoc[0],
                        origin[1] + change.position.y + rootLoc[1] - decorLoc[1],
                        moved,
                        decorView.width.toFloat(),
                        decorView.height.toFloat(),
                        arcPx,
                        minMovePx,
                    )
                    if (next != zone.value) {
                        zone.value = next
                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    }
                }
                holding[0] = false
                val outcome = HoldToTalkLogic.outcomeOf(zone.value)
                // Only a real lift in a zone with an outcome sends.
                if (released && outcome != null) {
                    voice.release(outcome)
                } else {
                    voice.cancel()
                }
            }
        }
}
