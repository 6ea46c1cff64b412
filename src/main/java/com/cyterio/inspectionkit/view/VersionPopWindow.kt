/*
 * Shows a small text bubble popup near the bottom-end corner, keeping at most one instance in a
 * companion-held reference. show dismisses any earlier bubble before creating and showing a new
 * one, and dismiss clears the reference so the next show starts fresh.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.utils.ScreenUtil

class VersionPopWindow(context: Context) : PopupWindow(context) {
    companion object {
        private var window: PopupWindow? = null
        fun setWindow(window: PopupWindow?) {
            VersionPopWindow.window = window
        }

        fun getWindow(): PopupWindow? {
            return window
        }
        fun show(context: Context, v: View) {
           // Lift the bubble above the navigation bar and most of the anchor's height
           val offset =  v.height.times(3) / 4 + ScreenUtil.getNavigationBarHeight(context)
           // Dismiss before replacing so the old popup isn't left on screen with no reference to
           // close it.
           getWindow()?.dismiss()
           setWindow(VersionPopWindow(context))

            // The x offset is 0, so the bubble hugs the end edge. Example: anchor height 40 px and
            // navigation bar 48 px give 30 + 48 = 78 px up from the bottom.
            getWindow()?.showAtLocation(v,  Gravity.END or Gravity.BOTTOM, 0, offset)
        }

        fun dismiss() {
            getWindow()?.dismiss()
            setWindow(null)
        }
    }

    init {
        val tv = TextView(context).apply {
            text = "有可用更新"
            setTextColor(Color.WHITE)
            textSize = 10f
            gravity = Gravity.CENTER
        }

        // The null popup background leaves only the TextView's bubble image visible.
        setBackgroundDrawable(null)
        tv.setBackgroundResource(R.mipmap.icon_bubble)
        setContentView(tv)
    }
}
