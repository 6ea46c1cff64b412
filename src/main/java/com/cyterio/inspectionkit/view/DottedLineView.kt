/*
 * Draws a single blue dashed horizontal line across the full width at the vertical centre; the
 * paint and path are built once, and the path is rebuilt on each draw.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class DottedLineView : View {
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mPath: Path

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        // 画笔初始化
        mPaint.color = Color.BLUE
        mPaint.style = Paint.Style.STROKE // 线（空心效果）
        mPaint.strokeWidth = 3f // 空心的粗细

        // float[] intervals： 参数一表示“画”（显示）的大小，参数二表示“空白”（不显示）的大小；
        // float phase：相位，简单来说，可以在显示的过程中给“画”添加不显示的时间段。
        mPaint.pathEffect = DashPathEffect(floatArrayOf(15f, 5f), 0f)

        // 虚线area path
        mPath = Path()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // measuredHeight is used for the centre; with a height of 10 px the line runs at y = 5.
        val middleY = measuredHeight / 2f

        mPath.reset() // 每次重绘前都要重置清除之前的path
        mPath.moveTo(0f, middleY)
        mPath.lineTo(width.toFloat(), middleY)
        canvas.drawPath(mPath, mPaint)
    }


}
