/*
 * Lists users with a round avatar and name and tracks one selected position, which gets a blue
 * marker while every other row gets a gray one.
 */
package com.cyterio.inspectionkit.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.utils.GlideCircleTransform
import com.cyterio.inspectionkit.utils.UserCache

class ChooseUserAdapter(layoutResId: Int, data: List<User>?) :
    BaseQuickAdapter<User, BaseViewHolder>(layoutResId, data) {
    /**
     * Starts at 0, so the first row is selected by default; setNewData sets it to -1, meaning no
     * row is selected.
     */
    var selectPos = 0
    var user: User? = UserCache.cache.user
    override fun convert(helper: BaseViewHolder, item: User) {
        val avatar: ImageView = helper.getView(R.id.avatar)
        Glide.with(mContext)
            .load(item.avatar)
            .transform(GlideCircleTransform())
            .placeholder(R.mipmap.default_head)
            .into(avatar)
        helper.setText(R.id.name, item.name)
        if (selectPos == helper.adapterPosition)
            helper.setBackgroundRes(R.id.stateBtn, R.drawable.circle_blue)
        else
            helper.setBackgroundRes(R.id.stateBtn, R.drawable.circle_gray)
    }

    /**
     * Returns the user at selectPos when that index is in range, otherwise the cached current
     * user, e.g. after setNewData or when the list is empty.
     */
    val select: User?
        get() {
            return if (selectPos != -1 && mData.size > selectPos) mData[selectPos] else user
        }

    /**
     * Both the old and new positions are refreshed so the previous marker turns gray and the new
     * one blue; e.g. moving from 2 to 5 redraws only rows 2 and 5.
     */
    fun setSelection(pos: Int) {
        val last = selectPos
        selectPos = pos
        notifyItemChanged(last)
        notifyItemChanged(selectPos)
    }

    override fun setNewData(data: MutableList<User>?) {
        super.setNewData(data)
        selectPos = -1
    }
}
