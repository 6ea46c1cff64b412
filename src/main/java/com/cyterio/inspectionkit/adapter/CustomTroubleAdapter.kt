/*
 * Binds CustomIssue rows through a view-binding holder, and each row hosts its own horizontal
 * BaseMediaAdapter. convert passes the holder's adapter position to initData. initData fills the
 * text, applies severity styling and builds the nested media list. onBindViewHolder handles
 * partial refreshes: a Bundle payload either appends parcelled media or redraws the nested list
 * without rebinding the row. Clicks in the nested list's footer go to the outer
 * onItemChildClickListener, tagged with the position stored at the last bind.
 */
package com.cyterio.inspectionkit.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemCustomTroubleBinding
import com.cyterio.inspectionkit.model.CustomIssue
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.SeverityBgUtil

class CustomTroubleAdapter(val layoutResId: Int, data: MutableList<CustomIssue>) :
    BaseQuickAdapter<CustomIssue, CustomTroubleAdapter.ViewHolder>(layoutResId, data) {


    inner class ViewHolder(val binding: ItemCustomTroubleBinding) :
        BaseViewHolder(binding.root),
        View.OnClickListener {

        /**
         * Set on every initData so onClick can report which row the footer belongs to.
         */
        private var pos =0
        fun initData(pos: Int, item: CustomIssue) {
            this.pos = pos
            binding.title.text = item.siteName
            // The label adds troubleIndex to the 1-based position. For example, pos 0 with
            // troubleIndex 3 shows "Q4".
            binding.position.text = "Q${(pos + 1 + (item.troubleIndex))}"
            // Only 100, 80 and 40 have their own labels. Any other level falls to the last label,
            // while the colors still come from SeverityBgUtil for that same level.
            binding.tvState.text = when (item.severityLevel) {
                100 -> { "(急需处理)" }
                80 -> { "(建议处理)" }
                40 -> { "(轻微异常)" }
                else -> { "(密切关注)" }
            }
            val background = SeverityBgUtil.getDrawable(item.severityLevel)
            binding.llName.background = background
            binding.tvState.setTextColor(SeverityBgUtil.getStrokeColor(item.severityLevel))
            binding.name.setTextColor(SeverityBgUtil.getStrokeColor(item.severityLevel))
            binding.name.text = item.inspectionResult
            binding.adviceTv.text = item.maintenanceAdvice
            addOnClickListener(R.id.editItem)
            initMedia(item)
        }

        private fun initMedia(item: CustomIssue) {

            // The adapter is null only on this holder's first bind. Later binds swap the data in
            // with setNewData, so the footer and click listener are not attached again.
            if (binding.rvImages.adapter==null) {
                val adapter = BaseMediaAdapter(item.medias)
                // The footer click is routed through this holder's onClick, so it reaches the
                // outer listener with this row's pos.
                adapter.setFooter(context = mContext) {
                    onClick(it)
                }
                binding.rvImages.layoutManager =
                    LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                binding.rvImages.adapter = adapter
                // btn_close removes that media item from the nested list. The click is ignored
                // whenever CommUtil.isFastClick returns true.
                adapter.setOnItemChildClickListener { _, view, position ->
                    if (CommUtil.isFastClick())return@setOnItemChildClickListener
                    when (view.id) {
                        R.id.btn_close -> {
                            adapter.remove(position)
                        }
                    }
                }
            } else {
                val adapter = binding.rvImages.adapter as BaseMediaAdapter
                adapter.setNewData(item.medias)
            }
        }

        /**
         * Both this and addMedia expect initMedia to have set the nested adapter already;
         * otherwise the cast throws.
         */
        fun notification() {
            val adapter = binding.rvImages.adapter as BaseMediaAdapter
            adapter.notifyDataSetChanged()
        }

        fun addMedia(d: List<MediaBase>) {
            val adapter = binding.rvImages.adapter as BaseMediaAdapter
            adapter.addData(d)
        }

        /**
         * Passes null as the adapter argument, so listeners must identify the row by v and pos.
         */
        override fun onClick(v: View?) {
            if (onItemChildClickListener != null) {
                onItemChildClickListener.onItemChildClick(null, v, pos)
            }
        }
    }

    override fun convert(helper: ViewHolder, item: CustomIssue) {
        helper.initData(helper.adapterPosition, item)
        helper.addOnClickListener(R.id.deleteBtn)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // Inflates layoutResId without a parent, then binds it. The layout must match
        // ItemCustomTroubleBinding for bind to succeed.
        val binding=ItemCustomTroubleBinding.bind(LayoutInflater.from(mContext).inflate(layoutResId,null))
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // partial refresh: the first payload is a Bundle describing the change
        if (payloads.isNotEmpty()){
            // Only the first payload is read, and it must be a Bundle. Any others in the list are
            // ignored.
            val typeStr = payloads[0] as Bundle
            when(typeStr.getString("PAYLOADS_TYPE")){
                "addMedia"->{
                    // If the Bundle has no "add" list, the method returns and leaves the row
                    // unchanged.
                    val data:MutableList<MediaBase> = typeStr.getParcelableArrayList("add")?:return
                    holder.addMedia(data)
                }
                "updatePicture"->{ holder.notification() }
                else ->{}
            }
        }else{
            // With no payload, the row gets a full bind through convert.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

}
