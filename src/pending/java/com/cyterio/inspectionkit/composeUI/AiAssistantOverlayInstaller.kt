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

/**
 * 在宿主 Activity 根布局上挂一份 Compose 宿主（AI 助手悬浮层）。
 */
object AiAssistantOverlayInstaller {

    private const val HOST_TAG = "ai_assistant_host"

    /** 挂载悬浮按钮。重复调用无副作用（每个 Activity 只挂一次）。 */
    @JvmStatic
    fun install(activity: AppCompatActivity) {
        val root = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        // Returns early if a host with this tag exists, so repeated calls never stack a second
        // overlay on the same content root.
        if (root.findViewWithTag<View>(HOST_TAG) != null) return

        val view = ComposeView(activity).apply {
            tag = HOST_TAG
            // Disposes the composition once the view leaves the window, so remove() or activity
            // teardown frees it.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                AiAssistantOverlayHost(activity = activity)
            }
        }
        // Starts with no navigation bar inset. Only MainActivity adds it below; other activities
        // keep a fixed 74dp bottom margin.
        root.addView(view, buttonLayoutParams(0))
        if (activity is MainActivity) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                val navigationBarInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val lp = v.layoutParams as FrameLayout.LayoutParams

                val baseBottomMargin = 74.dpToPx()
                val targetBottomMargin = baseBottomMargin + navigationBarInset
                // Reassigns layoutParams only when the margin changed, so repeated inset passes
                // cause no needless layouts.
                if (lp.bottomMargin != targetBottomMargin) {
                    lp.bottomMargin = targetBottomMargin
                    v.layoutParams = lp
                }

                // Insets are returned unconsumed, so other views still receive them.
                insets
            }

            // The view is already attached, so this asks for an inset pass to run the listener the
            // first time.
            ViewCompat.requestApplyInsets(view)
        }
    }

    /** 移除按钮。 */
    @JvmStatic
    fun remove(activity: AppCompatActivity) {
        val root = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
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
     * Uses the system display density rather than the activity's resources. For example, a density
     * of 2.75 turns 74dp into 203px (203.5, truncated).
     */
    private fun Int.dpToPx(): Int =
        (this * Resources.getSystem().displayMetrics.density).toInt()
}
