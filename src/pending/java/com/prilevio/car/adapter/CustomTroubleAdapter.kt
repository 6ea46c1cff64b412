/*
 * Shows each CustomOption as a label whose background marks abnormalLevel 100 or 50, with a
 * white-tinted close button that deletes that row from the adapter's own list.
 */
package com.prilevio.car.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.CustomOption
import com.cyterio.inspectionkit.R

class CustomTroubleAdapter(layoutResId: Int, data: MutableList<CustomOption>) :
        BaseQuickAdapter<CustomOption, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CustomOption) {
        val name = helper.getView<View>(R.id.name)
        helper.setText(R.id.name, item.inspectionResult)
        // Only levels 100 and 50 change the background; other levels leave the label's background
        // as it was.
        when (item.abnormalLevel) {

            //紧急
            100 -> {
                name.setBackgroundResource(com.prilevio.car.R.drawable.label_bg_exception)
            }

            50 -> {
                name.setBackgroundResource(com.prilevio.car.R.drawable.label_bg_advice)
            }
        }
        val closeBtn = helper.getView<ImageView>(R.id.closeBtn)
        closeBtn.setColorFilter(Color.WHITE,
                PorterDuff.Mode.SRC_ATOP)
        closeBtn.setOnClickListener {
            // The position is read at click time, not at bind time, because earlier removals shift
            // rows; NO_POSITION aborts the click so removeAt never gets -1.
            val position = helper.absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            mData.removeAt(position)
            notifyItemRemoved(position)
        }

    }

}
