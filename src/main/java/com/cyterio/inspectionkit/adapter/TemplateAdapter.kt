/*
 * Lists Template items as cards, each with an icon, a name, an assignment state and a description.
 * BaseQuickAdapter is built without a layout id, and onCreateDefViewHolder supplies a Holder
 * around an ItemTemplateBinding. convert binds each item through Holder.initData and registers
 * child clicks for the start and preview buttons. The search-result flag decides whether the
 * description lists matched sites or uses the template's own text.
 */
package com.cyterio.inspectionkit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemTemplateBinding
import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.GlideUtil

class TemplateAdapter(data: List<Template>) :
    BaseQuickAdapter<Template, TemplateAdapter.Holder>(data) {
    /**
     * Read during binding only; setSearchResult does not refresh rows, so the caller must notify
     * the adapter after changing it.
     */
    private var isSearchResult = false

    /**
     * 搜索结果
     */
    fun isSearchResult() = isSearchResult

    /**
     * 搜索结果
     */
    fun setSearchResult(isSearch: Boolean) {
        isSearchResult = isSearch
    }

    override fun convert(helper: Holder, item: Template) {
        helper.initData(item)
        helper.addOnClickListener(R.id.startBtn)
        helper.addOnClickListener(R.id.previewBtn)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Inflated without a parent, so Holder's init supplies MATCH_PARENT by WRAP_CONTENT layout
        // params.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_template, null)
        val binding =
            ItemTemplateBinding.bind(view)
        return Holder(binding)
    }

    inner class Holder(val binding: ItemTemplateBinding) : BaseViewHolder(binding.root) {

        /**
         * Runs once per holder: it adds 10dp of top padding to the name's container, hides the
         * preview button and shows the start button's container.
         */
        init {
            binding.root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            (binding.tempName.parent as View).setPadding(0, DensityUtil.dp2px(10f), 0, 0)
            binding.previewBtn.visibility = View.INVISIBLE
            (binding.startBtn.parent as View).visibility = View.VISIBLE
        }

        fun initData(item: Template) {
            binding.tempName.text = item.name
            val options = RequestOptions()
            options.placeholder(R.mipmap.icon_car_yellow)
            GlideUtil.instance.glideLoad(
                mContext,
                item.icon, binding.mainPic, options
            )
            // Without an assignee the button is blue with the 派工 label and the technician name is
            // cleared; with one it is green with 已派 and shows the assignee's name.
            if (item.assignTo == null) {
                binding.startBtn.setBackgroundResource(R.drawable.round_bg_blue)
                binding.startBtn.text = "派工"
                binding.techanName.text = ""
            } else {
                binding.techanName.text = item.assignTo?.name
                binding.startBtn.setBackgroundResource(R.drawable.round_bg_green)
                binding.startBtn.text = "已派"
            }
            val builder = StringBuilder()
            item.searchSites?.forEach {
                // Duplicates are skipped by a substring test on the text built so far, so a name
                // already contained in it, even as part of a longer name, is not appended again.
                // Each appended name is followed by a 、 separator.
                if (!builder.contains(it.name.toString())) {
                    builder.append(it.name).append("、")
                }
            }
            if (isSearchResult()) {
                binding.description.text = "包含 $builder 等部位"
            } else {
                // Outside search mode the template's description is used, or, when that is null, a
                // sentence built from the template name.
                binding.description.text = item.description ?: "适用于${item.name}"

            }
        }
    }


}
