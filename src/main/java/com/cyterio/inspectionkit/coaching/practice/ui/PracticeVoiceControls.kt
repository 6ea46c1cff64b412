/*
 * Hold-to-talk voice input for a practice session, from the press on the talk button to a
 * full-screen overlay and a transcript editor. holdToTalk reads the pointer. A quick lift becomes
 * a tap, and a longer hold starts a turn through onPress. While the turn records, each move is
 * mapped by holdZoneAt to Send, Cancel or Edit and written into a shared zone Behavior.
 * VoiceHoldOverlay collects that zone, and the level Behavior, to light the matching target. On
 * lift the last zone decides whether the VoiceTurn is released or cancelled. Both dialogs call
 * edgeToEdgeDialogWindow so they cover the whole screen, system bars included.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.coaching.practice.session.Behavior
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurn
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnOutcome
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnState
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnVia
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

private val Dark = Color(0xFF2C2C2E)
/**
 * Fill for the send arc when it is not lit, and for the caption box while the finger is over
 * Cancel.
 */
internal val HoldArcDark = Color(0xFF56565B)
private val Light = Color(0xFFE5E5EA)
/**
 * Text colour of the pills and the bottom prompt when they are not the selected zone.
 */
internal val Grey = Color(0xFF8E8E93)

/**
 * Arc height in dp used only by the overlay, both to draw the send arc and to lift the pills above
 * it.
 */
private val arcHeightDp: Int get() = 150

/**
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity. It returns null
 * as soon as a context is neither an Activity nor a wrapper.
 */
private fun Context.voiceActivity(): Activity? {
    var c = this
    while (c !is Activity) c = (c as? ContextWrapper ?: return null).baseContext
    return c
}

/** Makes a dialog window full-screen and draw under transparent system bars. */
internal fun edgeToEdgeDialogWindow(window: Window) {
    // Without this the framework would inset the dialog content away from the status and
    // navigation bars.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    // 0 is a fully transparent colour, so the scrim behind the dialog shows through both bars.
    window.statusBarColor = 0
    window.navigationBarColor = 0
    val attributes = window.attributes
    attributes.gravity = Gravity.TOP or Gravity.START
    attributes.width = WindowManager.LayoutParams.MATCH_PARENT
    attributes.height = WindowManager.LayoutParams.MATCH_PARENT
    // From API 30 the window would otherwise fit itself to system insets and fail to reach the
    // screen edges.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        attributes.fitInsetsTypes = 0
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Lets the window draw into a display cutout, so the scrim has no uncovered strip around a
        // notch.
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
    // The attributes object is a copy, so the edits take effect only once it is assigned back.
    window.attributes = attributes
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Stops the system from adding its own contrast scrim behind the transparent bars.
        window.isNavigationBarContrastEnforced = false
        window.isStatusBarContrastEnforced = false
    }
    val insetsController = WindowCompat.getInsetsController(window, window.decorView)
    // False means light system bar icons, which stay readable on the dark scrim.
    insetsController.isAppearanceLightStatusBars = false
    insetsController.isAppearanceLightNavigationBars = false
}

/**
 * Zone under the finger: too little movement or the bottom arc sends, otherwise the left half
 * cancels and the right half edits.
 */
internal fun holdZoneAt(
    x: Float,
    y: Float,
    moved: Float,
    width: Float,
    height: Float,
    arcHeight: Float,
    minMove: Float,
): HoldZone {
    // Example: with height 2000 px and arcHeight 450 px, any y from 1550 px down sends, wherever x
    // is.
    val inSendArc = y >= height - arcHeight
    if (inSendArc || moved < minMove) return HoldZone.Send
    // Example: with width 1080 px, x = 300 after enough drag falls in the left half and gives
    // Cancel, while x = 800 gives Edit.
    val leftHalf = x < (width / 2f)
    return if (leftHalf) HoldZone.Cancel else HoldZone.Edit
}

/**
 * Hold-to-talk as a modifier on the talk button. While a hold runs, the zone under the finger is
 * published to [zone].
 *
 * 按住说话手势：300ms 内抬起视为单击，交给 [onTap]；超过 300ms 仍按住则开始录音，
 * 按住期间按手指所在位置切换分区，抬起时按分区发送，否则取消本轮。
 */
