/*
 * Binds each car brand's name and logo, loading the logo through Glide with a default car picture
 * as placeholder, and hides the arrow view on every row.
 */
package com.cyterio.inspectionkit.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.CarBrand

/**
 *  品牌选择
 */
class BrandsAdapter(layoutResId: Int, data: MutableList<CarBrand>) :
    BaseQuickAdapter<CarBrand, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: CarBrand) {
        holder.setText(R.id.name, item.name)
        val iconView = holder.getView<ImageView>(R.id.logo)
        // getView gives null when the layout has no logo view, and the load is then skipped.
        iconView?.let {
            Glide.with(mContext).load(item.logo).placeholder(R.mipmap.icon_default_car)
                .into(it)
        }
        holder.setVisible(R.id.ivArrow, false)
    }
}
