/*
 * Shows a list of report entries, each with a site name, an item label on a rounded tinted
 * background and, when the entry has media, a horizontal pager of images with a page indicator.
 * The adapter hands each row to its Holder, which rebinds every view from the item. The Holder
 * keeps the page callback it registered so that a recycled row can drop it before binding the next
 * item.
 */
package com.cyterio.inspectionkit.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemFacedReportBinding
import com.cyterio.inspectionkit.model.FacedReportItem
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.view.IndicatorView

class FacedReportAdapter(data: List<FacedReportItem>) :
    BaseQuickAdapter<FacedReportItem, FacedReportAdapter.Holder>(data) {

    override fun convert(helper: Holder, item: FacedReportItem) {
        helper.initData(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        return Holder(ItemFacedReportBinding.inflate(LayoutInflater.from(mContext)))
    }

    inner class Holder(val binding: ItemFacedReportBinding) : BaseViewHolder(binding.root) {
        private var pageCallback: ViewPager2.OnPageChangeCallback? = null

        @SuppressLint("SetTextI18n")
        fun initData(item: FacedReportItem) {
            binding.siteName.text = item.name
            val shape = DrawableUtils.getShape(mContext.resources.getColor(R.color.lightException), 6)
            binding.line.background = shape
            binding.line.text = item.itemName

            val rvImages = binding.rvImages
            // Holders are reused across items, so the callback registered for the previous item is
            // removed first; otherwise old callbacks would keep firing and drive an indicator that
            // is no longer in the layout.
            pageCallback?.let { rvImages.unregisterOnPageChangeCallback(it) }
            pageCallback = null
            if (item.medias.isEmpty()) {
                binding.llImage.visibility = View.GONE
                rvImages.isNestedScrollingEnabled = false
            } else {
                rvImages.isNestedScrollingEnabled = true
                binding.flIndicator.removeAllViews()
                val indicatorView = IndicatorView(mContext, item.medias.size)
                binding.flIndicator.addView(indicatorView)
                binding.llImage.visibility = View.VISIBLE
                val layoutParams = rvImages.layoutParams
                // Sets the pager height to three quarters of the screen width minus 20 dp; for
                // example, a 1080 px wide screen where 20 dp is 60 px gives (1080 - 60) * 3 / 4 =
                // 765 px.
                layoutParams.height = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(20f)) * 3 / 4
                rvImages.layoutParams = layoutParams
                rvImages.orientation = ViewPager2.ORIENTATION_HORIZONTAL
                rvImages.adapter = ReportImageAdapter(mContext, item.medias)
                rvImages.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        // The indicator follows the page being scrolled; the modulo keeps the
                        // index below the media count, which is non-zero in this branch.
                        indicatorView.setCurrentIndex(position % item.medias.size)
                    }
                }.also { pageCallback = it })
                // Each newly bound item starts on its first image.
                rvImages.currentItem = 0
            }
        }
    }
}
