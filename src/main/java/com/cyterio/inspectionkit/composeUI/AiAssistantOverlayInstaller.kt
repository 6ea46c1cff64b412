/*
 * Adds an AI assistant floating button and chat panel on top of an activity's content root.
 * install() adds a tagged ComposeView to the content FrameLayout, and remove() finds that view by
 * its tag and detaches it. The composition watches the AiContextManager flows and the chat view
 * model's state. It shows the button only to the activity that owns the active page context, and
 * opens the chat sheet from a click. The sheet closes when the context or account changes, when
 * the activity stops, when the host is disposed, or after an executor finishes.
 */
package com.cyterio.inspectionkit.composeUI

import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cyterio.inspectionkit.activity.MainActivity
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.AIChatBottomSheet
import com.cyterio.inspectionkit.composeUI.ai.AiClientActionExecutor
import com.cyterio.inspectionkit.composeUI.ai.AiReportNavigationExecutor
import com.cyterio.inspectionkit.composeUI.ai.isAiWideLayout
import com.cyterio.inspectionkit.network.ai.AiContextManager
import com.cyterio.inspectionkit.view_model.AiChatViewModel

/**
 * 在宿主 Activity 根布局上挂一份 Compose 宿主（AI 助手悬浮层）。
 */
object AiAssistantOverlayInstaller {

    /**
     * install() checks this tag to skip duplicate hosts, and remove() uses it to find the host, so
     * both must keep the same value.
     */
    private const val HOST_TAG = "ai_assistant_host"

    /** 挂载悬浮按钮。重复调用无副作用（每个 Activity 只挂一次）。 */
    @JvmStatic
    fun install(activity: AppCompatActivity) {
        // If there is no content root, nothing is installed.
        val root = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        // findViewWithTag searches the whole content subtree, so a second call for the same
        // activity finds the existing host and returns.
        if (root.findViewWithTag<View>(HOST_TAG) != null) return

        val view = ComposeView(activity).apply {
            tag = HOST_TAG
            // The composition is disposed once the view leaves the window, for example after
            // remove(), which runs the DisposableEffect cleanup below.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                AiAssistantOverlayHost(activity = activity)
            }
        }
        // The view starts at 74dp above the bottom. Only MainActivity gets the inset listener that
        // adds the navigation bar height, so other activities keep this margin.
        root.addView(view, buttonLayoutParams(0))
        if (activity is MainActivity) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                val navigationBarInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val lp = v.layoutParams as FrameLayout.LayoutParams

                // Example at density 2.75 with a 132px navigation bar: 74dp becomes 203px, so the
                // target bottom margin is 335px.
                val baseBottomMargin = 74.dpToPx()
                val targetBottomMargin = baseBottomMargin + navigationBarInset
                // Layout params are reassigned only when the margin changes, which avoids a new
                // layout pass on every insets dispatch.
                if (lp.bottomMargin != targetBottomMargin) {
                    lp.bottomMargin = targetBottomMargin
                    v.layoutParams = lp
                }

                // The insets are returned unchanged.
                insets
            }

            // This asks for a fresh insets dispatch, so the margin is applied even if insets were
            // already dispatched before the listener was set.
            ViewCompat.requestApplyInsets(view)
        }
    }

    /** 移除按钮。 */
    @JvmStatic
    fun remove(activity: AppCompatActivity) {
        val root = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        // Does nothing when no host with the tag exists.
        root.findViewWithTag<View>(HOST_TAG)?.let { root.removeView(it) }
    }

    /** 右下角浮球定位（右边距 2dp / 距底 74dp + 导航栏高度）。 */
    private fun buttonLayoutParams(navigationBarInsetPx: Int): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.END or Gravity.BOTTOM
            // Compose 视角为逻辑 dp，原生 layoutParams 为 px，需按当前设备密度换算。
            rightMargin = 2.dpToPx()
            bottomMargin = 74.dpToPx() + navigationBarInsetPx
        }
    }

    /**
     * Uses the system display density and truncates the result. Example: 2dp at density 2.625
     * gives 5.25, which becomes 5px.
     */
    private fun Int.dpToPx(): Int =
        (this * Resources.getSystem().displayMetrics.density).toInt()
}

