/*
 * Binds each GongXBean row to its name and to a horizontal ViewPager2 of its media, which are
 * copied into MediaBase objects for ReportImageAdapter. A page indicator is added only when there
 * are two or more media, and a scroll callback keeps the indicator's index in step with the pager.
 * The callback is kept as a view tag so the next bind of a recycled holder can unregister it
 * before registering a new one.
 */
package com.prilevio.car.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valnoro.jcamera.util.ScreenUtil
import com.prilevio.car.model.GongXBean
import com.prilevio.car.model.MediaBase
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.view.IndicatorView
import com.cyterio.inspectionkit.R

class ReportGongXuAdapter(layoutResId: Int, data: List<GongXBean>?) : BaseQuickAdapter<GongXBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GongXBean) {
        helper.setText(R.id.name, item.name)
        val mgViewPager = helper.getView<ViewPager2>(R.id.rvImages)
        // Clearing the indicator frame and the old callback first keeps a recycled row from
        // showing, or updating, the previous item's dots.
        helper.getView<FrameLayout>(com.prilevio.car.R.id.fl_Indicator).removeAllViews()
        (mgViewPager.getTag(R.id.rvImages) as? ViewPager2.OnPageChangeCallback)?.let { mgViewPager.unregisterOnPageChangeCallback(it) }
        mgViewPager.setTag(R.id.rvImages, null)
        val sub = item.netWorkMedias
        // With null or empty media the pager is hidden, and no indicator or callback is set.
        if (sub.isNullOrEmpty()) {
            mgViewPager.visibility = View.GONE
        } else {
            // Each media is copied field by field into a new MediaBase holding the url, cover url,
            // type, name, filename and cid.
            val netWorkMedias = ArrayList<MediaBase>()
            sub.forEach {
                val base = MediaBase()
                base.url = it.url
                base.coverUrl = it.coverUrl
                base.type = it.type
                base.name = it.name
                base.filename = it.filename
                base.cid = it.cid
                netWorkMedias.add(base)
            }
            var indicatorView: IndicatorView? = null
            if (netWorkMedias.size > 1) {
                mgViewPager.isNestedScrollingEnabled = true
                indicatorView = IndicatorView(mContext, netWorkMedias.size)
                helper.getView<FrameLayout>(com.prilevio.car.R.id.fl_Indicator).addView(indicatorView)
            } else {
                mgViewPager.isNestedScrollingEnabled = false
            }
            mgViewPager.visibility = View.VISIBLE
            val mlp = mgViewPager.layoutParams as RelativeLayout.LayoutParams
            // The height is three quarters of the screen width minus 20 dp, in integer pixels: a
            // 1080 px screen at 3x density gives (1080 - 60) * 3 / 4 = 765.
            mlp.height = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(20f)) * 3 / 4
            mgViewPager.layoutParams = mlp
            mgViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            val adapter = ReportImageAdapter(mContext, netWorkMedias)
            mgViewPager.adapter = adapter
            val finalIndicatorView = indicatorView
            // A new callback is registered on every bind, replacing the previous one.
            val pageCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Both branches give the position modulo the media count; with 3 media,
                    // position 4 maps to index 1.
                    val pos = if (position % netWorkMedias.size == 0) 0 else position % netWorkMedias.size
                    finalIndicatorView?.setCurrentIndex(pos)
                }
            }
            mgViewPager.registerOnPageChangeCallback(pageCallback)
            mgViewPager.setTag(R.id.rvImages, pageCallback)
            // Each bind starts the pager on its first page.
            mgViewPager.currentItem = 0
        }

    }
}