internal fun Modifier.holdToTalk(
    voice: VoiceTurn,
    zone: Behavior<HoldZone>,
    canTalk: Boolean,
    onPress: () -> Boolean,
    onTap: () -> Unit,
): Modifier = composed {
    // The pointerInput block restarts only when voice changes, so these wrappers let a running
    // gesture see the latest canTalk and callbacks.
    val canTalkState by rememberUpdatedState(canTalk)
    val onPressState by rememberUpdatedState(onPress)
    val onTapState by rememberUpdatedState(onTap)
    val kb = LocalSoftwareKeyboardController.current
    val focus = LocalFocusManager.current
    val haptic = LocalHapticFeedback.current
    val density = LocalDensity.current
    val view = LocalView.current
    // May be null when no Activity is found. In that case the window-level keyboard hide below is
    // skipped.
    val activity = LocalContext.current.voiceActivity()
    // 150 = arc height, 24 = minimum drag before cancel/edit can be chosen.
    val arcHeightPx = with(density) { HoldToTalkLogic.ArcHeightDp.dp.toPx() }
    val cancelMinMovePx = with(density) { HoldToTalkLogic.MinMoveDp.dp.toPx() }
    // A one-element array shared by the gesture coroutine and onDispose, so whichever ends the
    // turn first clears it and the other does not end it a second time.
    val pressed = remember { booleanArrayOf(false) }
    // Pointer positions are local to the button. Adding this origin turns them into window
    // coordinates, which holdZoneAt compares against the root view's size.
    val origin = remember { floatArrayOf(0f, 0f) } // button position in the window, updated on layout

    // End a hold that is still running when the button leaves composition.
    DisposableEffect(voice) {
        onDispose {
            if (pressed[0]) {
                pressed[0] = false
                voice.cancel()
            }
        }
    }

    // Runs before pointerInput in the chain, so origin already holds the button's window position
    // when a gesture reads it.
    onGloballyPositioned { coords ->
        val position = coords.positionInWindow()
        origin[0] = position.x
        origin[1] = position.y
    }.pointerInput(voice) {
        awaitEachGesture {
            // requireUnconsumed = false takes the press even when another handler has already
            // consumed the down event.
            val down = awaitFirstDown(requireUnconsumed = false)
            down.consume()
            // 0：仍按住；1：超时前抬起；2：超时前被取消
            var lifted = 0
            // If the hold time runs out first, lifted stays 0 and the code goes on to start a
            // recording.
            withTimeoutOrNull(HoldToTalkLogic.HoldMs) {
                // waitForUpOrCancellation returns null when the gesture is cancelled, for example
                // when the pointer is consumed elsewhere.
                lifted = if (waitForUpOrCancellation() == null) 2 else 1
            }
            if (lifted == 1) {
                onTapState()
                return@awaitEachGesture
            }
            if (lifted == 2) return@awaitEachGesture
            // Without a usable microphone, or while a turn is already active, a long press is
            // treated as a tap on lift; a cancelled gesture does nothing.
            if (!canTalkState || voice.state.value != VoiceTurnState.Idle) {
                if (waitForUpOrCancellation() != null) onTapState()
                return@awaitEachGesture
            }
            // The soft keyboard is hidden in three ways, controller, focus and window insets, so a
            // focused text field does not keep it open during recording.
            kb?.hide()
            focus.clearFocus(force = true)
            activity?.window?.let { WindowCompat.getInsetsController(it, view).hide(WindowInsetsCompat.Type.ime()) }
            // This is set before the press runs, so every recording starts in the Send zone.
            zone.value = HoldZone.Send
            // When the press is refused, the rest of the gesture is swallowed without a tap.
            if (!onPressState()) {
                waitForUpOrCancellation()
                return@awaitEachGesture
            }
            // Set only once onPress has accepted the hold, so onDispose cancels only turns that
            // really started.
            pressed[0] = true
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            var last = HoldZone.Send
            var released = false
            // Reads events for the original pointer only. A second finger is ignored, and each
            // move updates the published zone.
            while (true) {
                // A missing pointer id ends the loop, released stays false and the turn is
                // cancelled.
                val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                // The distance is measured from the first touch point, so a finger that drags away
                // and back inside minMove sends again.
                val moved = (change.position - down.position).getDistance()
                val next = holdZoneAt(
                    origin[0] + change.position.x, origin[1] + change.position.y,
                    moved, view.width.toFloat(), view.height.toFloat(),
                    arcHeightPx, cancelMinMovePx,
                )
                // The tick fires only when the zone changes, not on every move event.
                if (next != last) haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                last = next
                zone.value = last
                // Consuming each change keeps parent scrolling or other handlers from reacting to
                // the drag.
                change.consume()
                if (!change.pressed) {
                    released = true
                    break
                }
            }
            // If onDispose already cleared the flag, the turn was cancelled there and nothing more
            // is done.
            if (pressed[0]) {
                pressed[0] = false
                // The turn is released with an outcome only when the finger was lifted and
                // outcomeOf gives a non-null outcome for the last zone. In the other cases
                // voice.cancel() runs.
                HoldToTalkLogic.outcomeOf(last)?.takeIf { released }?.let { voice.release(it) } ?: voice.cancel()
            }
        }
    }
}

