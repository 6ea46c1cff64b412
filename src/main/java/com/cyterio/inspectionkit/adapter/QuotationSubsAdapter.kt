/*
 * Lists quotation template subjects, each with a name, a check icon and a red-tinted delete
 * button. Whether a subject is selected is read from the "selectedList" value on LiveDataBus,
 * matching by name. setEditModel switches every row between the check icon and the delete button.
 * Clicks on either are forwarded to the item child click listener.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.QuotationSubject
import com.cyterio.inspectionkit.model.QuotationTempSubject
import com.cyterio.inspectionkit.rxbus.LiveDataBus

class QuotationSubsAdapter(data: MutableList<QuotationTempSubject>, private val isDialog: Boolean = false) :
    BaseQuickAdapter<QuotationTempSubject, QuotationSubsAdapter.Holder>(R.layout.item_job_temp_item, data) {
    private var isEdit = false
    fun setEditModel(edit: Boolean) {
        this.isEdit = edit
        notifyDataSetChanged()
    }

    private var selectList: MutableList<QuotationTempSubject>? = null

    /**
     * Treats a null bus value as nothing selected. Each element is cast to QuotationSubject and
     * compared by name, so two subjects sharing a name count as one.
     */
    private fun checkSelected(name: String?): Boolean {
        return LiveDataBus.get.with<Any>("selectedList").value.let {
            it as ArrayList<*>?
        }?.find {
            (it as QuotationSubject).name == name
        } != null
    }

    override fun convert(hp: Holder, item: QuotationTempSubject) {
        hp.siteName.text = item.name
        if (!isEdit) {
            // This position is read at bind time, while the delete handler reads it when clicked.
            val adapterPosition = hp.adapterPosition
            hp.checkBox.delayClick {
                // checkStartClick returns true, so a click is always forwarded whether or not the
                // subject is already selected.
                val l = when {
                    checkSelected(item.name) -> {
                        checkStartClick(item.name)
                    }
                    else -> {
                        true
                    }
                }
                if (l) {
                    onItemChildClickListener?.onItemChildClick(this, it, adapterPosition)
                }
            }
        }
        hp.itemView.setBackgroundResource(R.drawable.round_bg_white)

        // Selected subjects show the select icon, or the unselect icon inside a dialog; unselected
        // ones show the add icon.
        if (checkSelected(item.name)) {
            if (isDialog) {
                hp.checkBox.setImageResource(R.mipmap.icon_items_unselect)
            } else {
                hp.checkBox.setImageResource(R.mipmap.icon_job_select)
            }
        } else {
            hp.checkBox.setImageResource(R.mipmap.tab_icon_add)
        }
        if (isEdit) {
            hp.checkBox.visibility = View.GONE
            hp.deleteBtn.visibility = View.VISIBLE
        } else {
            hp.checkBox.visibility = View.VISIBLE
            hp.deleteBtn.visibility = View.GONE
        }
        hp.deleteBtn.delayClick {
            val l = checkStartClick(item.name)
            if (l) {
                onItemChildClickListener?.onItemChildClick(
                    this@QuotationSubsAdapter,
                    it, hp.adapterPosition
                )
            }
        }

    }

    private fun checkStartClick(itemName: String?): Boolean {
        return true
    }

    inner class Holder(v: View) : BaseViewHolder(v) {
        val checkBox: ImageView = v.findViewById(R.id.checkAll)
        val siteName: TextView = v.findViewById(R.id.siteName)
        val deleteBtn: ImageView = v.findViewById<ImageView>(R.id.deleteBtn).apply {
            setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
