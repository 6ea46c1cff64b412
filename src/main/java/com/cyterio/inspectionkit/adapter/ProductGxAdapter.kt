/*
 * Lists a product's procedure steps, each row showing its adapter position plus one (first row
 * "1.") beside the step name, with rows inflated here rather than from a layout id.
 */
package com.cyterio.inspectionkit.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.ProductDetail

class ProductGxAdapter(data: MutableList<ProductDetail.ProcedureDTO>?) :
    BaseQuickAdapter<ProductDetail.ProcedureDTO, BaseViewHolder>(data) {
    override fun convert(helper: BaseViewHolder, item: ProductDetail.ProcedureDTO) {
        helper.setText(R.id.index, "${helper.adapterPosition + 1}.")
        helper.setText(R.id.gxName, item.name)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // The null parent means the root's XML layout params are not applied, so the RecyclerView
        // supplies default ones.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_product_procedure, null)
        return BaseViewHolder(view)
    }
}
