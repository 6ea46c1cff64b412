/*
 * Builds a white row showing a severity-tinted icon and a label that combines a ConstructItem's
 * itemName and title. The constructor lays out the icon (12dp left margin) and the text, then
 * fills them once through updateData. Because updateData is private, the row is not refreshed from
 * outside.
 */
package com.prilevio.car.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prilevio.car.R
import com.prilevio.car.model.ConstructItem
import com.prilevio.car.utils.DensityUtil

/**
 * 施工项
 */
class ConstructItemView(data: ConstructItem, context: Context) : LinearLayout(context) {

    private var imageView: ImageView
    private var textView: TextView

    init {
        setBackgroundColor(Color.WHITE)
        imageView = ImageView(context)
        val dp10 = DensityUtil.dp2px(10f)
        imageView.setPadding(dp10, dp10, dp10, dp10)
        imageView.setImageResource(R.mipmap.icon_emegency)
        this.addView(imageView)
        val params = LayoutParams(DensityUtil.dp2px(40f), LayoutParams.MATCH_PARENT)
        params.leftMargin = DensityUtil.dp2px(12f)
        imageView.layoutParams = params
        textView = TextView(context)
        this.addView(textView)
        val params1 = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params1.leftMargin = DensityUtil.dp2px(10f)
        params1.gravity = Gravity.CENTER_VERTICAL
        textView.layoutParams = params1
        updateData(data)
    }

    private fun updateData(item: ConstructItem) {
        imageView.setColorFilter(getColor(item.severityLevel), PorterDuff.Mode.SRC_ATOP)
        // The prefix is "itemName: " or empty. If title already contains that prefix, the title is
        // shown alone; otherwise prefix and title are joined. E.g. "Door" with "Door: scratch"
        // gives "Door: scratch", "Door" with "scratch" gives "Door: scratch", and a null title
        // gives "Door: ". An empty itemName makes the prefix empty, which any non-null title
        // contains, so the title shows as is.
        var name = item.itemName
        name = if (name.isNullOrEmpty()) {
            ""
        } else {
            "${item.itemName}: "
        }
        val title = item.title
        if (title != null && title.contains(name)) {
            name = item.title
        } else {
            name += title ?: ""
        }
        textView.text = name
    }

    private fun getColor(level: Int): Int {
        val color: Int
        color = when (level) {
            40 -> context.resources.getColor(R.color.lightException)
            20 -> context.resources.getColor(R.color.needFocus)
            80 -> context.resources.getColor(R.color.lightException)
            100 -> context.resources.getColor(R.color.exception)
            else -> context.resources.getColor(R.color.lightException)
        }
        return color
    }
}
