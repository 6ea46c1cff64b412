/*
 * A removable parts row in a quotation form. It inflates item_form_price at a fixed 35dp height
 * inside a grey LinearLayout and fills in the name, quantity and unit from QuotationParts. Its
 * clear button removes the whole row from the parent.
 */
package com.cyterio.inspectionkit.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemFormPriceBinding
import com.cyterio.inspectionkit.model.QuotationParts
import com.cyterio.inspectionkit.utils.DensityUtil

@SuppressLint("ViewConstructor")
class QuotationPartsView(data: QuotationParts?, context: Context) : LinearLayout(context) {

    private val binding: ItemFormPriceBinding

    init {
        this.setBackgroundColor(Color.parseColor("#F5F5F5"))
        // The layout is inflated without a root, so its layout params are set explicitly before
        // addView.
        val iv = LayoutInflater.from(context).inflate(R.layout.item_form_price, null)
        binding = ItemFormPriceBinding.bind(iv)
        iv.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil.dp2px(35F)
        )
        addView(iv)
        fullData(data)
    }

    /**
     * Can be called again to refill the row. Null data changes nothing, so the clear button keeps
     * its inflated visibility and has no click handler.
     */
    fun fullData(data: QuotationParts?) {

        data?.run {
            binding.clearBtn.visibility = View.VISIBLE
            binding.clearBtn.setColorFilter(context.resources.getColor(R.color.deep_gray), PorterDuff.Mode.SRC_ATOP)
            binding.name.text = data.name
            binding.number.text = data.qty.toString()
            binding.partsUnit.text = data.unit
            // Removes this row, not only the inner layout. The cast requires the parent to be a
            // LinearLayout.
            binding.clearBtn.setOnClickListener {
                (this@QuotationPartsView.parent as LinearLayout).removeView(this@QuotationPartsView)
            }
        }
    }
}
