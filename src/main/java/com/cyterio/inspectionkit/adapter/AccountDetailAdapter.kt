/*
 * Renders one row per account transaction. Amounts stored in cents are shown as yuan, the
 * direction picks a colored badge and a sign, a JSON extra field may add referral order details,
 * and the transaction type picks a label and a text color. The adapter creates DetailHolder from a
 * bound item layout, and convert hands each item to initData, which fills the row's views.
 */
package com.cyterio.inspectionkit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemAccountTransactionBinding
import com.cyterio.inspectionkit.model.AccountTransaction
import com.cyterio.inspectionkit.model.ExtraEntry
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.utils.DrawableUtils
import com.cyterio.inspectionkit.utils.NumUtil

class AccountDetailAdapter(data: List<AccountTransaction>) :
    BaseQuickAdapter<AccountTransaction, AccountDetailAdapter.DetailHolder>(data) {
    override fun convert(helper: DetailHolder, item: AccountTransaction) {
        helper.initData(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): DetailHolder {
        // Wraps the inflated row in its binding, so DetailHolder reaches views through fields
        // instead of lookups.
        val binding = ItemAccountTransactionBinding
            .bind(LayoutInflater.from(mContext).inflate(R.layout.item_account_transaction, null))
        return DetailHolder(binding)
    }


    inner class DetailHolder(val binding: ItemAccountTransactionBinding) :
        BaseViewHolder(binding.root) {
        fun initData(item: AccountTransaction) {

            binding.createTime.text = "交易时间：${item.createdAt}"
            binding.orderNo.text = "流水单号：${item.id}"
            // Values are in cents, so a balance of 12345 becomes 123.45 before formatting.
            binding.balance.text = "余额：${NumUtil.formatDouble(item.balance / 100.0)}"
            // Only In and Out are matched; any other category changes neither the badge nor the
            // amount text.
            when (item.txCategory) {
                "In" -> {
                    //收入
                    val drawable = DrawableUtils.getShape(mContext.getColor(R.color.circle_green), 5)
                    binding.category.background = drawable
                    binding.category.text = "收入"
                    binding.typeFee.text = "+ ${NumUtil.formatDouble(item.amount / 100.0)}"
                }

                "Out" -> {
                    //支出
                    val drawable = DrawableUtils.getShape(mContext.getColor(R.color.colorBlue), 5)
                    binding.category.background = drawable
                    binding.category.text = "支出"
                    binding.typeFee.text = "- ${NumUtil.formatDouble(item.amount / 100.0)}"
                }
            }
            // extra is a JSON string; when it parses and carries productReferral, four lines of
            // vehicle and product details are shown.
            val extra = Convert.fromJson(item.extra, ExtraEntry::class.java)
            // Cleared and hidden first because holders are reused; without this, a row with no
            // referral data would show the previous row's details.
            binding.orderInfo.text = ""
            binding.orderInfo.visibility = View.GONE
            extra?.let {
                it.productReferral?.let {
                    binding.orderInfo.visibility = View.VISIBLE
                    // A quantity of 0 or less is shown as 1, so qty 0 displays x1.
                    val qty = if(it.qty > 0) it.qty else 1
                    val carNo = "车牌号码：${it.licensePlateNo}\n"
                    val carType = "车型名称：${it.vehicleName}\n"
                    val subject = "施工项目：${it.subject}\n"
                    val product = "产品名称：${it.productName} x${qty}"
                    binding.orderInfo.text = carNo + carType + subject + product
                }
            }
            // Referral types show green, adoption types blue, and every revoke type and refund the
            // exception color, while withdraw uses the lighter exception color. An unmatched type
            // leaves the label unchanged.
            when (item.txType) {

                "product_referring" -> {
                    binding.type.text = "推荐奖励"
                    binding.type.setTextColor(mContext.getColor(R.color.circle_green))
                }

                "product_referring_share" -> {
                    binding.type.text = "推荐奖励(服务顾问分成)"
                    binding.type.setTextColor(mContext.getColor(R.color.circle_green))
                }

                "revoke_product_referring" -> {
                    binding.type.text = "推荐奖励-撤销"
                    binding.type.setTextColor(mContext.getColor(R.color.exception))
                }

                "revoke_product_referring_share" -> {
                    binding.type.text = "推荐奖励(服务顾问分成)-撤销"
                    binding.type.setTextColor(mContext.getColor(R.color.exception))
                }

                "product_adoption" -> {
                    binding.type.text = "施工奖励"
                    binding.type.setTextColor(mContext.getColor(R.color.colorBlue))
                }

                "product_adoption_share" -> {
                    binding.type.text = "施工奖励(服务顾问分成)"
                    binding.type.setTextColor(mContext.getColor(R.color.colorBlue))
                }

                "revoke_product_adoption" -> {
                    binding.type.text = "施工奖励-撤销"
                    binding.type.setTextColor(mContext.getColor(R.color.exception))
                }

                "revoke_product_adoption_share" -> {
                    binding.type.text = "施工奖励(服务顾问分成)-撤销"
                    binding.type.setTextColor(mContext.getColor(R.color.exception))
                }

                "refund" -> {
                    binding.type.text = "账户退款"
                    binding.type.setTextColor(mContext.getColor(R.color.exception))
                }

                "withdraw" -> {
                    binding.type.text = "余额提现"
                    binding.type.setTextColor(mContext.getColor(R.color.lightException))
                }
            }
        }
    }
}
