/*
 * Lists company accounts with store and user names, joined role names, round store and user
 * images, and a marker on the row whose userId matches the cached current user.
 * onCreateDefViewHolder always builds the binding-backed ViewHolder, so convert can cast the
 * holder and call initData. convert then registers click listeners for the row container and the
 * next button.
 */
package com.cyterio.inspectionkit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemCompanyBinding
import com.cyterio.inspectionkit.model.CompanyInfo
import com.cyterio.inspectionkit.model.types.RoleType
import com.cyterio.inspectionkit.utils.GlideCircleTransform
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.UserCache

class CompanyUserAdapter(data: List<CompanyInfo>?) :
    BaseQuickAdapter<CompanyInfo, BaseViewHolder>(data) {
    override fun convert(helper: BaseViewHolder, item: CompanyInfo) {
        (helper as ViewHolder).initData(item)
        // Registered child clicks reach the adapter's item child click listener, so callers can
        // tell a tap on the row container from a tap on the next button.
        helper.addOnClickListener(R.id.container)
        helper.addOnClickListener(R.id.nextBtn)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // The row is inflated with no parent, so the parent applies no layout params from the item
        // root at inflate time.
        return ViewHolder(ItemCompanyBinding.bind(LayoutInflater.from(mContext).inflate(R.layout.item_company,null)))
    }

    inner class ViewHolder(val binding: ItemCompanyBinding) : BaseViewHolder(binding.root) {
        fun initData(item: CompanyInfo) {
            binding.storeName.text = item.storeName
            binding.userName.text = item.nickName
            val sb = StringBuilder()
            item.run {
                // Each comma-separated role code is mapped through RoleType.getJob and followed by
                // " | ", e.g. two codes give "X | Y | " and dropLast(2) then leaves "X | Y "; a
                // null role leaves the label empty.
                this.role?.split(",")?.forEach {
                    sb.append(RoleType.getJob(it) + " | ")
                }
            }
            binding.userRole.text = sb.toString().dropLast(2) // 去除尾部分隔符
            val user = UserCache.cache.user
            if (user != null && item.userId == user.userId) {
                binding.currentAccount.visibility = View.VISIBLE
            }else{
                // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or
                // not they are the current account.
                binding.currentAccount.visibility = View.INVISIBLE
            }
            // One options object serves both image loads: the default head placeholder, a circular
            // transform and automatic disk caching.
            val options = RequestOptions()
            options.placeholder(R.mipmap.default_head)
            options.skipMemoryCache(false)
            options.transform(GlideCircleTransform())
            options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

            GlideUtil.getInstance().glideLoad(mContext, item.storeIcon, binding.storeIcon, options)
            GlideUtil.getInstance().glideLoad(mContext, item.avatar,binding.userAvatar,options)
        }
    }

}
