/*
 * Shows a full-width dialog anchored to the bottom that describes one inspected site. It looks up
 * the site's cached definition in UserCache by siteId and lists the item results from highest to
 * lowest severity, each in a severity color. After each result it adds the matching option
 * descriptions from the cached check items. The remark appears only when one exists, and
 * getColorTxt supplies the HTML color wrapping for both the result lines and the remark.
 */
package com.prilevio.car.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valnoro.jcamera.util.ScreenUtil
import com.prilevio.car.R
import com.prilevio.car.model.DataResultOrg
import com.prilevio.car.utils.UserCache

class DescriptionDialog(context: Context, val item: DataResultOrg.SiteOrg) : Dialog(
    context,
    R.style.SizeDialog
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_report_description)
        window.apply {
            val layoutParams = attributes
            layoutParams.width = ScreenUtil.getScreenWidth(context)
            layoutParams.gravity = Gravity.BOTTOM
            attributes = layoutParams
        }
        // May be null when the site is not cached; the description then falls back to the
        // placeholder text and the name to item.siteName alone.
        val site = UserCache.getInstance().sites[item.siteId]
        findViewById<TextView>(R.id.contrastsValue).text = site?.description ?: "暂无"
        findViewById<TextView>(R.id.siteName).text = item.siteName ?: site?.name
        // Cleared first because the loop below only appends to this view.
        findViewById<TextView>(R.id.labels).text = ""
        // Sorts item.items in place, highest severity first: levels 20, 100, 80 become 100, 80,
        // 20.
        item.items?.sortWith { p1, p2 ->
            p2.severityLevel - p1.severityLevel
        }
        findViewById<TextView>(R.id.labels).setLineSpacing(1f, 1f)
        item.items?.forEachIndexed { index, it ->
            val text = "${it.name ?: it.siteItemName}—${it.resultDataStringValue ?: it.abnormalResultLabel}"
            findViewById<TextView>(R.id.labels).append(Html.fromHtml(getColorTxt(it.severityLevel, text)))
            // Only options of the matching check item whose severity equals the result's own
            // severity add their description, each on a new line.
            site?.checkItems?.forEach { checkItem ->
                if (checkItem.id == it.itemId) {
                    checkItem.options.forEach { op ->
                        if (op.severityLevel == it.severityLevel) op.description?.run {
                            findViewById<TextView>(R.id.labels).append("\n")
                            findViewById<TextView>(R.id.labels).append(this)
                        }
                    }
                }
            }
            // A blank line separates results, with none after the last.
            if (index != item.items?.lastIndex)
                findViewById<TextView>(R.id.labels).append("\n\n")
        }
        if (item.remark.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.llRemark).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llRemark).visibility = View.VISIBLE
            findViewById<TextView>(R.id.remark).text =
                Html.fromHtml(getColorTxt(item.severityLevel, item.remark.toString()))
        }
        // 点击Dialog外部区域可关闭
        setCanceledOnTouchOutside(true)
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener { dismiss() }
    }

    /**
     * Levels 80 and 100 each get their own color, 20 and 40 share one, and every other level falls
     * to the default.
     */
    private fun getColorTxt(level: Int, str: String) = when (level) {
        80 -> "<font color=\"#FF7404\">$str</font>"
        100 -> "<font color=\"#B72020\">$str</font>"
        20, 40 -> "<font color=\"#ABAC35\">$str</font>"
        else -> "<font color=\"#2BB72B\">$str</font>"
    }

}
