/*
 * A bottom dialog for adding a material line to a quotation or for editing one row of the
 * `materials` list. `initView` binds the layout and adds text watchers for name, price and
 * discount. These watchers write into `item` and record pass or fail flags in `check`. It then
 * sets up the two spinners and only after that assigns `item`, either as a new item or as a copy
 * of `materials[pos]`. Confirm copies the remaining fields into `item`, replaces the row in edit
 * mode and hands `item` to `onAdd`.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.collection.ArrayMap
import androidx.core.view.isVisible
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogQutationAddMaterialBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.MaterialInventoryStatus
import com.cyterio.inspectionkit.model.MaterialType
import com.cyterio.inspectionkit.model.QuotationMaterialItem
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.NumUtil
import com.google.gson.Gson
import kotlin.math.roundToInt

/**
 * A `pos` of `kEmpty` means add mode. A non-negative `pos` with a non-empty list edits that row.
 * `onAdd` receives the finished item in both modes.
 */
class QuotationMaterialDialog(val mContext: Context,
                              val materials: ArrayList<QuotationMaterialItem>,
                              val pos: Int = kEmpty,
                              val onAdd: (m: QuotationMaterialItem) -> Unit) :
        BaseDialog(mContext, R.style.SizeDialog) {
    companion object {
        /**
         * The sentinel for "no row", used as the default `pos`.
         */
        const val kEmpty = -1
    }

    private lateinit var binding: DialogQutationAddMaterialBinding
    /**
     * Collects the edited values. `price` and `discountPrice` are held in cents.
     */
    lateinit var item: QuotationMaterialItem
    /**
     * Validation flags keyed by field label. An empty map makes `all { it }` true, so confirm
     * stays enabled until a watcher records a false.
     */
    private val check = ArrayMap<String, Boolean>()
    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog()
        binding = DialogQutationAddMaterialBinding.bind(view)
        binding.cancelBtn.delayClick {
            dismiss()
        }
        binding.confirmBtn.delayClick {
            item.type = "material"
            item.qty = binding.qty.text.toString().toInt()
            item.name = binding.etName.text.toString()
            item.discountRemark = binding.discountRemark.text.toString().trim()
            item.remark = binding.remark.text.toString().trim()
            item.brandName = binding.brandName.text.toString()
            item.partNumber = binding.partNumber.text.toString()
            // An edited copy takes its row's place only here, so cancel leaves materials[pos] as it was.
            if (pos >= 0 && materials.isNotEmpty()) materials[pos] = item
            onAdd(item)
            dismiss()
        }
        binding.price.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Price text in yuan is stored as cents, rounded: "12.5" gives 1250. A blank price
            // is stored as -1, and any discount already entered is then marked invalid.
            override fun afterTextChanged(text: Editable?) {
                if (text?.toString()?.toDoubleOrNull() != null) {
                    val lv = text.toString().toDouble() * 100
                    item.price = lv.roundToInt()
                    val discount = binding.discountPrice.text?.toString()?.toDoubleOrNull()
                    if (discount != null) {
                        val v = discount * 100
                        // The discount must be strictly below the price. At a price of 12.50 (1250
                        // cents), a discount of 12.50 gives 1250 and fails, while 12.49 gives 1249
                        // and passes.
                        val ok = v < item.price
                        check["优惠价"] = ok
                        binding.discountTips.isVisible = !ok
                        if (ok) item.discountPrice = v.roundToInt()
                    }
                } else {
                    if (NumUtil.valueAble(item.discountPrice)) {
                        check["优惠价"] = false
                        binding.discountTips.isVisible = true
                    }
                    item.price = -1
                }
                // Confirm is re-enabled only when every label recorded so far is true.
                binding.confirmBtn.isEnabled = check.values.all { it }
            }
        })
        binding.discountPrice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(text: Editable?) {
                // The flag is reset first, so clearing or fixing the discount can lift an earlier
                // failure.
                check["优惠价"] = true
                if (text?.toString()?.toDoubleOrNull() != null) {
                    val v = text.toString().toDouble() * 100
                    // If the price is blank, `item.price` is -1, so any discount of zero or more
                    // fails here.
                    if (v >= item.price) {
                        binding.discountTips.isVisible = true
                        check["优惠价"] = false
                    } else {
                        binding.discountTips.isVisible = false
                        item.discountPrice = v.roundToInt()
                    }
                } else {
                    binding.discountTips.isVisible = false
                    // A blank discount removes any stored discount instead of keeping the old
                    // value.
                    item.discountPrice = null
                }
                binding.confirmBtn.isEnabled = check.values.all { it }
            }
        })
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(text: Editable?) {

                // The name flag only requires non-empty text. Whitespace alone passes.
                check["名称"] = !text.isNullOrEmpty()
                binding.confirmBtn.isEnabled = check.values.all { it }
            }

        })
        initSpinner()
        initMaterialType()
        // Edit mode works on a copy of the row, so the watchers and spinners reach the list only
        // when confirm puts the copy in its place.
        if (pos >= 0 && materials.isNotEmpty()) {
            val t = Gson().fromJson(Gson().toJson(materials[pos]), QuotationMaterialItem::class.java)
            item = t
            // Each `setText` fires the matching watcher, so these calls also recompute
            // `item.price`, `item.discountPrice` and the flags from the loaded values.
            binding.etName.setText(item.name)
            binding.price.setText(NumUtil.dialogPrice(item.price))
            // The price is set before the discount, so the discount watcher validates against the
            // loaded price. A missing discount is passed to `NumUtil.dialogPrice` as -1.
            binding.discountPrice.setText(NumUtil.dialogPrice(item.discountPrice ?: -1))
            binding.brandName.setText(item.brandName)
            binding.partNumber.setText(item.partNumber)
            binding.qty.setText(item.qty?.toString() ?: "0")
            val allStatus = MaterialInventoryStatus.allTypes()
            // This local `pos` shadows the constructor's row index. An item with no
            // `inventoryStatus` is matched as `in_stock`, and no match yields -1.
            val pos = allStatus.indexOfFirst { MaterialInventoryStatus.getType(it) == (item?.inventoryStatus ?: "in_stock") }
            binding.spStatus.setSelection(pos)
            val allMType = MaterialType.allTypes()
            // The stored type is turned back into its display string so it can be found among the
            // spinner's entries.
            binding.spMaterialType.setSelection(allMType.indexOf(MaterialType.getTypeString(item.materialType)))
        } else {
            item = QuotationMaterialItem()
        }
        binding.addBtn.setOnClickListener {
            // A null quantity counts as 0, so the first press gives 1.
            val i = (item.qty ?: 0) + 1
            item.qty = i
            binding.qty.setText(item.qty.toString())
        }
        binding.subBtn.setOnClickListener {
            // Decrementing stops at 1, so these buttons never take the quantity below 1.
            if ((item.qty ?: 0) > 1) {
                val nu = (item.qty ?: 1) - 1
                item.qty = nu
                binding.qty.setText(item.qty.toString())
            }
        }
    }

    /**
     * Fills the status spinner with the display strings from `MaterialInventoryStatus.allTypes()`.
     * Each selection is mapped back through `getType` and stored in `item.inventoryStatus`.
     */
    private fun initSpinner() {
        binding.spStatus.dropDownVerticalOffset = DensityUtil.dp2px(0f)//设置垂直偏移
        val adapter = ArrayAdapter(mContext, android.R.layout.simple_spinner_item, MaterialInventoryStatus.allTypes())
        adapter.setDropDownViewResource(R.layout.spinner_item2)//设置下拉列表的样式
        binding.spStatus.adapter = adapter
        binding.spStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val status = adapter.getItem(position)
                item.inventoryStatus = MaterialInventoryStatus.getType(status)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        // Starts on the first status. In edit mode the loaded item's status replaces this
        // selection later.
        binding.spStatus.setSelection(0)
    }

    /**
     * Works like `initSpinner`, but for material type: entries come from
     * `MaterialType.allTypes()`, and the selection is converted with `getType` into
     * `item.materialType`.
     */
    private fun initMaterialType() {
        binding.spMaterialType.dropDownVerticalOffset = DensityUtil.dp2px(0f)//设置垂直偏移
        val adapter = ArrayAdapter(mContext, android.R.layout.simple_spinner_item, MaterialType.allTypes())
        adapter.setDropDownViewResource(R.layout.spinner_item2)//设置下拉列表的样式
        binding.spMaterialType.adapter = adapter
        binding.spMaterialType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val type = adapter.getItem(position)
                item.materialType = MaterialType.getType(type)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        // Defaults to the first material type until edit mode selects the loaded item's type.
        binding.spMaterialType.setSelection(0)
    }

    /**
     * `BaseDialog` inflates this layout, and `initView` binds the same layout through
     * `DialogQutationAddMaterialBinding`.
     */
    override fun getLayoutId(): Int {
        return R.layout.dialog_qutation_add_material
    }
}
