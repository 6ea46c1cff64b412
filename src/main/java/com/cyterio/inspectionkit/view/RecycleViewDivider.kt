package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.utils.DensityUtil

/**
 * A list divider: for a VERTICAL list a line under each item, for a HORIZONTAL list a line to the
 * right of each item, drawn either from a drawable or as a solid colour of the given thickness.
 */
class RecycleViewDivider private constructor(
    private val orientation: Int,
    private val drawable: Drawable?,
    private val dividerHeight: Int,
    private val paint: Paint?,
) : RecyclerView.ItemDecoration() {

    /** A divider drawn with the drawable [drawableId], as thick as the drawable. */
    constructor(context: Context?, orientation: Int, drawableId: Int) : this(
        orientation,
        context?.let { ContextCompat.getDrawable(it, drawableId) },
        context?.let { ContextCompat.getDrawable(it, drawableId) }
            ?.let { if (orientation == LinearLayoutManager.VERTICAL) it.intrinsicHeight else it.intrinsicWidth }
            ?.coerceAtLeast(0) ?: 0,
        null,
    )

    /** A divider [dividerHeight] px thick in [dividerColor]. */
    constructor(context: Context?, orientation: Int, dividerHeight: Int, dividerColor: Int) : this(
        orientation,
        null,
        dividerHeight,
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = dividerColor
            style = Paint.Style.FILL
        },
    )

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight)
        } else {
            outRect.set(0, 0, dividerHeight, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayoutManager.VERTICAL) drawHorizontal(c, parent) else drawVertical(c, parent)
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.measuredWidth - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            draw(canvas, left, top, right, top + dividerHeight)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.measuredHeight - parent.paddingBottom
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.right + params.rightMargin
            draw(canvas, left, top, left + dividerHeight, bottom)
        }
    }

    private fun draw(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        drawable?.let {
            it.setBounds(left, top, right, bottom)
            it.draw(canvas)
        }
        paint?.let { canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), it) }
    }

    companion object {
        private val DEFAULT_COLOR = Color.parseColor("#f5f5f5")

        /** The usual card spacing: a [heightDp] dp gap in the page background colour under each item. */
        @JvmStatic
        @JvmOverloads
        fun getDefault(context: Context?, heightDp: Float = 10f): RecycleViewDivider =
            RecycleViewDivider(context, LinearLayoutManager.VERTICAL, DensityUtil.dp2px(heightDp), DEFAULT_COLOR)
    }
}
