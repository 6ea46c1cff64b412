/*
 * Renders a grid of keyboard keys, one Char per cell, where three marker characters stand for a
 * delete key, an empty spacer and a confirm key, and every other character is shown as its own
 * text. Taps reach the base adapter's child-click listener through the value or delete views; I, O
 * and, when isVin is set, Q are shown greyed with no value listener.
 */
package com.cyterio.inspectionkit.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R

class KeyAdapter(resId: Int, data: List<Char>, val isVin: Boolean = false) :
    BaseQuickAdapter<Char, BaseViewHolder>(resId, data) {
    var isBlueConfirm = true
    override fun convert(helper: BaseViewHolder, item: Char) {
        val view = helper.getView<TextView>(R.id.value)
        val deleteView = helper.getView<ImageView>(R.id.deleteBtn)
        // Views are reset on every bind because a recycled holder may last have shown the delete
        // key, the spacer, the confirm key or a disabled key. The layout's own text size and colour
        // are kept on the view at its first bind.
        view.visibility = View.VISIBLE
        deleteView.visibility = View.GONE
        // The tag holds a Pair of the layout's original text size in pixels and its colour list,
        // stored on the first bind; later binds reuse it, which is why the size is restored with
        // COMPLEX_UNIT_PX.
        val plain = (view.getTag(R.id.value) ?: (view.textSize to view.textColors).also { view.setTag(R.id.value, it) }) as Pair<*, *>
        view.background = null
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, plain.first as Float)
        view.setTextColor(plain.second as ColorStateList)
        // Cleared here because the greyed keys below skip addOnClickListener, so a recycled holder
        // could otherwise keep the listener set for an earlier key.
        view.setOnClickListener(null)
        when (item.toString()) {
            "删" -> {
                view.visibility = View.GONE
                deleteView.setBackgroundResource(R.drawable.round_bg_black_20)
                deleteView.setImageResource(R.mipmap.icon_delete_char)
                deleteView.visibility = View.VISIBLE
            }
            "占" -> {
                view.setBackgroundColor(0)
                helper.setText(R.id.value, "")
            }
            "确" -> {
                view.setBackgroundResource(
                    if (isBlueConfirm) R.drawable.round_bg_blue
                    else R.drawable.round_bg_black_50
                )
                // This setter takes sp units, unlike the pixel restore above.
                view.textSize = 14f
                helper.setText(R.id.value, "确认")
                helper.setTextColor(R.id.value, Color.WHITE)
            }
            else -> helper.setText(R.id.value, item.toString())
        }

        helper.addOnClickListener(R.id.deleteBtn)
        if (item.toString() == "I" || item.toString() == "O"
            || (isVin && item.toString() == "Q")
        )
            view.setBackgroundResource(R.drawable.round_bg_f5f5f5)
        else
            helper.addOnClickListener(R.id.value)
    }
}
