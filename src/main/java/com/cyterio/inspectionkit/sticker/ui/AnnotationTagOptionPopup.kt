/*
 * Shows a dropdown list of tag options under an anchor view and reports the tapped option through
 * onSelect. The options are sorted once at construction, and buildContent turns them into a
 * vertical stack of rows. Each row shows the label, a tinted level badge and, on the selected row
 * only, a check mark. The popup field is built from that content during construction, so
 * sortedOptions and width must be declared above it. A tap calls onSelect and then closes the
 * popup.
 */
package com.cyterio.inspectionkit.sticker.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.cyterio.inspectionkit.sticker.StickerColorResolver
import com.cyterio.inspectionkit.sticker.model.AnnotationTagOption

class AnnotationTagOptionPopup(
    private val context: Context,
    options: List<AnnotationTagOption>,
    selectedOptionId: Int?,
    private val onSelect: (AnnotationTagOption) -> Unit
) {
    // Ordered by level sort order first, then by severity.
    private val sortedOptions = options.sortedWith(
        compareBy(
            { StickerColorResolver.level(it).sortOrder },
            { it.severityLevel }
        )
    )
    /**
     * The rows use MATCH_PARENT, so each one spans this 200 dp width.
     */
    private val width = dp(200)
    /**
     * The last constructor argument makes the window focusable; together with isOutsideTouchable
     * and the background drawable, this lets a touch outside close it.
     */
    private val popup = PopupWindow(buildContent(selectedOptionId), width, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
        isOutsideTouchable = true
        elevation = dp(8).toFloat()
        setBackgroundDrawable(GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = dp(13).toFloat()
        })
    }

    /**
     * The popup opens below the anchor with the left edges aligned, offset 8 dp downward.
     */
    fun show(anchor: View) {
        popup.showAsDropDown(anchor, 0, dp(8))
    }

    /**
     * A null selectedOptionId matches no id, so no row gets a check mark.
     */
    private fun buildContent(selectedOptionId: Int?): View {
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = dp(13).toFloat()
            }
        }

        // Only index 0 skips the divider; with three options, rows 1 and 2 draw a top line, so
        // lines appear only between rows.
        sortedOptions.forEachIndexed { index, option ->
            container.addView(
                buildRow(
                    option = option,
                    selected = option.id == selectedOptionId,
                    showDivider = index > 0
                )
            )
        }
        return container
    }

    private fun buildRow(
        option: AnnotationTagOption,
        selected: Boolean,
        showDivider: Boolean
    ): View {
        // The row is a FrameLayout so the divider can overlay the top edge of the clickable row
        // instead of adding height to it.
        return FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp(44)
            )

            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(dp(15), 0, dp(15), 0)
                isClickable = true
                isFocusable = true
                background = selectableItemBackground()

                addView(
                    TextView(context).apply {
                        text = option.label
                        textSize = 15f
                        includeFontPadding = false
                        gravity = Gravity.CENTER_VERTICAL
                        // The selected row uses the medium font family; the other rows use the
                        // regular one.
                        typeface = Typeface.create(
                            if (selected) "sans-serif-medium" else "sans-serif",
                            Typeface.NORMAL
                        )
                        setTextColor(Color.rgb(26, 26, 26))
                    },
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                )

                addView(
                    TextView(context).apply {
                        text = levelText(option)
                        textSize = 12f
                        includeFontPadding = false
                        gravity = Gravity.CENTER
                        // The badge text and the check mark use the same resolved color; the badge
                        // fill is that color at 12% alpha.
                        val textColor = StickerColorResolver.resolve(option)
                        setTextColor(textColor)
                        background = GradientDrawable().apply {
                            setColor(withAlpha(textColor, 0.12f))
                            // A 999 dp radius exceeds half the badge height, so both ends are
                            // drawn fully rounded.
                            cornerRadius = dp(999).toFloat()
                        }
                        setPadding(dp(8), dp(3), dp(8), dp(3))
                    },
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginEnd = dp(10)
                    }
                )

                // Unselected rows get an empty View of the same 20x16 dp size, so the badges stay
                // aligned across rows.
                addView(
                    if (selected) CheckMarkView(context, StickerColorResolver.resolve(option)) else View(context),
                    LinearLayout.LayoutParams(
                        dp(20),
                        dp(16)
                    ).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                )

                // The popup field is read only when a row is tapped, and by then it has been
                // assigned.
                setOnClickListener {
                    onSelect(option)
                    popup.dismiss()
                }
            }
            addView(row, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))

            // The divider is 1 pixel high, not 1 dp, at every density.
            if (showDivider) {
                addView(View(context).apply {
                    setBackgroundColor(Color.rgb(204, 204, 204))
                }, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1
                ).apply {
                    gravity = Gravity.TOP
                })
            }
        }
    }

    private fun levelText(option: AnnotationTagOption): String {
        return StickerColorResolver.level(option).text
    }

    /**
     * A transparent fill, so the row shows the white of the container behind it.
     */
    private fun selectableItemBackground(): GradientDrawable {
        return GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
        }
    }

    /**
     * Replaces only the alpha channel. For example, alpha 0.12 gives (255 * 0.12).toInt() = 30,
     * and red, green and blue stay the same.
     */
    private fun withAlpha(color: Int, alpha: Float): Int {
        return Color.argb((255 * alpha).toInt(), Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * Converts dp to pixels and truncates the result: at density 2.75, dp(13) = 35.75, which
     * becomes 35.
     */
    private fun dp(value: Int): Int {
        return (value * context.resources.displayMetrics.density).toInt()
    }

    /**
     * Draws a two-stroke check mark scaled to its own bounds, so it fits whatever slot it is
     * placed in.
     */
    private class CheckMarkView(context: Context, color: Int) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            style = Paint.Style.STROKE
            // A stroke width of 1.8 dp, converted to pixels.
            strokeWidth = context.resources.displayMetrics.density * 1.8f
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // Coordinates are fractions of the view size: a short stroke goes down to (0.40,
            // 0.78), then a longer one rises to (0.90, 0.22).
            canvas.drawLine(width * 0.12f, height * 0.52f, width * 0.40f, height * 0.78f, paint)
            canvas.drawLine(width * 0.40f, height * 0.78f, width * 0.90f, height * 0.22f, paint)
        }
    }
}
