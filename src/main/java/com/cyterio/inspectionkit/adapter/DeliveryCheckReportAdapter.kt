/*
 * Binds each delivery check row: a numbered title, the result text, a remark shown only when it
 * has text, and a horizontal media pager. setViewPager orders the item's media with videos first
 * and hides the pager's parent when there is none. Otherwise it sizes the pager, adds a page
 * indicator for two or more items and fills the pager with a ReportImageAdapter. Rows are
 * recycled, so the page callback is kept in the pager's tag under R.id.pictures and swapped on
 * each bind instead of piling up.
 */
package com.cyterio.inspectionkit.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.config.PictureMimeType
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.DeliveryItem
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.view.IndicatorView

class DeliveryCheckReportAdapter(resId: Int,
                                 data: MutableList<DeliveryItem>) :
    BaseQuickAdapter<DeliveryItem, BaseViewHolder>(resId, data) {

    override fun convert(helper: BaseViewHolder, item: DeliveryItem) {
        setViewPager(helper, item)
        // The number comes from the holder's adapter position, so a row at position 3 titled
        // "Brakes" reads "3.Brakes".
        helper.setText(R.id.name,"${helper.adapterPosition}.${item.title}")
        helper.setText(R.id.tvState,item.resultText)
        val remarkView = helper.getView<TextView>(R.id.remark)
        // takeIf gives null for a null or empty remark, so only that case reaches the run block;
        // let returns Unit, which is non-null, so a shown remark never falls through to it.
        item.remark.takeIf {it?.isNotEmpty() == true}?.let {
            remarkView.text = item.remark
            remarkView.visibility = View.VISIBLE
        }?:kotlin.run {
            remarkView.visibility = View.GONE
        }

    }

    /**
     * 设置ViewPager
     */
    private fun setViewPager(helper: BaseViewHolder, item: DeliveryItem) {
        val nestedIfContent = helper.getView<ViewPager2>(R.id.pictures)
        val parent = (nestedIfContent.parent as View)
        val showMedias = ArrayList<MediaBase>()

        item.medias?.forEach {
            // Example: [image A, video V, image B] becomes [V, A, B]. A video met first is simply
            // appended, which also puts it at index 0; with several videos, the last one ends up
            // first.
            if (PictureMimeType.isHasVideo(it.type) && showMedias.size > 0) {  //视频要放在第一张显示首页
                showMedias.add(0, it)
            } else {
                showMedias.add(it)
            }
        }

        if (showMedias.isEmpty()) {
            parent.visibility = View.GONE
        } else {
            var indicatorView: IndicatorView? = null
            val context = mContext
            val size = showMedias.size
            // The indicator frame is cleared on every bind so a recycled row does not keep an
            // indicator for another item's media.
            helper.getView<FrameLayout>(R.id.fl_Indicator).removeAllViews()
            // A single media item gets no indicator and no nested scrolling.
            if (size == 1) {
                nestedIfContent.isNestedScrollingEnabled = false
            } else {
                nestedIfContent.isNestedScrollingEnabled = true
                indicatorView = IndicatorView(context, size)
                helper.getView<FrameLayout>(R.id.fl_Indicator).addView(indicatorView)

            }
            nestedIfContent.isFocusable = false
            parent.visibility = View.VISIBLE
            // Worked example: if the screen is 1080 px wide and dp2px(20f) gives 60, the width is
            // 1020 and the height is 1020 * 3 / 4 = 765.
            val width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(20f)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
            lp.height = width * 3 / 4
            val height = lp.height
            parent.layoutParams = lp
            // The cast needs the pager's own layout params to be FrameLayout params; the same
            // height is set here so pager and parent match.
            val layoutParams = nestedIfContent.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = height
            nestedIfContent.layoutParams = layoutParams
            nestedIfContent.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            val views = showMedias.map {UIMedia.fromNetwork(it)  }

            val adapter = ReportImageAdapter(context,  views)

            nestedIfContent.adapter = adapter
            (nestedIfContent.getTag(R.id.pictures) as? ViewPager2.OnPageChangeCallback)?.let {
                nestedIfContent.unregisterOnPageChangeCallback(it)
            }
            val pageCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(pos: Int, pOffset: Float, pOffsetPixels: Int) {
                    super.onPageScrolled(pos, pOffset, pOffsetPixels)
                    // The modulo keeps the indicator index in 0 until size.
                    val p = pos % showMedias.size
                    indicatorView?.setCurrentIndex(p)
                }
            }
            nestedIfContent.registerOnPageChangeCallback(pageCallback)
            nestedIfContent.setTag(R.id.pictures, pageCallback)
            // Each bind starts on page 0, even if the recycled pager was left on another page.
            nestedIfContent.setCurrentItem(0)

        }}
}
