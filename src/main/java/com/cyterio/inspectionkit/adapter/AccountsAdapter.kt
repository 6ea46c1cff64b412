/*
 * Shows stored user accounts with avatar and name. An entry with a blank memberId serves as the
 * add-account tile, and the entry whose userId matches the memberId saved in SPUtil is marked.
 */
package com.cyterio.inspectionkit.adapter

import android.util.Log
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.utils.SPUtil

class AccountsAdapter(layoutResId: Int, data: MutableList<User>?) :
    BaseQuickAdapter<User, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: User) {
        Log.e("tag",item.hashCode().toString());
        // A blank memberId marks the placeholder entry, which gets a fixed icon and the
        // add-account label instead of a loaded avatar.
        if (item.memberId.isNullOrBlank()) {
            helper.setImageResource(R.id.avatar, R.mipmap.img_tianjiazhanghao)
            helper.setText(R.id.name, "添加账号")
        } else {
            val ivAvatar = helper.getView<ImageView>(R.id.avatar)
            Glide.with(mContext).load(item.avatar).placeholder(R.mipmap.default_head)
                .into(ivAvatar)
            helper.setText(R.id.name, item.name)

        }
        // Visibility is set in both branches because rows are reused and must not keep a previous
        // row's marker.
        if (item.userId.equals(SPUtil.getObject("memberId", ""))){
            helper.setVisible(R.id.isLogin,true)
        }else{
            helper.setVisible(R.id.isLogin,false)
        }
    }
}