/** Compose 根容器：AI 悬浮小球。 */
@Composable
private fun AiAssistantOverlayHost(activity: AppCompatActivity) {
    // The sheet is open while this is true. It is reset by the effects below and by every executor
    // callback.
    var shown by remember { mutableStateOf(false) }
    val chatViewModel: AiChatViewModel = viewModel()
    val activeContext by AiContextManager.activeContext.collectAsState()
    val accountGeneration by AiContextManager.accountGeneration.collectAsState()
    val suppressedOwners by AiContextManager.suppressedOwners.collectAsState()
    val chatUiState by chatViewModel.uiState.collectAsState()
    val screenConfiguration = LocalConfiguration.current
    val isWideAiLayout = isAiWideLayout(screenConfiguration.screenWidthDp, screenConfiguration.screenHeightDp)
    val currentpageContext = activeContext?.pageContext
    // Identity check: only the activity that owns the active context, and only while that context
    // has a page context, may show the button or the sheet.
    val isOwnerActive = activeContext?.owner === activity && currentpageContext != null
    val lifecycleOwner = LocalLifecycleOwner.current

    // Runs on first composition and whenever the active context or account generation changes. It
    // closes the sheet and clears the view model's page context, so a stale page never stays
    // attached.
    LaunchedEffect(activeContext, accountGeneration) {
        shown = false
        chatViewModel.setPageContext(null)
    }

    // On ON_STOP the sheet closes and the page context is cleared. On dispose the observer is
    // removed and the sheet state is reset.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                shown = false
                chatViewModel.setPageContext(null)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            shown = false
        }
    }

    // 悬浮球
    if (isOwnerActive && suppressedOwners.none { it === activity } && (!shown || isWideAiLayout)) {
        // The button shows only when this activity is not in suppressedOwners, also checked by
        // identity. It hides while the sheet is open, unless the layout is wide, where it stays
        // visible.
        AiAssistantFloatingButton(
            isStreaming = chatUiState.isStreaming,
            onClick = { shown = true }
        )
    }

    // 弹窗/侧边面板
    if (isOwnerActive && shown) {
            // The page context is passed as a function reference, so the sheet reads it when
            // needed. Each action, navigation and report link runs against this activity and gets
            // a callback that closes the sheet.
            AIChatBottomSheet(
                pageContextProvider = AiContextManager::currentPageContext,
                onDismissRequest = { shown = false },
                onClientAction = { action ->
                    AiClientActionExecutor.execute(activity, action) { shown = false }
                },
                onOrderCardNavigate = { navigation ->
                    AiClientActionExecutor.navigate(activity, navigation) { shown = false }
                },
                onReportLinkClick = { link ->
                    AiReportNavigationExecutor.open(activity, link) { shown = false }
                },
                model = chatViewModel
            )
    }
}

/**
 * While streaming, the 52dp ball pulses between scale 1 and 1.1 in 800ms reversing tweens. It also
 * gets a deeper shadow, a different gradient and a green dot in the top-end corner. The 64dp outer
 * box leaves room for the pulse, which reaches about 57.2dp.
 */
@Composable
private fun AiAssistantFloatingButton(
    modifier: Modifier = Modifier,
    isStreaming: Boolean,
    onClick: () -> Unit
) {
    val pulseScale = if (isStreaming) {
        val transition = rememberInfiniteTransition(label = "aiReply")
        val pulse by transition.animateFloat(
            initialValue = 1f,
            targetValue = 1.1f,
            animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
            label = "aiPulse"
        )
        pulse
    } else {
        1f
    }
    val gradientColors = if (isStreaming) {
        listOf(Color(0xFF8B5CF6), Color(0xFF6366F1), Color(0xFF3B82F6))
    } else {
        listOf(Color(0xFF6366F1), Color(0xFF3B82F6), Color(0xFF06B6D4))
    }

    // 悬浮球
    Box(
        modifier = modifier
            .size(64.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(52.dp)
                .scale(pulseScale)
                .shadow(if (isStreaming) 12.dp else 6.dp, CircleShape)
                .clip(CircleShape)
                .background(Brush.linearGradient(gradientColors))
                .semantics {
                    // Screen readers announce whether a reply is in progress.
                    contentDescription = if (isStreaming) "AI助手，回复中" else "AI助手"
                }
                .clickable { onClick() },
            contentAlignment = Alignment.Center
        ) {
            AiSparkleIcon()
        }

        // 流式回复点
        if (isStreaming) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(Color(0xFF34D399))
            )
        }
    }
}

@Composable
private fun AiSparkleIcon() {
    // The sparkle path is laid out in dp inside the 28dp canvas. Its four points sit at y 3.5 and
    // 26.5 on x 14, and at x 3.5 and 24.5 on y 15. The two lines draw a small 6dp plus centered at
    // (22.5, 8).
    Canvas(modifier = Modifier.size(28.dp)) {
        val spark = Path().apply {
            moveTo(14.dp.toPx(), 3.5.dp.toPx())
            cubicTo(13.2.dp.toPx(), 12.dp.toPx(), 10.7.dp.toPx(), 14.dp.toPx(), 3.5.dp.toPx(), 15.dp.toPx())
            cubicTo(10.7.dp.toPx(), 16.dp.toPx(), 13.2.dp.toPx(), 18.5.dp.toPx(), 14.dp.toPx(), 26.5.dp.toPx())
            cubicTo(14.8.dp.toPx(), 18.5.dp.toPx(), 17.3.dp.toPx(), 16.dp.toPx(), 24.5.dp.toPx(), 15.dp.toPx())
            cubicTo(17.3.dp.toPx(), 14.dp.toPx(), 14.8.dp.toPx(), 12.dp.toPx(), 14.dp.toPx(), 3.5.dp.toPx())
        }
        drawPath(
            path = spark,
            color = Color.White,
            style = Stroke(width = 2.2.dp.toPx(), cap = StrokeCap.Round)
        )
        drawLine(
            color = Color.White,
            start = Offset(22.5.dp.toPx(), 5.dp.toPx()),
            end = Offset(22.5.dp.toPx(), 11.dp.toPx()),
            strokeWidth = 1.8.dp.toPx(),
            cap = StrokeCap.Round
        )
        drawLine(
            color = Color.White,
            start = Offset(19.5.dp.toPx(), 8.dp.toPx()),
            end = Offset(25.5.dp.toPx(), 8.dp.toPx()),
            strokeWidth = 1.8.dp.toPx(),
            cap = StrokeCap.Round
        )
    }
}
