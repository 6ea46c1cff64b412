/*
 * Lists quotation construction items, each with a price, a remark, a check box and a nested
 * material list driven by a PartsAdapter. uiModel 0 shows the delete, edit, add-part and check
 * controls, other values hide them, and uiModel 1 also shows only the included materials. Check
 * toggles and material edits change the items in place. They are then reported through the outer
 * item child click listener, with the check button as the view.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemFormSubjectBinding
import com.cyterio.inspectionkit.dialog.QuotationMaterialDialog
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.QuotationConstructionItem
import com.cyterio.inspectionkit.model.QuotationMaterialItem
import com.cyterio.inspectionkit.utils.NumUtil
import com.cyterio.inspectionkit.view.RecycleViewDivider

class QuotationSubjectAdapter(data: MutableList<QuotationConstructionItem>, var uiModel: Int) :
    BaseQuickAdapter<QuotationConstructionItem, QuotationSubjectAdapter.ViewHolder>(data) {


    /**
     * Edit and delete clicks go to the same item child click listener that onDataChanged calls, so
     * that listener must tell them apart by view id.
     */
    override fun convert(helper: ViewHolder, item: QuotationConstructionItem) {
        helper.initData(item)
        helper.addOnClickListener(R.id.editBtn)
        helper.addOnClickListener(R.id.deleteBtn)
    }

    /**
     * Any non-empty payload takes this path whatever it contains, so a payload refresh leaves the
     * nested list and its listeners untouched.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // A payload only refreshes the check state
        if (payloads.isNotEmpty()) {
            holder.notifyChecked(mData[position].included)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFormSubjectBinding.inflate(LayoutInflater.from(mContext))
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: ItemFormSubjectBinding) :
        BaseViewHolder(binding.root) {
        val kPayloads = "update"

        private fun setEditModel() {
            if (uiModel==0) {
                binding.deleteBtn.visibility = View.VISIBLE
                binding.editBtn.visibility = View.VISIBLE
                binding.addPart.visibility = View.VISIBLE
                binding.checkBtn.visibility = View.VISIBLE
            }else{
                binding.deleteBtn.visibility = View.GONE
                binding.editBtn.visibility = View.GONE
                binding.addPart.visibility = View.GONE
                binding.checkBtn.visibility = View.GONE
            }
        }

        fun initData(item: QuotationConstructionItem) {
            setEditModel()
            binding.name.text = item.name
            // The shown cost is discountPrice when it is set, else price; with a discount,
            // originalManCost shows the undiscounted price struck through.
            binding.manCost.text = "￥${NumUtil.formatPrice(item.discountPrice ?: item.price)}"
            item.remark?.takeIf { it.isNotBlank() }?.let {
                binding.remark.text = item.remark
                binding.llRemark.visibility = View.VISIBLE
            } ?: run {
                binding.llRemark.visibility = View.GONE
            }
            binding.discountRemark.text =
                item.discountRemark?.takeIf { it.isNotBlank() }?.let { "[${it}]" }
            item.discountPrice?.also {
                binding.originalManCost.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                binding.originalManCost.text = "￥${NumUtil.formatPrice(item.price)}"
            }?:run {
                binding.originalManCost.text = ""
            }
            // A null material list is replaced by an empty one here, before initRecycleView,
            // because its !! accesses need materials to be non-null.
            item.materials ?: run {
                item.materials = arrayListOf()
            }
            initRecycleView(item)
            binding.checkBtn.isChecked = item.included
            // Unchecking the subject clears included on every material in the nested adapter.
            // Checking it marks the first material only when exactly one is shown: a subject with
            // one part gets that part included, while three parts stay unchanged. The nested rows
            // are then refreshed by payload.
            binding.checkBtn.setOnClickListener {
                item.included = !item.included
                binding.checkBtn.isChecked = item.included
                adapter?.apply {
                    if (item.included) {
                        if (itemCount == 1) {
                            data.first().included = true
                        }
                    } else {
                        data.forEach {
                            it.included = false
                        }
                    }
                    notifyItemRangeChanged(0, itemCount, kPayloads)
                }
                onDataChanged()
            }
        }

        fun notifyChecked(checked: Boolean) {
            binding.checkBtn.isChecked = checked
        }

        var adapter: PartsAdapter? = null
        private fun initRecycleView(item: QuotationConstructionItem) {
            // uiModel 1 keeps only the included materials; any other value, including 0, shows the
            // whole list.
            val materialList = if (uiModel == 1) {
                item.materials!!.filter { it.included }
            } else {
                item.materials!!
            }
            // The nested adapter and divider are created once per holder; a recycled holder reuses
            // its adapter with the new mode and data, so the divider is not added twice.
            if (binding.rvParts.adapter == null) {
                adapter = PartsAdapter(materialList, uiModel == 0)
                binding.rvParts.layoutManager = LinearLayoutManager(mContext)
                binding.rvParts.adapter = adapter


                val itemDecoration =
                    RecycleViewDivider(mContext, DividerItemDecoration.HORIZONTAL, R.drawable.recycleview_divider)
                binding.rvParts.addItemDecoration(itemDecoration)

            } else {
                adapter = binding.rvParts.adapter as PartsAdapter
                adapter!!.isEditModel = uiModel == 0
                adapter?.setNewData(materialList)
            }
            // The listener is set again on every bind so that it closes over the item currently
            // bound to this holder.
            adapter?.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.editBtn -> {
                        QuotationMaterialDialog(mContext, item.materials!!, position) {
                            adapter?.notifyItemChanged(position)
                            onDataChanged()
                        }.show()
                    }
                    R.id.dirtyBtn -> {
                        onDataChanged()
                    }
                    // A material check can only turn the subject on, and only when at least one
                    // material is included; the outer row then redraws just its check box through
                    // the payload.
                    R.id.checkBtn -> {
                        if (!item.included) {
                            item.included =
                                item.materials?.find { it.included } != null
                            notifyItemChanged(
                                adapterPosition,
                                kPayloads
                            )
                        }
                        onDataChanged()
                    }
                }
            }
            // The new material is appended to item.materials, and the nested adapter is told of an
            // insertion at the last index.
            binding.addPart.delayClick {
                QuotationMaterialDialog(mContext, item.materials!!) {
                    item.materials?.add(it)
                    adapter?.notifyItemInserted(item.materials!!.size - 1)
                    onDataChanged()
                }.show()
            }
        }

        /**
         * Calls the outer item child click listener, if one is set, with the check button and this
         * holder's current position.
         */
        fun onDataChanged() {
            onItemChildClickListener?.onItemChildClick(
                this@QuotationSubjectAdapter,
                binding.checkBtn,
                adapterPosition
            )
        }
    }

}
