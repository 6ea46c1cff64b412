/*
 * Bottom sheet that explains one SiteOrg result. It looks up the cached SiteBean by siteId for the
 * site name and description. It then builds a colour-coded list of the result's items, most severe
 * first, with each item followed by the descriptions of options on its check item that share its
 * severity. The remark row shows only when a remark exists. getColorTxt wraps every coloured piece
 * in an HTML font tag that Html.fromHtml renders.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.DataResultOrg
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.UserCache

class DescriptionDialog(context: Context, val item: DataResultOrg.SiteOrg) :
    Dialog(context, R.style.SizeDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_report_description)
        val layoutParams = window!!.attributes
        layoutParams.width = ScreenUtil.getScreenWidth(context)
        layoutParams.gravity = Gravity.BOTTOM
        window?.attributes = layoutParams

        // This is null when the site is not cached: the description then shows the fallback text
        // and the name is set to null.
        val siteBean = UserCache.cache.sites.get(item.siteId)

        findViewById<TextView>(R.id.contrastsValue)
            .text = siteBean?.description ?: "暂无"
        findViewById<TextView>(R.id.siteName).text = siteBean?.name
        // Cleared first because every item below is appended to this view.
        findViewById<TextView>(R.id.labels).text = ""

        // highest severity first
        item.items?.sortWith { first, second ->
            second.severityLevel - first.severityLevel
        }

        findViewById<TextView>(R.id.labels)
            .setLineSpacing(1f, 1f)
        item.items?.forEachIndexed { index, result ->

            val name = result.name ?: result.siteItemName
            // Both name and label take the first non-null candidate; if all are null, the template
            // writes the literal text null.
            val label = result.resultDataStringValue ?: result.optionLabel
            ?: result.abnormalResultLabel
            val text = "$name—$label"

            findViewById<TextView>(R.id.labels)
                .append(Html.fromHtml(getColorTxt(result.severityLevel, text)))



            // Every option of the matching check item whose severity equals this result's adds its
            // own line, so several matches add several lines.
            siteBean?.checkItems?.forEach {
                if(it.id == result.itemId){
                    it.options.forEach { optionDTO ->
                        if(optionDTO.severityLevel == result.severityLevel){
                            optionDTO.description?.let { desc->
                                findViewById<TextView>(R.id.labels).append("\n")
                                findViewById<TextView>(R.id.labels).append(desc)
                            }
                        }
                    }
                }
            }

            // Items are separated by a blank line, but none follows the last one.
            if (index != (item.items?.lastIndex ?: 0)) {

                findViewById<TextView>(R.id.labels).append("\n\n")


            }
        }

        // The remark is coloured by the org's own severityLevel, not by any item's.
        if (item.remark.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.llRemark).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llRemark).visibility = View.VISIBLE
            findViewById<TextView>(R.id.remark).text =
                Html.fromHtml(getColorTxt(item.severityLevel, item.remark.toString()))

        }




        setCanceledOnTouchOutside(true)


        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            dismiss()
        }
    }


    /**
     * Maps a severity to a font colour: 20 and 40 share #ABAC35, 80 gives #FF7404 and 100 gives
     * #B72020. Any other level, such as 0 or 60, falls to #2BB72B.
     */
    private fun getColorTxt(level: Int, text: String): String {
        return when (level) {
            20, 40 -> {
                return "<font color=\"#ABAC35\">$text</font>"
            }

            80 -> {
                return "<font color=\"#FF7404\">$text</font>"
            }

            100 -> {
                return "<font color=\"#B72020\">$text</font>"
            }

            else -> {
                return "<font color=\"#2BB72B\">$text</font>"
            }
        }

    }

}
