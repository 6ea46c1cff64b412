package com.cyterio.inspectionkit.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

/**
 * The report's score dial: a 240° arc, filled in proportion to the score out of 100, with the
 * score in the middle.
 */
@SuppressLint("ViewConstructor")
class SesameCreditView(context: Context, private val point: Float) : View(context) {
    private val density = context.resources.displayMetrics.density
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 8 * density
        color = Color.argb(0x33, 0x1E, 0x6F, 0xFF)
    }
    private val progress = Paint(track).apply { color = Color.rgb(0x1E, 0x6F, 0xFF) }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0x1E, 0x6F, 0xFF)
        textAlign = Paint.Align.CENTER
        textSize = 24 * density
        isFakeBoldText = true
    }
    private val oval = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = track.strokeWidth
        oval.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(oval, START, SWEEP, false, track)
        canvas.drawArc(oval, START, SWEEP * point.coerceIn(0f, 100f) / 100f, false, progress)
        val baseline = height / 2f - (text.descent() + text.ascent()) / 2f
        canvas.drawText(point.toInt().toString(), width / 2f, baseline, text)
    }

    private companion object {
        const val START = 150f
        const val SWEEP = 240f
    }
}
