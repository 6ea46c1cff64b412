/*
 * Shows a short message centred over the current activity's content view by adding a styled
 * TextView, and falls back to ToastUtil when no live activity or content root is found. show can
 * be called from any thread and moves to the main looper before showNow touches views. showNow
 * removes any earlier label and cancels its pending hide, adds the new label, and schedules its
 * removal after 2500 ms. As a result, at most one label from this object is on screen at a time.
 */
package com.cyterio.inspectionkit.posterstudio

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.ToastUtil
import java.lang.ref.WeakReference

/**
 * PosterStudio 模块的 toast 工具。
 *
 * 用"Activity 内容区根 ViewGroup 临时插入 TextView"的方式，把消息居中显示 ——
 * 半透黑底 + 白字 + 圆角，2.5 秒后移除（同一时刻只允许一条toast）。
 *
 * 兜底：当代码拿不到可用的 currentActivity 时，自动降级到 ToastUtil.showShort。
 */
object PosterToast {
    private val main = Handler(Looper.getMainLooper())
    /**
     * Only a weak reference is held, so this singleton does not keep a label in a destroyed
     * activity's view tree alive. It is null when nothing is shown.
     */
    private var shown: WeakReference<TextView>? = null
    /**
     * One shared Runnable instance, so removeCallbacks can cancel the removal scheduled for an
     * earlier message.
     */
    private val hide = Runnable { removeShown() }

    fun show(message: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(message)
        } else {
            main.post { showNow(message) }
        }
    }

    private fun showNow(message: String) {
        removeShown()
        // Without this cancel, the earlier message's timer would remove the new label before its
        // 2500 ms are up.
        main.removeCallbacks(hide)

        // Any exception from the lookup becomes null, so a failed lookup takes the ToastUtil
        // fallback path.
        val activity = runCatching { AppManager.get().currentActivity() }.getOrNull()
            ?.let { if (it.isFinishing || it.isDestroyed) null else it }
        val root = activity?.findViewById<ViewGroup>(android.R.id.content)
        if (root == null) {
            // 兜底：拿不到可用的 Activity → 退到系统 ToastUtil
            ToastUtil.showShort(message)
            return
        }

        // Sizes are written in dp and multiplied by density to get pixels. At density 3, the
        // padding becomes 30 px and each side margin 96 px.
        val density = root.resources.displayMetrics.density
        val tv = TextView(root.context).apply {
            text = message
            setTextColor(Color.WHITE)
            textSize = 14f
            gravity = Gravity.CENTER
            setPadding(
                (10 * density).toInt(),
                (10 * density).toInt(),
                (10 * density).toInt(),
                (10 * density).toInt(),
            )
            background = GradientDrawable().apply {
                // An alpha of 204 out of 255 makes the background about 80% opaque black.
                setColor(Color.argb(204, 0, 0, 0))
                cornerRadius = 5 * density
            }
            elevation = 24 * density
            isClickable = false
            isFocusable = false
        }
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER,
        ).apply {
            val margin = (32 * density).toInt()
            leftMargin = margin
            rightMargin = margin
        }
        root.addView(tv, params)
        shown = WeakReference(tv)
        main.postDelayed(hide, 2500)
    }

    private fun removeShown() {
        // The label is removed only if it still has a parent.
        shown?.get()?.let { tv -> (tv.parent as? ViewGroup)?.removeView(tv) }
        shown = null
    }
}
