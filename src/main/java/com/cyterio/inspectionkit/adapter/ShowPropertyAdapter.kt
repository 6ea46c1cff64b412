/*
 * Binds PropertyBean rows, each showing a name and either a grid of asset images or multi-line
 * colored text with an optional remark. convert hands each item to Holder, which fills the views
 * from ItemShowPropertyBinding, and registers previewBtn as a child-click target so the list
 * owner's child-click listener gets taps on it.
 */
package com.cyterio.inspectionkit.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemShowPropertyBinding
import com.cyterio.inspectionkit.model.PropertyBean

class ShowPropertyAdapter(data: MutableList<PropertyBean>) :
    BaseQuickAdapter<PropertyBean, ShowPropertyAdapter.Holder>(data) {

    /**
     * Runs on every bind, including recycled rows, so initData must reset each view it may have
     * changed for an earlier item.
     */
    override fun convert(helper: Holder, item: PropertyBean) {
        helper.initData(item)
        helper.addOnClickListener(R.id.previewBtn)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Inflating with a null parent leaves the root without layout params, which Holder's init
        // then supplies.
        val binding = ItemShowPropertyBinding.bind(
            LayoutInflater.from(mContext).inflate(R.layout.item_show_property, null)
        )
        return Holder(binding)
    }

    inner class Holder(val binding: ItemShowPropertyBinding) : BaseViewHolder(binding.root) {

        init {
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.root.layoutParams = params
        }

        /**
         * When the asset list is non-empty it wins: the text is cleared and the remark hidden.
         * Otherwise the grid is hidden and the text is rebuilt.
         */
        fun initData(item: PropertyBean) {
            binding.name.text = item.name
            if (item.assets != null && item.assets.isNotEmpty()) {
                binding.rvAssets.visibility = View.VISIBLE
                binding.value.text = ""
                binding.remark.visibility = View.GONE
                val list = item.assets as ArrayList<String>
                val adapter = AssetsAdapter(R.layout.item_show_image, list)
                binding.rvAssets.adapter = adapter
                // One row of up to five columns: 3 assets give 3 columns, and 7 give 5 columns
                // over two rows.
                val col = if (list.size < 5) {
                    list.size
                } else {
                    5
                }
                binding.rvAssets.layoutManager = GridLayoutManager(mContext, col)
            } else {
                binding.rvAssets.visibility = View.GONE
                // Cleared first because the loop appends, and a recycled row would otherwise keep
                // the previous item's text.
                binding.value.text = ""
                val strings = item.value?.split("\n")
                strings?.forEachIndexed { index, it ->
                    val colorId = item.color?.get(it)
                    binding.value.append(
                        Html.fromHtml(
                            "<font color='" + colorId + "'>" + it + "</font>"
                        )
                    )

                    // Separators go only between lines, so "a\nb" gives two colored spans and one
                    // newline.
                    if (index < strings.size - 1) {
                        binding.value.append("\n")
                    }
                }
                if (item.remark != null && item.remark.isNotEmpty()) {
                    binding.remark.visibility = View.VISIBLE
                    binding.remark.text = "备注:" + item.remark
                } else {
                    binding.remark.visibility = View.GONE

                }

            }
        }
    }

}
