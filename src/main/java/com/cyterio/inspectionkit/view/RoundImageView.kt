package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose corners are rounded to [setRadius] pixels (0, the default, draws square).
 */
class RoundImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var radius = 0f
    private val path = Path()
    private val rect = RectF()

    fun setRadius(radius: Int) {
        this.radius = radius.toFloat()
        invalidate()
    }

    /** Rounds each corner on its own (top-left, top-right, bottom-right, bottom-left; x and y each). */
    fun setRadius(radii: FloatArray) {
        this.radii = radii
        invalidate()
    }

    private var radii: FloatArray? = null

    override fun onDraw(canvas: Canvas) {
        val corners = radii
        if (corners != null) {
            rect.set(0f, 0f, width.toFloat(), height.toFloat())
            path.reset()
            path.addRoundRect(rect, corners, Path.Direction.CW)
            canvas.clipPath(path)
        } else if (radius > 0f) {
            rect.set(0f, 0f, width.toFloat(), height.toFloat())
            path.reset()
            path.addRoundRect(rect, radius, radius, Path.Direction.CW)
            canvas.clipPath(path)
        }
        super.onDraw(canvas)
    }
}
