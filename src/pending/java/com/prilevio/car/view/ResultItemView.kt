/*
 * Shows one inspection result as a card with a 10dp top margin. The text is the item name and its
 * chosen option, coloured by severity. A measured value is shown only when it is non-zero. The
 * description comes from the cached site matched by siteId. The explain button gets a rounded
 * background in the same severity colour.
 */
package com.prilevio.car.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.prilevio.car.R
import com.prilevio.car.model.ItemResult
import com.prilevio.car.model.SiteBean
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.DrawableUtils
import com.prilevio.car.utils.UserCache
import kotlinx.android.synthetic.main.view_item_result.*

class ResultItemView : FrameLayout {

    val item: ItemResult

    constructor(context: Context?, item: ItemResult) : super(context) {
        this.item = item
        val view = LayoutInflater.from(context).inflate(R.layout.view_item_result, null)
        addView(view)
        // addView with no params gives the child FrameLayout's default layout params, so this cast
        // holds and the margin can be set on it.
        val params = view.layoutParams as LayoutParams
        params.topMargin = DensityUtil.dp2px(10f)
        view.layoutParams = params
        // The lookup yields null when the siteId is not cached, and the description text is then
        // set to null.
        val site: SiteBean? = UserCache.getInstance().sites[item.siteId]
        // Each half falls back on its own: name else siteItemName, then optionLabel else
        // abnormalResultLabel, joined by an em dash.
        val s = (item.name ?: item.siteItemName) + "—" + (item.optionLabel ?: item.abnormalResultLabel)
        result.text = s
        result.setTextColor(getColor(item.severityLevel))
        // Zero is read as "no measurement". A value of 12.5 is shown as "12.5" directly followed
        // by the unit string.
        if (item.resultDataNumberValue != 0.0) {
            ll_data.visibility = View.VISIBLE
            dataValue.text = item.resultDataNumberValue.toString() + item.resultDataUnit
        }
        description.text = site?.description
        explainBtn.background = DrawableUtils.getShape(getColor(item.severityLevel), DensityUtil.dp2px(3f))
        explainBtn.setOnClickListener { }
    }

    // Only 40, 80 and 100 map to warning colours; every other level, including 0, is shown green.
    private fun getColor(level: Int): Int {
        return when (level) {
            40 -> context.resources.getColor(R.color.needFocus)
            80 -> context.resources.getColor(R.color.lightException)
            100 -> context.resources.getColor(R.color.exception)
            else -> context.resources.getColor(R.color.circle_green)
        }
    }

}