/**
 * Bottom prompt of the overlay, telling what letting go will do in the current zone.
 */
internal fun holdZoneLabel(zone: HoldZone): String = when (zone) {
    HoldZone.Send -> "松手 发送"
    HoldZone.Cancel -> "松手 取消"
    HoldZone.Edit -> "松手 编辑"
}

/**
 * 60% black laid over the whole screen behind the overlay.
 */
private val Scrim = Color(0f, 0f, 0f, 0.6f)

/**
 * Full-screen overlay shown while a held turn records, or while it is recognized for editing.
 * Drawn in a transparent Dialog so it sits above the rest of the screen.
 */
@Composable
internal fun VoiceHoldOverlay(state: VoiceTurnState, level: Behavior<Float>, zone: Behavior<HoldZone>) {
    // Collected before the early return, so zone changes recompose this overlay.
    val heldZone by zone.state.collectAsState()
    // A held turn that ended in the Edit zone keeps the overlay up while recognition runs, with
    // Edit shown lit.
    val editing = state is VoiceTurnState.Recognizing && state.outcome == VoiceTurnOutcome.Edit
    // Any state other than a Hold-started recording or an Edit recognition shows nothing,
    // including holds started some other way.
    if (!editing && (state !is VoiceTurnState.Holding || state.via != VoiceTurnVia.Hold)) return
    val caption = when (state) {
        is VoiceTurnState.Holding -> state.caption
        is VoiceTurnState.Recognizing -> state.caption
        // Never reached because of the early return above. The branch keeps the when exhaustive.
        VoiceTurnState.Idle -> ""
    }
    // While editing, the live zone is ignored, so later writes to zone cannot change the lit
    // target.
    val shown = if (editing) HoldZone.Edit else heldZone
    val cancelling = shown == HoldZone.Cancel
    val arcHeight = arcHeightDp.dp
    // Puts the caption column 18 dp above the top of the send arc, so the pills never overlap it.
    val pillsBottom = 18.dp + arcHeight

    // An empty onDismissRequest plus disabled back and outside dismissal mean only a state change
    // removes the overlay.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false, dismissOnClickOutside = false,
            usePlatformDefaultWidth = false, decorFitsSystemWindows = false,
        ),
    ) {
        val view = LocalView.current
        // SideEffect runs after every composition, so the window setup is applied again whenever
        // the overlay recomposes.
        SideEffect { (view.parent as? DialogWindowProvider)?.window?.let { edgeToEdgeDialogWindow(it) } }
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize().background(Scrim).drawBehind {
                // Send zone: a wide arc along the bottom edge, lit while the finger is inside it.
                val arcPx = arcHeight.toPx()
                // The oval is 1.5 times the screen width and starts a quarter width off the left,
                // so it is centred and overhangs both sides. For example, at width 1080 it runs
                // from −270 to 1350. It is twice the arc height with its top at height − arc, so
                // only its upper half is visible, as a dome.
                drawOval(
                    color = if (shown == HoldZone.Send) Light else HoldArcDark,
                    topLeft = Offset(-size.width / 4f, size.height - arcPx),
                    size = Size(size.width * 1.5f, arcPx * 2f),
                )
            },
        ) {
            val currentLevel by level.state.collectAsState()
            // Live transcript above the cancel/edit pills.
            Column(
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                    .padding(horizontal = 24.dp).padding(bottom = pillsBottom),
                verticalArrangement = Arrangement.spacedBy(24.dp),
            ) {
                // The caption box is capped at 35% of the screen height.
                Box(
                    modifier = Modifier.fillMaxWidth().heightIn(min = 72.dp, max = this@BoxWithConstraints.maxHeight * 0.35f)
                        .clip(RoundedCornerShape(16.dp)).background(if (cancelling) HoldArcDark else Dark)
                        .padding(16.dp),
                ) {
                    Text(caption, color = Light, fontSize = 18.sp, lineHeight = 27.sp)
                }
                // Input level meter while still recording.
                if (!editing) {
                    // The bar's width is the current level as a fraction of the row, clamped so
                    // values outside 0 to 1 cannot overflow or go negative.
                    Box(
                        Modifier.fillMaxWidth(currentLevel.coerceIn(0f, 1f)).height(4.dp)
                            .clip(RoundedCornerShape(2.dp)).background(Light),
                    )
                }
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(
                        "取消",
                        modifier = Modifier.clip(RoundedCornerShape(22.dp))
                            .background(if (cancelling) Light else Dark)
                            .padding(horizontal = 24.dp, vertical = 12.dp),
                        color = if (cancelling) Dark else Grey, fontSize = 16.sp,
                    )
                    Text(
                        "编辑",
                        modifier = Modifier.clip(RoundedCornerShape(22.dp))
                            .background(if (shown == HoldZone.Edit) Light else Dark)
                            .padding(horizontal = 24.dp, vertical = 12.dp),
                        color = if (shown == HoldZone.Edit) Dark else Grey, fontSize = 16.sp,
                    )
                }
            }
            // Sits 48 dp from the bottom, inside the 150 dp arc, so in Send it is drawn dark on
            // the lit arc.
            Text(
                holdZoneLabel(shown),
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 48.dp),
                color = if (shown == HoldZone.Send) Dark else Grey,
                fontSize = 16.sp, fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * Full-screen editor for a recognized transcript: black backdrop, dark rounded note panel,
 * close icon top-left and a right-aligned 发送 button that works only for non-blank text.
 */
