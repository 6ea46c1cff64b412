/*
 * Shows a bottom sheet inside a full-screen Compose Dialog, fading in a dark scrim and sliding the
 * panel up, with sizes scaled from a 428×926 design by a factor. The visible flag drives a
 * LaunchedEffect that animates two Animatables, while a mounted flag keeps the Dialog composed
 * until the exit animation has finished and onExitComplete has run. The second overload owns its
 * own visibility: closing hides it, and the caller's onClose fires only after the exit.
 * ApdmPanelWindowEffect makes the dialog window full-screen and edge-to-edge, with transparent
 * bars and the host activity's status-bar icon style.
 */
package com.cyterio.inspectionkit.apdm.ui.components

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.WindowManager
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** 按 428×926 设计稿计算的 rpx 缩放系数，下限 0.8 */
fun apdmPanelRpx(widthDp: Float, heightDp: Float): Float {
    // Comparing the shorter side to 428 and the longer side to 926 gives the same factor in
    // portrait and landscape; for example, 360×800 gives min(0.841, 0.864) = 0.841.
    val w = kotlin.math.min(widthDp, heightDp)
    val h = kotlin.math.max(widthDp, heightDp)
    // The floor applies on small screens: 320×568 gives min(0.748, 0.613) = 0.613, which is raised
    // to 0.8.
    return kotlin.math.max(0.8f, kotlin.math.min(w / 428f, h / 926f))
}

/**
 * The panel animation runs 20 ms longer than the overlay, so each enter or exit ends when the
 * panel animation ends.
 */
private const val kOverlayMs = 200
private const val kPanelMs = 220

/**
 * 底部弹层。
 * 关闭时先播 overlay+panel 退出动画，结束后调用 [onExitComplete]。
 */
@Composable
fun ApdmBottomPanel(
    visible: Boolean,
    onClose: () -> Unit,
    height: ApdmPanelHeight = ApdmPanelHeight.Default,
    onExitComplete: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    // Stays true through the exit animation after visible turns false, so the Dialog remains on
    // screen until the fade-out is done.
    var mounted by remember { mutableStateOf(false) }
    val overlayAnim = remember { Animatable(0f) }
    val panelAnim = remember { Animatable(0f) }
    // The callback is read at the end of the exit, so a new lambda passed during the animation is
    // the one that gets invoked.
    val exitDoneUpdated = rememberUpdatedState(onExitComplete)

    // Changing visible cancels the running animation, and the new one starts from the current
    // value; a cancelled exit skips clearing mounted and skips the callback.
    LaunchedEffect(visible) {
        if (visible) {
            mounted = true
            // coroutineScope suspends until both launched animations complete.
            coroutineScope {
                launch { overlayAnim.animateTo(1f, tween(kOverlayMs, easing = LinearEasing)) }
                launch { panelAnim.animateTo(1f, tween(kPanelMs, easing = LinearEasing)) }
            }
        } else if (mounted) {
            coroutineScope {
                launch { overlayAnim.animateTo(0f, tween(kOverlayMs, easing = LinearEasing)) }
                launch { panelAnim.animateTo(0f, tween(kPanelMs, easing = LinearEasing)) }
            }
            // Clearing mounted after both animations makes the early return below drop the Dialog.
            mounted = false
            exitDoneUpdated.value()
        }
    }

    if (!visible && !mounted) return

    // 设计稿 rpx 值换算为 dp
    fun rpxDp(rpx: Float, value: Int): Dp = (value * rpx).dp

    val cfg = LocalConfiguration.current
    val panelRpx = apdmPanelRpx(cfg.screenWidthDp.toFloat(), cfg.screenHeightDp.toFloat())
    val screenH = cfg.screenHeightDp.dp.value
    val density = LocalDensity.current
    // The panel starts 60 design units below its resting place; graphicsLayer translation is in
    // pixels, hence toPx.
    val translateY = with(density) { rpxDp(panelRpx, 60).toPx() }
    val view = LocalView.current
    // The host activity's light status-bar setting is read once per view and copied onto the
    // dialog window; when no activity is found, it defaults to true.
    val lightSystemBars = remember(view) {
        val activity = view.context.findActivity()
        val window = activity?.window
        if (activity != null && window != null) {
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars
        } else {
            true
        }
    }

    // Dismiss requests (for example, back) are ignored while hidden, so onClose is not called
    // again during the exit animation.
    val onDismiss = remember(visible, onClose) {
        {
            if (visible) {
                onClose()
            }
        }
    }
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        ApdmPanelWindowEffect(lightSystemBars = lightSystemBars)

        val overlayTap = remember { MutableInteractionSource() }
        val onOverlayClick = remember(visible, onClose) { { if (visible) onClose() } }
        val panelTap = remember { MutableInteractionSource() }
        // The scrim's alpha follows overlayAnim, and tapping the scrim requests a close.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = overlayAnim.value }
                .background(Color.Black.copy(alpha = 0.35f))
                .clickable(interactionSource = overlayTap, indication = null, onClick = onOverlayClick),
            contentAlignment = Alignment.BottomCenter,
        ) {
            Column(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.ime.union(WindowInsets.navigationBars))
                    .padding(
                        start = rpxDp(panelRpx, 12),
                        end = rpxDp(panelRpx, 12),
                        bottom = rpxDp(panelRpx, 8),
                    )
                    .fillMaxWidth()
                    .then(
                        when (height) {
                            // Heights are fractions of screen height; on an 800 dp screen, Default
                            // is 480 dp, Tall is 704 dp, and FitContent is capped at 640 dp.
                            ApdmPanelHeight.Default -> Modifier.height((screenH * 0.60f).dp)
                            ApdmPanelHeight.Tall -> Modifier.height((screenH * 0.88f).dp)
                            ApdmPanelHeight.FitContent -> Modifier.heightIn(max = (screenH * 0.80f).dp)
                        },
                    )
                    .graphicsLayer {
                        alpha = panelAnim.value
                        // At panelAnim 0 the panel is transparent and fully offset, and at 1 it is
                        // opaque and in place.
                        translationY = translateY * (1f - panelAnim.value)
                    }
                    .clip(RoundedCornerShape(rpxDp(panelRpx, 36)))
                    .background(Color.White)
                    .clickable(interactionSource = panelTap, indication = null) { },
            ) {
                content()
            }
        }
    }
}

