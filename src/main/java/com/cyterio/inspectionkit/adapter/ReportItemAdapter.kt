/*
 * Binds each ItemResult to an ItemReportBinding through a custom ViewHolder that this adapter
 * creates itself. For each item, initData sets the description, the item name, an optional rounded
 * numeric value with unit, the option label and a severity badge. The label color, icon tint and
 * badge background all come from one color chosen by severityLevel. When the item has no
 * description of its own, the description falls back to an option of the matching check item on
 * the cached site.
 */
package com.cyterio.inspectionkit.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemReportBinding
import com.cyterio.inspectionkit.model.ItemResult
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils
import com.cyterio.inspectionkit.utils.UserCache
import java.math.BigDecimal

class ReportItemAdapter(layoutResId: Int, data: MutableList<ItemResult>) : BaseQuickAdapter<ItemResult, ReportItemAdapter.ViewHolder>(layoutResId, data) {

    /**
     * The whole bind is delegated to the holder, which owns the view binding.
     */
    override fun convert(helper: ViewHolder, item: ItemResult) {
        helper.initData(item)
    }

    inner class ViewHolder(val binding: ItemReportBinding) : BaseViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun initData(item: ItemResult) {
            // The first non-null value of option label, abnormal result label and maintenance
            // advice is used both for the option filter below and for the label text.
            val optionLabel = item.optionLabel ?: item.abnormalResultLabel ?: item.maintenanceAdvice
            val site: SiteBean? = UserCache.cache.sites[item.siteId]
            // The placeholder text is set first and stays when the site, the check item or a
            // matching option is missing, because return@run exits early.
            if (item.abnormalDescription.isNullOrEmpty()) {
                binding.description.text = "暂无"
                site?.run {
                    val siteItem = this.checkItems?.firstOrNull { it.id == item.itemId } ?: return@run
                    val option = siteItem.options.filter {
                        // An option is skipped only when all three are true: its severity differs,
                        // its label differs, and its own level is 10. For example, a level-10
                        // option labelled "A" is dropped for a level-80 item labelled "B", but any
                        // option with a level other than 10 is kept.
                        !(it.severityLevel != item.severityLevel && it.label != optionLabel && it.severityLevel == 10)
                    }.firstOrNull() ?: return@run
                    binding.description.text = option.description
                }
            } else
                binding.description.text = item.abnormalDescription


            binding.itemName.text = (item.name ?: item.siteItemName) + ": "
            val parent = binding.contrastsValue.parent as View
            // A value is shown only for non-"string" types with a non-empty number. It is rounded
            // half-up to two places, so "2.005" becomes "2.01", then the result unit is appended,
            // or the normal-value unit, or nothing. A non-numeric string makes BigDecimal throw.
            if ("string" != item.resultDataType
                && !item.resultDataNumberValue.isNullOrEmpty()) {
                parent.visibility = View.VISIBLE
                binding.contrastsValue.text = BigDecimal(item.resultDataNumberValue).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + (item.resultDataUnit
                    ?: item.normalValueUnit ?: "")
            } else
                parent.visibility = View.GONE
            // Levels 100, 80, and 20 or 40 get their own colors, and every other level, including
            // 10, gets the fallback color.
            val colorTxt = getColorTxt(item.severityLevel)
            binding.optionLabel.setTextColor(Color.parseColor(colorTxt))
            binding.optionLabel.text = optionLabel

            binding.iconAngle.setColorFilter(Color.parseColor(colorTxt), PorterDuff.Mode.SRC_ATOP)

            val drawableBg = DrawableUtils.getShape(Color.parseColor(colorTxt), DensityUtil.dp2px(10F))

            // The badge text follows the same level grouping as getColorTxt, so text and color
            // always agree.
            binding.explainBtn.text = when (item.severityLevel) {
                100 -> "紧急"
                80 -> "异常"
                20, 40 -> "关注"
                else -> "良好"
            }
            binding.explainBtn.background = drawableBg
        }
    }

    private fun getColorTxt(level: Int): String {
        return when (level) {
            100 -> "#B72020"
            80 -> "#FF7404"
            20, 40 -> "#ABAC35"
            else -> "#2BB72B"
        }
    }

    private fun getColor(level: Int): Int {
        return when (level) {
            100 -> Color.parseColor("#1AE0463D")
            80 -> Color.parseColor("#1AFF8A00")
            10 -> Color.parseColor("#1A00AA55")
            else -> Color.parseColor("#1AD9B01E")
        }
    }

    /**
     * Every row is built as this adapter's ViewHolder holding its binding, which convert relies
     * on. Inflating with the parent but without attaching gives the row proper layout params.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val binding = ItemReportBinding.bind(LayoutInflater.from(mContext).inflate(R.layout.item_report, parent, false))
        return ViewHolder(binding)
    }
}
