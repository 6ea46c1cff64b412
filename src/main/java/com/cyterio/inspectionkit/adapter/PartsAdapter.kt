/*
 * Binds a list of quotation material items to rows showing name, price, quantity, remark and type
 * or brand labels. Each row's holder also wires edit controls that change the item object
 * directly: toggle inclusion, change quantity, delete. Every change is reported to the adapter's
 * item-child click listener. The view passed with that report tells the listener which kind of
 * change it was. The shared isEditModel flag decides which controls appear, and it is read at bind
 * time, so changing it only shows after a rebind. Rebinds that carry a payload refresh only the
 * checkbox.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Paint
import android.os.Build
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemFormPartBinding
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.interfaces.OnAlertConfirm
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.MaterialInventoryStatus
import com.cyterio.inspectionkit.model.MaterialType
import com.cyterio.inspectionkit.model.QuotationMaterialItem
import com.cyterio.inspectionkit.utils.NumUtil

class PartsAdapter(data: List<QuotationMaterialItem>, var isEditModel: Boolean = true) :
    BaseQuickAdapter<QuotationMaterialItem, PartsAdapter.ViewHolder>(data) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        // A non-empty payload list means a partial refresh. Only the checkbox is re-synced from
        // mData, so texts and listeners keep their earlier binding.
        if (payloads.isNotEmpty()) {
            holder.notifyChecked(mData[position].included)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // No parent is passed, so the row root's layout params from XML are not applied.
        val binding = ItemFormPartBinding.inflate(LayoutInflater.from(mContext))
        return ViewHolder(binding)
    }

    override fun convert(helper: ViewHolder, item: QuotationMaterialItem) {
        helper.initData(item)
        // editBtn clicks reach the same item-child listener that onDataChange uses.
        helper.addOnClickListener(R.id.editBtn)
    }

    inner class ViewHolder(val binding: ItemFormPartBinding) :
        BaseViewHolder(binding.root) {

        init {
            // justificationMode exists only from API 26; on older devices the title keeps its
            // default alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding.title.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            }
        }

        /**
         * Holders are recycled, so both branches must set all five controls every time.
         */
        private fun setEditModel() {
            if (isEditModel) {
                binding.run {
                    deleteBtn.visibility = View.VISIBLE
                    editBtn.visibility = View.VISIBLE
                    checkBtn.visibility = View.VISIBLE
                    subAmount.visibility = View.VISIBLE
                    addAmount.visibility = View.VISIBLE
                }
            } else {
                binding.run {
                    deleteBtn.visibility = View.GONE
                    editBtn.visibility = View.GONE
                    checkBtn.visibility = View.GONE
                    subAmount.visibility = View.GONE
                    addAmount.visibility = View.GONE
                }
            }
        }

        fun initData(item: QuotationMaterialItem) {
            setEditModel()
            if (!item.remark.isNullOrBlank()) {
                binding.remark.text = item.remark
                binding.llRemark.visibility = View.VISIBLE
            } else {
                binding.llRemark.visibility = View.GONE
            }
            binding.discountRemark.text =
                item.discountRemark?.let { if (!it.isBlank()) "[" + item.discountRemark + "]" else null }
            binding.partName.text = item.name
            binding.partPrice.text =
                "￥${NumUtil.formatPrice(item.discountPrice ?: item.price)}"
            if (item.discountPrice != null) {
                val price = item.price
                binding.originalPrice.paint.flags =
                    Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                binding.originalPrice.text = "￥${NumUtil.formatPrice(item.price)}"
            } else {
                binding.originalPrice.text = ""
            }
            // In edit mode the number sits between the minus and plus buttons, so it is bare;
            // otherwise it reads like "x 3". A null quantity shows as 0.
            binding.amount.text = if (isEditModel) {
                (item.qty ?: 0).toString()
            } else {
                "x ${item.qty ?: 0}"
            }
            (MaterialType.getTypeString(item.type) ?: MaterialType.getTypeString(item.materialType))?.takeIf { it.isNotBlank() }?.apply {
                // The type label is used first; materialType is tried only when that lookup
                // returns null. A blank result hides the title instead.
                binding.title.visibility = View.VISIBLE
                binding.title.text = this

            } ?:kotlin.run {
                binding.title.visibility = View.GONE
            }
            (item.brandName ?: MaterialInventoryStatus.getTypeString(item.inventoryStatus))?.takeIf { it.isNotBlank() }?.apply {
                // The inventory-status label is used only when brandName is null; a blank
                // brandName hides the view rather than falling back.
                binding.brandName.visibility = View.VISIBLE
                binding.brandName.text = this
            }?:kotlin.run {
                binding.brandName.visibility = View.GONE
            }

            binding.checkBtn.apply {
                isChecked = item.included
                // The item is mutated in place. The checkbox itself is reported when the item
                // becomes included, and dirtyBtn when it is excluded, so the listener can tell the
                // two apart by view.
                setOnClickListener {
                    item.included = !(item.included)
                    isChecked = item.included
                    if (item.included) {
                        onDataChange(it)
                    } else {
                        onDataChange(binding.dirtyBtn)
                    }
                }
            }
            binding.subAmount.setOnClickListener {
                // Decrement stops at 1; with a null qty or a qty of 1, nothing changes and nothing
                // is reported.
                if (item.qty != null && item.qty!! > 1) {
                    item.qty = item.qty!! - 1
                    binding.amount.text = item.qty.toString()
                    onDataChange(binding.dirtyBtn)
                }
            }
            binding.addAmount.setOnClickListener {
                // A null quantity (displayed as 0) becomes 1 on the first press.
                item.qty = if (item.qty == null) 1 else item.qty!! + 1
                binding.amount.text = item.qty.toString()
                onDataChange(binding.dirtyBtn)
            }
            binding.deleteBtn.delayClick {
                // Removal happens only after the user confirms, using the holder's position at
                // that moment.
                showTipDialog {
                    remove(adapterPosition)
                    onDataChange(binding.dirtyBtn)
                }
            }
        }

        fun notifyChecked(included: Boolean) {
            // Used by the payload path so a checkbox refresh skips the full convert.
            binding.checkBtn.isChecked = included
        }

        private fun onDataChange(v: View) {
            // With no listener set, changes are applied to the item silently.
            onItemChildClickListener?.onItemChildClick(this@PartsAdapter, v, adapterPosition)
        }

        /**
         * 展示tips弹窗
         */
        private fun showTipDialog(confirm: () -> Unit) {
            // The given action runs only from the dialog's confirm callback; dismissing the dialog
            // leaves the list untouched.
            TipsDialog(
                mContext,
                "确定要删除已选择的项目吗？",
                "确定",
                "再想想",
                object : OnAlertConfirm {
                    override fun onConfirm() {
                        confirm()
                    }
                }
            ).safeShow()
        }
    }

}
