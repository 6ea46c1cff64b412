package com.cyterio.inspectionkit.utils

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Rich text helpers: a builder for text with tappable keywords (the agreement links under the
 * login and withdraw forms).
 */
object TextUtils {

    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean = str.isNullOrEmpty()

    @JvmStatic
    fun getBuilder(): Builder = Builder()

    class Builder {
        private val text = SpannableStringBuilder()

        /**
         * Appends [content] and makes each of [keywords] in it tappable in [color]. A tap calls
         * [onClick] with the keyword's position in [keywords].
         */
        fun click(content: String, color: Int, onClick: (Int) -> Unit, vararg keywords: String): Builder {
            val start = text.length
            text.append(content)
            keywords.forEachIndexed { index, keyword ->
                if (keyword.isEmpty()) return@forEachIndexed
                var from = content.indexOf(keyword)
                while (from >= 0) {
                    text.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) = onClick(index)
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = color
                            ds.isUnderlineText = false
                        }
                    }, start + from, start + from + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    from = content.indexOf(keyword, from + keyword.length)
                }
            }
            return this
        }

        /** Shows the text in [view] with its keywords tappable. */
        fun clickInto(view: TextView) {
            view.text = text
            view.movementMethod = LinkMovementMethod.getInstance()
            view.highlightColor = Color.TRANSPARENT
        }
    }
}
