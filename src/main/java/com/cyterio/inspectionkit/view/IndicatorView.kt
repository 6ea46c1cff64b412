/*
 * Draws a row of small dots, one per count, and highlights one of them. setCurrentIndex turns the
 * previously highlighted dot back to gray and marks the new one, remembering the last index in
 * oldIndex.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.utils.DensityUtil

class IndicatorView(val mContext: Context, count: Int) : LinearLayout(mContext) {

    /**
     * -1 means no dot has been highlighted yet, so the first call has nothing to reset.
     */
    private var oldIndex = -1

    init {
        for (i in 0 until count) {
            val v = View(mContext)
            v.setBackgroundResource(R.drawable.circle_gray)
            val size = DensityUtil.dp2px(5f)
            val p = LayoutParams(size, size)
            val margin = size / 2
            p.leftMargin = margin
            p.rightMargin = margin
            v.layoutParams = p
            setPadding(margin, 0, margin, 0)
            this.addView(v)
        }
    }

    fun setCurrentIndex(index: Int) {
        if (oldIndex != index) {
            if (oldIndex >= 0) {
                getChildAt(oldIndex).setBackgroundResource(R.drawable.circle_gray)
            }
            getChildAt(index).setBackgroundResource(R.drawable.circle_exception)
            oldIndex = index
        }
    }
}
