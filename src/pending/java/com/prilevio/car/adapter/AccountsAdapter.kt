/*
 * Binds User rows in an accounts list. Users with a blank memberId show a fixed icon and label,
 * and the others load their avatar with Glide and show their name. A marker appears on the row
 * whose memberId matches the "memberId" value stored through SPUtil, compared ignoring case.
 */
package com.prilevio.car.adapter

import android.util.Log
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.User
import com.prilevio.car.utils.SPUtil
import com.cyterio.inspectionkit.R

class AccountsAdapter(layoutResId: Int, data: MutableList<User>) :
    BaseQuickAdapter<User, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: User) {
        Log.e("tag", item.hashCode().toString())
        if (item.memberId.isNullOrBlank()) {
            helper.setImageResource(R.id.avatar, com.prilevio.car.R.mipmap.img_tianjiazhanghao)
            helper.setText(R.id.name, "添加账号")
        } else {
            Glide.with(mContext).load(item.avatar)
                .placeholder(com.prilevio.car.R.mipmap.default_head)
                .into(helper.getView<ImageView>(R.id.avatar))
            helper.setText(R.id.name, item.name)
        }

        // Visibility is set in both branches because recycled rows would otherwise keep the marker
        // from their previous item.
        if (item.memberId.equals(SPUtil.getObject("memberId", ""), true)) {
            helper.setVisible(com.prilevio.car.R.id.isLogin, true)
        } else {
            helper.setVisible(com.prilevio.car.R.id.isLogin, false)
        }
    }

}
