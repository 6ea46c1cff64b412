package com.cyterio.inspectionkit.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.View

/**
 * A [TextureView] that can be adjusted to a specified aspect ratio.
 */
class AutoFitTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        TextureView(context, attrs, defStyle) {

    /**
     * Zero in either ratio field means no aspect ratio is set.
     */
    private var ratioWidth = 0//原始宽度
    private var ratioHeight = 0//原始高度

    /**
     * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
     * calculated from the parameters. Note that the actual sizes of parameters don't matter, that
     * is, calling setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
     *
     * @param width  Relative horizontal size
     * @param height Relative vertical size
     */
    fun setAspectRatio(width: Int, height: Int) {
        // Zero is allowed and makes onMeasure fall back to the size it is offered.
        if (width < 0 || height < 0) {
            throw IllegalArgumentException("Size cannot be negative.")
        }
        ratioWidth = width
        ratioHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        // Checking both fields also keeps the divisions below from dividing by zero.
        if (0 == ratioWidth || 0 == ratioHeight) {
            //如果没有长宽的话也返回传入的宽高度
            setMeasuredDimension(width, height)
        } else {
            //等比缩放
            if (width < height * ratioWidth / ratioHeight) {
                // Fits the largest box of the set ratio inside the offered size. With 1080x1920
                // offered and ratio 3:4, 1920*3/4 = 1440 is wider than 1080, so the result is
                // 1080x1440.
                setMeasuredDimension(width, width * ratioHeight / ratioWidth)
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height)
            }
        }
    }
}
