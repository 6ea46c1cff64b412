/*
 * Turns a comma-separated string into a horizontal row of fixed-size, rounded tag labels; a null
 * string yields an empty row.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.cyterio.inspectionkit.ktx.setRoundRectBg
import com.cyterio.inspectionkit.utils.DensityUtil

class TagView(context: Context, tags: String?) : LinearLayout(context) {

    val padding = DensityUtil.dp2px(5F)

    init {
        if (tags != null) {
            // Parts are not trimmed: "A,,B " gives the tags "A" and "B ", and the empty middle
            // part is skipped as blank.
            val all = tags.split(",")
            all.forEach {
                if (it.isNotBlank())
                    addTextView(it)
            }
        }

    }

    private fun addTextView(txt: String) {
        TextView(context).apply {
            gravity = Gravity.CENTER
            text = txt
            setTextColor(Color.WHITE)
            textSize = 12F
            setRoundRectBg("#4D3268F1", 3F)
            // Each tag is 64 by 20 dp, with a 5 dp gap after it.
            LayoutParams(DensityUtil.dp2px(64F), DensityUtil.dp2px(20F)).let {
                it.marginEnd = padding
                addView(this, it)
            }
        }
    }
}
