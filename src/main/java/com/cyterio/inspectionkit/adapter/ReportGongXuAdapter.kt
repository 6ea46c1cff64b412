/*
 * Binds each GongXBean row to a name and a horizontally paged ViewPager2 of its media, with a dot
 * indicator when there is more than one item. Each bind first clears the previous indicator and
 * the page callback kept in the pager's tag, because recycled rows keep them. The media are copied
 * into MediaBase, reordered so videos come first, converted to UIMedia and given to a
 * ReportImageAdapter. That adapter reports an effectively endless count, so the page callback
 * reduces the position modulo the media count before moving the indicator.
 */
package com.cyterio.inspectionkit.adapter

import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.config.PictureMimeType
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.GongXBean
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.view.IndicatorView

class ReportGongXuAdapter(layoutResId: Int, data: MutableList<GongXBean>?) : BaseQuickAdapter<GongXBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GongXBean) {
        helper.setText(R.id.name, item.name)
        val viewPager2 = helper.getView<ViewPager2>(R.id.rvImages)
        // The old indicator and page callback must go before rebinding, or a recycled row would
        // show stacked indicators and keep updating a stale one.
        helper.getView<FrameLayout>(R.id.fl_Indicator).removeAllViews()
        (viewPager2.getTag(R.id.rvImages) as? ViewPager2.OnPageChangeCallback)?.let { viewPager2.unregisterOnPageChangeCallback(it) }
        var indicatorView: IndicatorView? = null

        if (item.medias.isEmpty()) {
            viewPager2.visibility = View.GONE
        } else {
            // A fresh copy is built, so the bean's own media list is never reordered.
            val medias = arrayListOf<MediaBase>()
            item.medias.forEach {
                val media = MediaBase().apply {
                    url = it.url
                    coverUrl = it.coverUrl
                    type = it.type
                    title = it.title
                    cid=it.cid
                }
                // videos are inserted at the front of the list
                if (PictureMimeType.isHasVideo(it.type) && medias.size > 0)
                    // Each later video goes to index 0, so videos end up in reverse order: [img,
                    // vid1, vid2] becomes [vid2, vid1, img].
                    medias.add(0, media)
                else
                    medias += media
            }

            // The indicator and nested scrolling are enabled only when there is more than one item
            // to page through.
            if (medias.size > 1) {
                viewPager2.isNestedScrollingEnabled = true
                indicatorView = IndicatorView(mContext, medias.size)
                helper.getView<FrameLayout>(R.id.fl_Indicator).addView(indicatorView)
            } else
                viewPager2.isNestedScrollingEnabled = false

            viewPager2.visibility = View.VISIBLE
            val params = viewPager2.layoutParams as FrameLayout.LayoutParams
            // The height is three quarters of the screen width minus 20dp. For example, a 1080px
            // screen where 20dp is 60px gives (1080 - 60) * 3 / 4 = 765px.
            params.height = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(20F)) * 3 / 4
            viewPager2.layoutParams = params
            viewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            val images = medias.map { UIMedia.fromNetwork(it) }
            viewPager2.adapter = ReportImageAdapter(mContext, images)
            val pageCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Positions keep growing past the list end, so with 3 media, position 7 maps
                    // to indicator index 1.
                    indicatorView?.setCurrentIndex(position % medias.size)
                }
            }
            // The callback is kept in the tag so the next bind of this row can unregister it.
            viewPager2.setTag(R.id.rvImages, pageCallback)
            viewPager2.registerOnPageChangeCallback(pageCallback)
            // Each bind starts at the first page, even though the holder may have been scrolled
            // before.
            viewPager2.currentItem = 0
        }
    }
}
