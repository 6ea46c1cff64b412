/*
 * Builds a white row for one construction item: an icon tinted by severity level next to a title
 * prefixed with the item name. Unlike ChildIssueView, the data is bound only once from the
 * constructor, because updateData is private.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.ConstructItem
import com.cyterio.inspectionkit.utils.DensityUtil

class ConstructItemView(data: ConstructItem, context: Context) : LinearLayout(context) {
    private lateinit var textView: TextView
    private lateinit var imageView: ImageView

    init {
        setBackgroundColor(Color.WHITE)
        imageView = ImageView(context)
        val p = DensityUtil.dp2px(10f)
        imageView.setPadding(p,p,p,p)
        imageView.setImageResource(R.mipmap.icon_emegency)
        addView(imageView)
        imageView.layoutParams = LayoutParams(DensityUtil.dp2px(40f), -1).also {
            it.leftMargin = DensityUtil.dp2px(12f)
        }
        textView = TextView(context)
        addView(textView)

        textView.layoutParams = LayoutParams(-1, -2).also {
            it.leftMargin = DensityUtil.dp2px(10f)
            it.gravity = Gravity.CENTER_VERTICAL
        }
        updateData(data)
    }

    private fun updateData(item: ConstructItem) {
        imageView.setColorFilter(getColor(item.severityLevel), PorterDuff.Mode.SRC_ATOP);
        // The prefix is "name: " when an item name exists, and empty otherwise.
        val itemName = if(item.itemName.isNullOrEmpty()) ""else (item.itemName + ": ")
        // Avoids doubling the prefix: item "Brake" with title "Brake: worn" stays as it is, while
        // title "worn" becomes "Brake: worn". A null title yields just the prefix.
        val title = if (item.title?.contains(itemName) == true) item.title else (itemName + item.title.orEmpty())
        textView.text = title
    }


    private fun getColor(level: Int): Int {
        // Uses the same mapping as ChildIssueView: 100 to exception, 20 to needFocus, and anything
        // else to lightException.
        return when (level) {
            100 -> context.resources.getColor(R.color.exception)
            20 -> context.resources.getColor(R.color.needFocus)
            else -> context.resources.getColor(R.color.lightException)
        }
    }
}
