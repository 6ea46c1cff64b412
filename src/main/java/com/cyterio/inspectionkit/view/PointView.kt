/*
 * Draws one point icon in the center of the view, tinted red when the point has a picture and blue
 * otherwise. Only the constructor that takes hasPicture loads the bitmap, so instances created
 * through the attribute constructors draw nothing. invalidColor retints the icon and redraws it
 * when the picture state changes.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.utils.ScreenUtil
import kotlin.math.min

class PointView : View {

    val paint: Paint = Paint()

    // 屏幕宽度，最大取 1100
    val w = ScreenUtil.getScreenWidth(context).coerceAtMost(1100)

    private var hasPicture:Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }

    var drawable: Bitmap? = null

    constructor(context: Context, hasPicture: Boolean) : super(context) {
        this.hasPicture = hasPicture
        val color = if (hasPicture) Color.RED else Color.parseColor("#0077FF")
        // SRC_IN keeps the icon's alpha shape and fills it with this single color.
        paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        drawable = context.resources.getDrawable(R.mipmap.icon_faced_point).toBitmap()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val minOf = min(width, height)
        // The icon side is the smaller view dimension, capped at 50, then scaled by screen width
        // over 1100; for example an 80x60 view on a 720 px screen gives 50 * 720 / 1100 = 32 px,
        // drawn at left 24 and top 14.
        val iconSize = minOf.coerceAtMost(50) * w / 1100
        drawable?.let {
            val left = if (width > iconSize) (width - iconSize) / 2F else 0F
            val top = if (height > iconSize) (height - iconSize) / 2F else 0F
            // A new scaled copy of the source bitmap is made on every draw.
            val bitmap = Bitmap.createScaledBitmap(it, iconSize, iconSize, true)
            canvas.drawBitmap(bitmap, left, top, paint)
        }
    }

    fun invalidColor(hasPicture: Boolean) {
        // Does nothing when the state is unchanged; postInvalidate also allows calls from threads
        // other than the main thread.
        if(this.hasPicture != hasPicture){
            val color = if (hasPicture) Color.RED else Color.parseColor("#0077FF")
            paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            postInvalidate()
            this.hasPicture = hasPicture
        }
    }
}
