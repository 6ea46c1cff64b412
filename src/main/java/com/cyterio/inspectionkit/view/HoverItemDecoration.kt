/*
 * Reserves headerHeight above each row that starts a group (getItemOffsets), paints a band into
 * that gap beneath the rows (onDraw), and paints one more band over the rows for the topmost
 * visible row's group (onDrawOver). All three ask groupOf about adapter positions, and a row whose
 * group is null gets no gap and no band. groupOf is called for neighbouring positions on every
 * layout and draw pass, and its answers must follow the adapter's order for the bands to line up
 * with the rows.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Group headers for a list sorted by group: a header band above the first row of each group, and
 * the current group's header pinned at the top while scrolling. [groupOf] names a row's group.
 */
class HoverItemDecoration(
    context: Context,
    private val groupOf: (Int) -> String?
) : RecyclerView.ItemDecoration() {

    private val metrics = context.resources.displayMetrics
    /**
     * Sizes are converted from dp and sp once, with the metrics at construction: 28dp is 84px at
     * density 3.
     */
    private val headerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, metrics).toInt()
    private val textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, metrics)
    private val bandPaint = Paint().apply { color = Color.parseColor("#F5F5F5") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, metrics)
    }

    /**
     * A row starts a group when its group text differs from the row above, so a list not sorted by
     * group gets a header at each change, with names repeating.
     */
    private fun isFirstOfGroup(position: Int): Boolean =
        position == 0 || groupOf(position) != groupOf(position - 1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view no longer bound to an adapter position reports NO_POSITION and gets no offset.
        if (position != RecyclerView.NO_POSITION && groupOf(position) != null && isFirstOfGroup(position)) {
            outRect.top = headerHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || !isFirstOfGroup(position)) continue
            val group = groupOf(position) ?: continue
            // The band fills the gap getItemOffsets left, headerHeight above the child's top.
            drawHeader(c, parent, child.top - headerHeight, group)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Child 0 is the topmost laid-out view, which may be partly scrolled off.
        val first = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(first)
        if (position == RecyclerView.NO_POSITION) return
        val group = groupOf(position) ?: return
        // The pinned header is pushed up by the next group's header as it arrives.
        val next = parent.getChildAt(1)
        val nextPosition = next?.let { parent.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        // With 84px headers and the next group's first row at top 150, its band is drawn from 66,
        // and the pinned band's top is min(0, 150 - 168) = -18. Its bottom then meets the incoming
        // band at 66 and slides up with it.
        val top = if (nextPosition != RecyclerView.NO_POSITION && isFirstOfGroup(nextPosition)) {
            minOf(0, next!!.top - 2 * headerHeight)
        } else 0
        drawHeader(c, parent, top, group)
    }

    private fun drawHeader(c: Canvas, parent: RecyclerView, top: Int, group: String) {
        c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), (top + headerHeight).toFloat(), bandPaint)
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // from the band's middle by half the glyph height, centring the text.
        val baseline = top + headerHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2
        c.drawText(group, parent.paddingLeft + textPadding, baseline, textPaint)
    }
}