@Composable
internal fun VoiceEditor(text: String?, canSend: Boolean, onSend: (String) -> Unit, onClose: () -> Unit) {
    // A null transcript means no editor. Leaving composition closes the dialog.
    if (text == null) return
    // Keyed on text, so a new transcript replaces the edit buffer, while typing keeps the user's
    // changes across recompositions.
    var value by remember(text) { mutableStateOf(text) }
    // Example: canSend true and the value "  " gives false, so the button dims and stops
    // responding.
    val canonicalSend = canSend && value.isNotBlank()
    val focus = remember { FocusRequester() }
    // requestFocus throws if the requester is not yet attached, and runCatching keeps that from
    // crashing the first frame.
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
    // Both this handler and the dialog's back dismissal lead to onClose.
    BackHandler(onBack = onClose)
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            dismissOnBackPress = true, dismissOnClickOutside = false,
            usePlatformDefaultWidth = false, decorFitsSystemWindows = false,
        ),
    ) {
        val view = LocalView.current
        SideEffect { (view.parent as? DialogWindowProvider)?.window?.let { edgeToEdgeDialogWindow(it) } }
        Column(
            modifier = Modifier.fillMaxSize().background(Color.Black)
                // Swallow taps on the backdrop.
                .pointerInput(Unit) { detectTapGestures { } }
                .statusBarsPadding().navigationBarsPadding().imePadding()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp),
        ) {
            Box(modifier = Modifier.padding(4.dp).apdmPressable(onClose, 0.6f, "关闭")) {
                Icon(PrilevioAiIcons.x, contentDescription = null, modifier = Modifier.size(26.dp), tint = PrilevioAiColors.primaryForeground)
            }
            // Note panel + send, right-aligned; panel bottom-anchored while it grows upward.
            Column(modifier = Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Bottom)) {
                Box(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).background(Dark)
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                ) {
                    // Capped at 240 dp, so longer text scrolls inside the field instead of pushing
                    // the send row down.
                    BasicTextField(
                        value = value, onValueChange = { value = it },
                        modifier = Modifier.fillMaxWidth().heightIn(max = 240.dp).focusRequester(focus),
                                textStyle = TextStyle(color = PrilevioAiColors.primaryForeground, fontSize = 18.sp, lineHeight = 27.sp),
                        cursorBrush = SolidColor(PrilevioAiColors.primaryForeground),
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                    horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top,
                ) {
                    Box(
                        modifier = Modifier.widthIn(min = 120.dp).height(44.dp)
                            .alpha(if (canonicalSend) 1f else 0.4f)
                            .clip(RoundedCornerShape(22.dp)).background(PrilevioAiColors.primary)
                            .then(if (canonicalSend) Modifier.apdmPressable({ onSend(value) }, 0.85f, "发送") else Modifier)
                            .padding(horizontal = 24.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("发送", color = PrilevioAiColors.primaryForeground, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                    }
                }
            }
        }
    }
}
