/*
 * Shows one inspection result as a card: a name and option line tinted by severity, an optional
 * measured value, a description taken from cached site data, and a button coloured by severity.
 * Everything is built once in the constructor from the given item.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ViewItemResultBinding
import com.cyterio.inspectionkit.model.ItemResult
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils
import com.cyterio.inspectionkit.utils.UserCache

/**
 * A null context throws here through the !! before any view is built.
 */
class ResultItemView(context: Context?, val item: ItemResult) : FrameLayout(context!!) {

    private lateinit var binding: ViewItemResultBinding
    init {
        binding = ViewItemResultBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        (binding.root.layoutParams as LayoutParams).apply {
            topMargin = DensityUtil.dp2px(10F)
        }.let {
            binding.root.layoutParams = it
        }
        // Null when the site id is not in the cache, which leaves the description blank.
        val itemInfo = UserCache.cache.sites[item.siteId]
        binding.result.text = "${item.name ?: item.siteItemName}—${item.optionLabel ?: item.abnormalResultLabel}"
        binding.result.setTextColor(getColor(item.severityLevel))
        if (!item.resultDataNumberValue.isNullOrEmpty()) {
            binding.llData.visibility = View.VISIBLE
            binding.dataValue.text = "${item.resultDataNumberValue}${item.resultDataUnit}"
        }
        binding.description.text = itemInfo?.description
        binding.explainBtn.background = DrawableUtils.getShape(getColor(item.severityLevel), DensityUtil.dp2px(3f))
        binding.explainBtn.setOnClickListener {

        }
    }

    private fun getColor(level: Int): Int {
        // Levels 40, 80 and 100 each pick their own colour; any other value, such as 0 or 60,
        // falls back to green.
        return when (level) {
            40 -> context.resources.getColor(R.color.needFocus)
            80 -> context.resources.getColor(R.color.lightException)
            100 -> context.resources.getColor(R.color.exception)
            else -> context.resources.getColor(R.color.circle_green)
        }
    }
}
