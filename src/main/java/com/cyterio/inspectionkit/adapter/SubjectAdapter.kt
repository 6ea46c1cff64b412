/*
 * Lists order subjects, each with an assignee label, a site name, a coloured type tag and a check
 * icon. showType is fixed when the adapter is built. The holder's init uses it to choose among the
 * confirm, order and task-info layouts. convert fills each row through initData and registers the
 * assignee text and the row itself as child-click targets. hasCheckedItem reads the selected flags
 * that the check icon displays.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemShowSelectedSubjectBinding
import com.cyterio.inspectionkit.ktx.setRoundRectBg
import com.cyterio.inspectionkit.model.OrderSubjectItem
import com.cyterio.inspectionkit.utils.DensityUtil

/**
 * showType takes one of the three companion constants; SHOW_CONFIRM is the only mode that keeps
 * the check icon.
 */
class SubjectAdapter(data: MutableList<OrderSubjectItem>, val showType : Int = SHOW_CONFIRM)
    : BaseQuickAdapter<OrderSubjectItem, SubjectAdapter.Holder>(R.layout.item_show_selected_subject, data) {

    companion object {
        const val SHOW_CONFIRM = 0
        const val SHOW_ORDER = 1
        const val SHOW_TASKINFO = 2
    }

    override fun convert(helper: Holder, d: OrderSubjectItem) {
        helper.initData(d)
        helper.addOnClickListener(R.id.server_name)
        helper.addOnClickListener(R.id.itemView)
    }

    fun hasCheckedItem(): Boolean {
        // selected is nullable, so only an explicit true counts; an empty list gives false.
        return data.any {
            it.selected == true
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // The binding is inflated with no parent, so init must give the row MATCH_PARENT width and
        // WRAP_CONTENT height itself.
        val holder = ItemShowSelectedSubjectBinding.inflate(LayoutInflater.from(mContext))
        return Holder(holder)
    }


    inner class Holder(val binding: ItemShowSelectedSubjectBinding) : BaseViewHolder(binding.root) {

        init {
            val lp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            itemView.layoutParams = lp
            // Both the order and task-info modes drop the confirm styling: white background, no
            // padding, no check icon.
            if (showType != SHOW_CONFIRM) {
                binding.itemView.setBackgroundColor(Color.WHITE)
                binding.itemView.setPadding(0, 0, 0, 0)
                binding.selectIcon.visibility = View.GONE
            }
            // Task-info mode shows the type tag, puts 7dp vertical margins on the site name and
            // hides the assignee text.
            if (showType == SHOW_TASKINFO) {
                binding.typeName.visibility = View.VISIBLE
                binding.siteName.layoutParams.apply {
                    this as LinearLayout.LayoutParams
                    topMargin = DensityUtil.dp2px(7f)
                    bottomMargin = DensityUtil.dp2px(7f)
                }.let {
                    binding.serverName.layoutParams = it
                }
                binding.serverName.visibility = View.GONE
            }
        }


        fun initData(item: OrderSubjectItem) {
            // A missing assignee or a null name falls back to the fixed unassigned label.
            binding.serverName.text = item.assignedTo?.name?.let {
                it
            } ?: "未派工"
            // Order mode numbers rows from 1. For example, position 0 with name "A" shows "1.A".
            binding.siteName.text =  if (showType == SHOW_ORDER) {
                "${adapterPosition + 1}.${item.name}"
            } else item.name
            // subType takes priority over type. The three mappings below share keys, and any other
            // value, including null, falls to the third style.
            val typeProduct = item.subType ?: item.type
            val typeColor = when (typeProduct) {
                "inspection" -> {
                    "#1FA8C10A"
                }
                "construction" -> {
                    "#1FFF9900"
                }
                else -> {
                    "#38FF4F45"
                }
            }
            val strokeColor = when (typeProduct) {
                "inspection" -> {
                    "#A8C10A"
                }
                "construction" -> {
                    "#FF9900"
                }
                else -> {
                    "#FF4F45"
                }
            }
            val typeName = when (typeProduct) {
                "inspection" -> {
                    "车辆检查"
                }
                "construction" -> {
                    "维保施工"
                }
                else -> {
                    "故障检修"
                }
            }

            // The icon is updated even in modes where init hid it.
            val imgResId = if (item.selected == true) R.mipmap.icon_check_blue else R.mipmap.icon_dash_uncheck
            binding.selectIcon.setImageResource(imgResId)
            binding.typeName.apply {
                setRoundRectBg(typeColor,5f)
                setTextColor(Color.parseColor(strokeColor))
                text = typeName
            }
        }
    }
}
