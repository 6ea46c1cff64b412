/*
 * Lists delivery check items as a numbered title, an optional remark and a horizontal ViewPager2
 * of their media. setViewPager runs on every bind and keeps the page callback it registers as a
 * view tag, so the next bind of the same recycled pager can unregister it before adding a new one.
 */
package com.prilevio.car.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valnoro.jcamera.util.ScreenUtil
import com.prilevio.car.model.DeliveryItem
import com.prilevio.car.model.MediaBase
import com.prilevio.car.utils.DensityUtil
import com.cyterio.inspectionkit.R

class DeliveryCheckReportAdapter(resId: Int, data: MutableList<DeliveryItem>) :
    BaseQuickAdapter<DeliveryItem, BaseViewHolder>(resId, data) {
    override fun convert(helper: BaseViewHolder, item: DeliveryItem) {
        setViewPager(helper, item)
        // The number is the zero-based adapter position, so the third row shows 2 before its
        // title.
        helper.setText(R.id.name, helper.absoluteAdapterPosition.toString() + "." + item.title)

        val tvRemark = helper.getView<TextView>(R.id.remark)
        // A remark that is null or empty hides the view instead of showing blank space.
        if (item.remark.isNullOrEmpty()) {
            tvRemark.visibility = View.GONE
        } else {
            tvRemark.text = item.remark
            tvRemark.visibility = View.VISIBLE
        }

    }

    private fun setViewPager(helper: BaseViewHolder, item: DeliveryItem) {
        val viewPager2 = helper.getView<ViewPager2>(com.prilevio.car.R.id.pictures)
        (viewPager2.getTag(com.prilevio.car.R.id.pictures) as? ViewPager2.OnPageChangeCallback)?.let {
            viewPager2.unregisterOnPageChangeCallback(it)
        }
        viewPager2.setTag(com.prilevio.car.R.id.pictures, null)
        // Copying into a new list gives the page adapter a non-null list even when item.medias is
        // null.
        val list = ArrayList<MediaBase>()
        item.medias?.let { list.addAll(it) }
        if (list.isEmpty()) {
            viewPager2.visibility = View.GONE
        } else {

            viewPager2.isFocusable = false
            viewPager2.visibility = View.VISIBLE
            // The cast requires the pager's parent to be a LinearLayout.
            val params = viewPager2.layoutParams as LinearLayout.LayoutParams
            params.height =
                (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(20f)) * 3 / 4
            viewPager2.layoutParams = params
            viewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            val adapter = ReportImageAdapter(mContext, list)
            viewPager2.adapter = adapter
            val callback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    pos: Int, pOffset: Float,
                    pOffsetPixels: Int
                ) {
                    val str = ((pos % list.size) + 1).toString() + "/" + list.size.toString()
                }
            }
            viewPager2.registerOnPageChangeCallback(callback)
            viewPager2.setTag(com.prilevio.car.R.id.pictures, callback)
            // A recycled pager may still show another item's page, so it is reset to the first
            // one.
            viewPager2.currentItem = (0)
        }


    }


}
