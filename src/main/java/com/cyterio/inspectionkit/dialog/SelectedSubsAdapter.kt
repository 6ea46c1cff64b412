/*
 * Binds each QuotationSubject to a row that shows its name and either a select icon or a red
 * delete button, depending on an edit flag. setEditModel toggles that flag and rebinds every row.
 * Taps on either control go to the adapter's item-child click listener, with the adapter position
 * captured at bind time. Outside edit mode, a tap on the select icon first checks the list
 * published on LiveDataBus under "selectedList". Every path ends at the listener because
 * checkStartClick returns true.
 */
package com.cyterio.inspectionkit.dialog

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemJobTempItemBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.QuotationSubject
import com.cyterio.inspectionkit.rxbus.LiveDataBus

class SelectedSubsAdapter(data: List<QuotationSubject>) : BaseQuickAdapter<QuotationSubject, SelectedSubsAdapter.Holder>(data) {

    /**
     * Shared by all rows; it changes only through setEditModel, so each change is followed by a
     * full redraw.
     */
    private var isEdit: Boolean = false

    fun setEditModel(edit: Boolean) {
        isEdit = edit
        notifyDataSetChanged()
    }

    inner class Holder(val binding: ItemJobTempItemBinding) : BaseViewHolder(binding.root) {
        init {
            // Applied once per holder, since the tint is the same for every row and holders are
            // recycled.
            binding.deleteBtn.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP)
        }

        fun initData(item: QuotationSubject) {
            binding.siteName.text = item.name
            // Captured here, so the listener receives the position from bind time, not from tap
            // time.
            val pos = adapterPosition
            if (!isEdit) {
                binding.checkAll.delayClick {
                    // Names already in the selected list pass through the checkStartClick gate;
                    // other names go straight to the listener.
                    if (checkSelected(item.name)) {
                        if (checkStartClick(item.name))
                            onItemChildClickListener?.onItemChildClick(
                                this@SelectedSubsAdapter,
                                it, pos
                            )
                    } else {
                        onItemChildClickListener?.onItemChildClick(
                            this@SelectedSubsAdapter,
                            it, pos
                        )
                    }
                }
            }
            itemView.setBackgroundResource(R.drawable.round_bg_white)
            // Reset on every bind because a recycled holder may still show another row's state.
            binding.checkAll.setImageResource(R.mipmap.icon_items_unselect)
            if (isEdit) {
                binding.checkAll.visibility = View.GONE
                binding.deleteBtn.visibility = View.VISIBLE
            } else {
                binding.checkAll.visibility = View.VISIBLE
                binding.deleteBtn.visibility = View.GONE
            }
            binding.deleteBtn.delayClick {
                if (checkStartClick(item.name)) {
                    onItemChildClickListener?.onItemChildClick(
                        this@SelectedSubsAdapter,
                        it, pos
                    )
                }
            }
        }
    }

    override fun convert(hp: Holder, item: QuotationSubject) {
        hp.initData(item)
    }

    /**
     * Returns true when the list stored under "selectedList" holds a subject with the same name; a
     * missing or empty list gives false. Matching is by name only, so two subjects that share a
     * name count as one, and a null name matches a null name.
     */
    internal fun checkSelected(name: String?): Boolean {
        val checkedList: List<QuotationSubject>? = LiveDataBus.get.with<Any>(
            "selectedList"
        ).value as ArrayList<QuotationSubject>?
        val filter = checkedList?.find { it.name == name }
        return filter != null
    }

    internal fun checkStartClick(itemName: String?): Boolean {
        return true
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(ItemJobTempItemBinding.inflate(LayoutInflater.from(mContext), parent, false))
    }
}