/**
 * 自管显隐的底部弹层：关闭时先播退出动画，结束后再调用 [onClose]。
 */
@Composable
fun ApdmBottomPanel(
    onClose: () -> Unit,
    height: ApdmPanelHeight = ApdmPanelHeight.Default,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Never set back to true, so once this instance has been closed it stays hidden.
    var visible by remember { mutableStateOf(true) }
    val close by rememberUpdatedState(onClose)
    ApdmBottomPanel(
        visible = visible,
        onClose = remember { { visible = false } },
        height = height,
        onExitComplete = { close() },
        content = content,
    )
}

@Composable
private fun ApdmPanelWindowEffect(lightSystemBars: Boolean) {
    val view = LocalView.current
    // Runs after every successful composition, so the window settings are applied again on each
    // recomposition.
    SideEffect {
        (view.parent as? DialogWindowProvider)?.window?.let { w ->
            w.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
            )
            // The dialog window resizes for the keyboard, and the ime inset padding then lifts the
            // panel.
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // Dimming is turned off because the scrim Box draws its own dark overlay.
            w.setDimAmount(0f)
            // On API 28+ the window may extend into short-edge display cutouts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                w.attributes = w.attributes.apply {
                    layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
            // 状态栏、导航栏透明，并关闭系统对比度遮罩（API 29+）
            w.statusBarColor = Color.Transparent.toArgb()
            w.navigationBarColor = Color.Transparent.toArgb()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                w.isStatusBarContrastEnforced = false
                w.isNavigationBarContrastEnforced = false
            }
            // With decor fitting turned off, content draws under the system bars, and the Column's
            // inset padding keeps the panel clear of them.
            WindowCompat.setDecorFitsSystemWindows(w, false)
            WindowCompat.getInsetsController(w, w.decorView).apply {
                isAppearanceLightStatusBars = lightSystemBars
            }
        }
    }
}

/**
 * Walks the ContextWrapper chain until it reaches an Activity; it returns null if the chain ends
 * without one.
 */
private fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
