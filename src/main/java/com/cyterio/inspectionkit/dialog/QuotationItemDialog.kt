/*
 * Lets the user create or edit one QuotationConstructionItem in a bottom dialog and hands the
 * result to onAdd on confirm. With a negative pos or an empty list it starts from a new item;
 * otherwise it works on a Gson copy of items[pos] and fills the fields from it. Three text
 * watchers keep item.price and item.discountPrice in step with the price fields, record pass or
 * fail in the check map, and each recomputes whether confirm is enabled. Confirm copies the other
 * text fields, writes the copy back into items at pos when editing, calls onAdd and dismisses.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.collection.ArrayMap
import androidx.core.view.isVisible
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogQutationAddSubjectBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.QuotationConstructionItem
import com.cyterio.inspectionkit.utils.NumUtil
import com.google.gson.Gson
import kotlin.math.roundToInt

class QuotationItemDialog(val mContext: Context,
                          val items: ArrayList<QuotationConstructionItem>,
                          val pos: Int = kEmpty,val onAdd:(QuotationConstructionItem)->Unit) : BaseDialog(mContext, R.style.SizeDialog) {

    companion object{
        /**
         * Default pos, meaning a new item; initView treats any negative pos this way, but
         * checkExistName compares with this exact value.
         */
        const val kEmpty = -1
    }

    private lateinit var binding: DialogQutationAddSubjectBinding
    /**
     * The watchers read this, so it must be assigned before any field text changes; initView
     * assigns it before the setText calls that fill the fields.
     */
    private lateinit var item: QuotationConstructionItem

    // Validation state per field; confirm is enabled only while none is false
    private val check = ArrayMap<String, Boolean>()


    override fun getLayoutId(): Int = R.layout.dialog_qutation_add_subject


    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog()
        binding = DialogQutationAddSubjectBinding.bind(view)
        binding.cancelBtn.delayClick { dismiss() }
        binding.confirmBtn.delayClick {
            // Price and discount price are not read here because the watchers have already stored
            // them. Quantity is fixed at 1, and the name is kept untrimmed while both remarks are
            // trimmed.
            item.qty = 1
            item.type = "construction"
            item.name = binding.etName.text.toString()
            item.code = binding.gxCode.text.toString()
            item.remark = binding.remark.text.toString().trim()
            item.discountRemark = binding.discountRemark.text.toString().trim()
            // An edited copy takes its element's place only here, so cancel leaves items[pos] as it was.
            if (pos >= 0 && items.isNotEmpty()) items[pos] = item
            onAdd.invoke(item)
            dismiss()
        }
        binding.manCost.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // An empty or unparsable price stores -1; if a discount price is already held, the
                // discount check fails so confirm stays off until a price is entered.
                if (s?.toString()?.toDoubleOrNull() == null) {
                    item.price = -1
                    if (NumUtil.valueAble(item.discountPrice)) {
                        check["优惠价"] = false
                        binding.discountTips.isVisible = true
                    }
                } else {
                    // Converts to hundredths with rounding, so 12.5 becomes 1250. A discount
                    // already typed is checked again against the new price: 10 gives 1000, which
                    // is below 1250, so it is valid and stored, while 13 gives 1300, which shows
                    // the tip and keeps the old discountPrice.
                    item.price = (s.toString().toDouble() * 100).roundToInt()
                    val discount = binding.discountManCost.text?.toString()?.toDoubleOrNull()
                    if (discount != null) {
                        val value = discount * 100
                        val valid = value < item.price
                        check["优惠价"] = valid
                        binding.discountTips.isVisible = !valid
                        if (valid) item.discountPrice = value.roundToInt()
                    }
                }
                // An empty map also enables confirm, since none holds when there are no values.
                binding.confirmBtn.isEnabled = check.values.none { !it }
            }

        })

        binding.discountManCost.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Starts as passing and fails only for a discount at or above the price; a cleared
                // field passes and removes the discount.
                check["优惠价"] =  true
                if (s?.toString()?.toDoubleOrNull() == null){
                    binding.discountTips.isVisible = false
                    item.discountPrice = null
                }else{
                    val value =   s.toString().toDouble() * 100
                    // Compares hundredths with the stored price: with price 1250, input 12.5 gives
                    // 1250 and is rejected, because an equal value counts as too high.
                    if (value >= item.price){
                        binding.discountTips.isVisible = true
                        check["优惠价"] = false
                    }else{
                        binding.discountTips.isVisible = false
                        item.discountPrice = value.roundToInt()
                    }
                }
                binding.confirmBtn.isEnabled = check.values.none { !it }
            }

        })

        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // An empty name fails without showing gxTips; gxTips is shown only for a name
                // clash.
                if (s.isNullOrEmpty()) {
                    check["名称"] = false
                } else {
                    if (checkExistName(s.toString())){
                        check["名称"] = false
                        binding.gxTips.isVisible = true
                    }else{
                        check["名称"] = true
                        binding.gxTips.isVisible = false
                    }

                }
                binding.confirmBtn.isEnabled = check.values.none { !it }
            }

        })



        // With no fields filled here, the check map stays empty until the user types.
        if (pos < 0 || items.isEmpty()) {
            item = QuotationConstructionItem()
        } else {
            // A copy of the list element, so the edits reach items[pos] only when confirm puts it
            // there.
            item = Gson().fromJson(Gson().toJson(items[pos]), QuotationConstructionItem::class.java)
            // Each setText fires its watcher, so filling the fields also fills check and works out
            // price and discountPrice again from the shown text.
            binding.etName.setText(item.name)
            binding.manCost.setText(NumUtil.dialogPrice(item.price))
            binding.gxCode.setText(item.code)
            binding.discountManCost.setText(NumUtil.dialogPrice(item.discountPrice ?: -1))
            binding.remark.setText(item.remark)
            binding.discountRemark.setText(item.discountRemark)
        }

    }

    // True if an item other than the one being edited already has this name
    private fun checkExistName(input:String?): Boolean {
        // In edit mode the item's original name is skipped wherever it appears, so keeping the
        // same name is not a clash; in add mode the empty string is skipped instead.
        val exceptName = if (pos == kEmpty) "" else items[pos].name
        for (e in items){
            if (e.name == exceptName) continue
            if (e.name == input) return true
        }
        return false
    }
}
