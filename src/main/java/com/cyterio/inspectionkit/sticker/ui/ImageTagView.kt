package com.cyterio.inspectionkit.sticker.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.cyterio.inspectionkit.utils.DensityUtil

/**
 * The label of a text sticker: the text in the marker colour on a translucent rounded tag with a
 * border of the same colour.
 */
@SuppressLint("ViewConstructor")
class ImageTagView(context: Context, label: String, color: Int) : AppCompatTextView(context) {
    var label: String = label
        private set
    var color: Int = color
        private set

    init {
        gravity = Gravity.CENTER
        textSize = 14f
        val h = DensityUtil.dp2px(8f)
        val v = DensityUtil.dp2px(4f)
        setPadding(h, v, h, v)
        setLabelText(label)
        setLabelColor(color)
    }

    fun setLabelText(label: String) {
        this.label = label
        text = label
    }

    fun setLabelColor(color: Int) {
        this.color = color
        setTextColor(color)
        background = GradientDrawable().apply {
            cornerRadius = DensityUtil.dp2px(4f).toFloat()
            setColor(Color.argb(0x66, 0, 0, 0))
            setStroke(DensityUtil.dp2px(1f), color)
        }
    }

    /** Mirrors the text back while the sticker itself is turned over (rotationY 180). */
    fun translated(mirrored: Boolean) {
        scaleX = if (mirrored) -1f else 1f
    }
}
