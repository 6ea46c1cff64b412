/*
 * Shows one quoted part as a grey row, 35dp tall, inflated from a layout. The constructor builds
 * the row and then calls fullData. fullData fills the name, quantity and unit and sets up the
 * delete button. It can be called again later to refill the same row.
 */
package com.prilevio.car.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.prilevio.car.R
import com.prilevio.car.model.QuotationParts
import com.prilevio.car.utils.DensityUtil
import kotlinx.android.synthetic.main.item_form_price.*


class QuotationPartsView : LinearLayout {

    constructor(data: QuotationParts?, context: Context) : super(context) {
        setBackgroundColor(Color.parseColor("#F5F5F5"))
        val view = LayoutInflater.from(context).inflate(R.layout.item_form_price, null)
        // dp2px turns the 35dp row height into pixels, so the row keeps the same physical height
        // on every screen density.
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(35f))
        addView(view)
        fullData(data)
    }

    fun fullData(data: QuotationParts?) {

        // With null data the row stays blank and the delete button keeps whatever visibility the
        // layout gives it. When the button is clicked, the parent must be a LinearLayout for the
        // cast in the listener to hold.
        if (data != null) {
            clearBtn.visibility = View.VISIBLE
            clearBtn.setColorFilter(context.resources.getColor(R.color.deep_gray), PorterDuff.Mode.SRC_ATOP)
            name.text = data.name
            number.text = data.qty.toString()
            partsUnit.text = data.unit
            // Removes this row from its parent list
            clearBtn.setOnClickListener {
                (parent as LinearLayout).removeView(this)
            }
        }
    }
}
