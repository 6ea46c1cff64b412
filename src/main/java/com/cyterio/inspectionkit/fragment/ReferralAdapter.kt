/*
 * Binds referral records into list rows: onCreateDefViewHolder inflates the row binding, and
 * convert hands each ReferralItem to the holder's initData. initData fills the text fields, loads
 * the product cover and then rebuilds the fee section by calling setApproval once per fee item.
 * setApproval inflates a fee view with its label, amount, approval status and colored approval
 * log, and isServerAgent changes only those labels.
 */
package com.cyterio.inspectionkit.fragment

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemReferralRecordBinding
import com.cyterio.inspectionkit.databinding.ViewReferralApprovlBinding
import com.cyterio.inspectionkit.model.FeeItem
import com.cyterio.inspectionkit.model.ReferralItem
import com.cyterio.inspectionkit.utils.GlideUtil

class ReferralAdapter(data: MutableList<ReferralItem>, val isServerAgent: Boolean = false) : BaseQuickAdapter<ReferralItem, ReferralAdapter.ViewHolder>(data) {

    inner class ViewHolder(val binding: ItemReferralRecordBinding) : BaseViewHolder(binding.root) {

        fun initData(item: ReferralItem) {
            binding.subName.text = item.subject
            // A null or blank productBrandName shows only productName; otherwise the brand is
            // bracketed in front, so brand X and name Y give "[X] Y".
            binding.productName.text = "产品名称：${if (item.productBrandName.isNullOrBlank()) item.productName else "[${item.productBrandName}] ${item.productName}"}"
            binding.qty.text = "x${item.qty}"
            binding.plateNo.text = "车牌号码：${item.licensePlateNo}"
            binding.vehicleName.text = "车型名称：${item.vehicleName}"
            binding.orderCreateTime.text = "进场时间：${item.orderCreatedAt}"
            binding.orderFinishedTime.text = "完工时间：${item.orderFinishedAt}"
            binding.referralCreateTime.text = "记录时间：${item.createdAt}"
            GlideUtil.instance.glideLoad(mContext, item.productCoverUrl, binding.productImage)
            // Rows are recycled, so fee views left from a previously bound item are removed first;
            // a null feeItems leaves the section empty.
            binding.llFeeTem.removeAllViews()
            item.feeItems?.forEach { temm ->
                setApproval(temm)
            }
        }


        private fun setApproval(item: FeeItem) {
            val itemBinding = ViewReferralApprovlBinding.inflate(LayoutInflater.from(mContext))
            binding.llFeeTem.addView(itemBinding.root)
            // Unknown fee types get an empty label, which with isServerAgent leaves only the
            // suffix.
            val labelName = when (item.type) {
                "referring_fee" -> "推荐奖励"
                "adoption_fee" -> "施工奖励"
                else -> ""
            }
            itemBinding.name.text = if (isServerAgent) "${labelName}分成" else labelName
            // The amount is truncated to an integer and divided by 100, so 1250 displays as ￥12.5
            // and 1200 as ￥12.0; a null amount shows --.
            itemBinding.fee.text = if (null == item.amount) "--" else "￥${item.amount!!.toInt().toDouble() / 100}"
            // Other statuses set neither text nor background, so the freshly inflated view keeps
            // its layout defaults.
            when (item.approvalStatus) {
                "accepted" -> {
                    itemBinding.itemStatus.text = "已发放"
                    itemBinding.itemStatus.setBackgroundResource(R.drawable.round_bg_green)
                }
                "pending" -> {
                    itemBinding.itemStatus.text = "待审核"
                    itemBinding.itemStatus.setBackgroundResource(R.drawable.round_bg_yellow)
                }
                "rejected" -> {
                    itemBinding.itemStatus.text = "已拒绝"
                    itemBinding.itemStatus.setBackgroundResource(R.drawable.round_bg_red)
                }
            }
            if (item.approvalLogs != null && item.approvalLogs!!.isNotEmpty()) {
                itemBinding.logs.visibility = View.VISIBLE
                itemBinding.logs.text = ""
                item.approvalLogs!!.forEachIndexed { index, logItem ->
                    var type = ""
                    var result = ""
                    // Results other than accept, reject and revoke leave the color and the result
                    // word empty, so only the timestamp and any remark appear.
                    when (logItem.approvalResult) {
                        "accept" -> {
                            type = "#2BB72B"
                            result = "通过"
                        }
                        "reject" -> {
                            type = "#B72020"
                            result = "拒绝"
                        }
                        "revoke" -> {
                            type = "#B72020"
                            result = "撤销"
                        }
                    }
                    if (!logItem.remark.isNullOrEmpty()) {
                        result += "-" + logItem.remark
                    }
                    // Each entry is the creation time followed by the result, plus a dash and the
                    // remark if present, inside a font tag with the chosen color.
                    itemBinding.logs.append(Html.fromHtml("${logItem.createdAt} <font color='$type'>$result</font>"))
                    // The newline goes between entries but not after the last one, so two logs
                    // give exactly one line break.
                    if (index + 1 != item.approvalLogs!!.size) {
                        itemBinding.logs.append("\n")
                    }
                }
            } else {
                itemBinding.logs.visibility = View.GONE
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val binding = ItemReferralRecordBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ViewHolder(binding)
    }

    /**
     * helper is declared nullable, and nothing is bound when it is null.
     */
    override fun convert(helper: ViewHolder?, item: ReferralItem) {
        helper?.initData(item)
    }
}
