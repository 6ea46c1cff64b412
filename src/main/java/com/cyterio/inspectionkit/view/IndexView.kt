/*
 * Splits its height into equal cells, one per word, draws each word centred in its cell, and maps
 * a touch's y to the same cell. touched links the two: onTouchEvent sets it and calls the listener
 * only when the finger enters a different cell, and onDraw colours that cell's word. setWords
 * redraws at once with the new list.
 */
package com.cyterio.inspectionkit.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * The letter index down the side of a list: draws the words set by [setWords] one above the
 * other and reports the word under the finger while it is touched or dragged.
 */
class IndexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    fun interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    /**
     * While empty, nothing is drawn and touches are not consumed.
     */
    private var words: Array<String> = emptyArray()
    private var listener: OnTouchingLetterChangedListener? = null
    /**
     * -1 means no finger is down.
     */
    private var touched = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }

    fun setWords(words: Array<String>) {
        this.words = words
        invalidate()
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (words.isEmpty()) return
        // With 26 words on a 520px view, each cell is 20px, so word 3 is centred at 70px.
        val cell = height.toFloat() / words.size
        words.forEachIndexed { i, word ->
            paint.color = if (i == touched) Color.parseColor("#007AFF") else Color.parseColor("#666666")
            // Subtracting half of ascent plus descent centres the glyphs vertically on the cell's
            // middle.
            canvas.drawText(word, width / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (words.isEmpty()) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Uses the same cells as onDraw: y 245 on 520px with 26 words gives 12.25, so
                // index 12. A drag above the top or below the bottom is clamped to the first or
                // last word.
                val index = (event.y / height * words.size).toInt().coerceIn(0, words.size - 1)
                // Moves within one cell fire nothing, so the listener hears each word once per
                // entry.
                if (index != touched) {
                    touched = index
                    listener?.onTouchingLetterChanged(words[index])
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Release clears the highlight without notifying the listener.
                touched = -1
                invalidate()
            }
        }
        // Returning true for DOWN keeps the following MOVE and UP events coming to this view.
        return true
    }
}
