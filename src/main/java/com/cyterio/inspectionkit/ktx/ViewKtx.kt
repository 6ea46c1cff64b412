/*
 * View helpers: a click listener throttled through shared top-level state, rounded-rectangle
 * backgrounds from an int color or a parsed color string, and a visible/gone toggle.
 */
package com.cyterio.inspectionkit.ktx

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.cyterio.inspectionkit.utils.DensityUtil

/**
 * Shared by every delayClick listener: the time and view id of the last accepted click.
 */
var lastTime: Long = 0
var lastId: Int = 0

fun View.delayClick(intervalMill: Int = 1000, block: (View) -> Unit) {
    this.setOnClickListener {
        // A click on a view whose id differs from the last one runs at once; with the default 1000
        // ms, a second tap on the same id 400 ms later is dropped.
        if (id != lastId) {
            lastTime = System.currentTimeMillis()
            block.invoke(it)
            lastId = id
        } else if (System.currentTimeMillis() - lastTime > intervalMill) {
            lastTime = System.currentTimeMillis()
            block.invoke(it)
            lastId = id
        }
    }
}

fun View.setRoundRectBg(color: Int, cornerRadius: Int) {
    val shape = GradientDrawable()
    shape.setColor(color)
    shape.cornerRadius = cornerRadius.toFloat()
    background = shape
}

fun View.setRoundRectBg(color: String, cornerRadius: Float) {
    val shape = GradientDrawable()
    shape.setColor(Color.parseColor(color))
    // The radius goes through DensityUtil.dp2px, while the Int overload uses cornerRadius as
    // given.
    shape.cornerRadius = DensityUtil.dp2px(cornerRadius).toFloat()
    background = shape
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
