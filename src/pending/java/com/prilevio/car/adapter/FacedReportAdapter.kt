/*
 * Shows each inspected site as a titled card followed by a vertical stack of its photos and
 * videos; each tap opens a full-screen image or video player. Media come from the site's
 * inspectedSiteItems when that list is present, even if it is empty, and only otherwise from the
 * site's own medias. Thumbnails load the cover or plain URL, while taps open the annotation URL
 * that URLUtils builds for the same media.
 */
package com.prilevio.car.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.view.View
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valnoro.jcamera.R
import com.prilevio.car.activity.ShowImageActivity
import com.prilevio.car.activity.VideoPlayActivity
import com.prilevio.car.model.MediaBase
import com.prilevio.car.model.SiteResult
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.DrawableUtils
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.view.RoundImageView

class FacedReportAdapter(resId: Int, data: List<SiteResult>) : BaseQuickAdapter<SiteResult, BaseViewHolder>(resId, data) {
    override fun convert(helper: BaseViewHolder, item: SiteResult) {
        val container = helper.getView<LinearLayout>(R.id.container)
        helper.setText(com.cyterio.inspectionkit.R.id.siteName, item.name ?: item.siteName)
        val ig = DrawableUtils.getShape(mContext.resources.getColor(com.prilevio.car.R.color.lightException), 6)
        helper.getView<View>(com.prilevio.car.R.id.line).background = ig

        val items = ArrayList<MediaBase>()
        if (item.inspectedSiteItems == null) {
            item.medias?.let { items.addAll(it) }
        } else {
            item.inspectedSiteItems?.forEach {
                it.medias?.let { items.addAll(it) }
            }
        }
        // One params object is shared by every image in the row: full width, 250dp tall, 5dp below
        // each.
        val params = LinearLayout.LayoutParams(-1, -2)
        params.height = DensityUtil.dp2px(250F)
        params.bottomMargin = DensityUtil.dp2px(5F)
        // Holders are recycled, so views added for an earlier site must be removed before adding
        // this site's images.
        container.removeAllViews()
        items.forEach { media ->
            val path = URLUtils.getAnnotationImageUrl(media)
            val image = RoundImageView(mContext)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(mContext).load(media.coverUrl ?: media.url).placeholder(com.prilevio.car.R.mipmap.place_holder).thumbnail(0.1f).into(image)
            container.addView(image)
            image.layoutParams = params
            image.setOnClickListener {
                showMedia(path, media.type)
            }
        }
    }


    internal fun showMedia(path: String?, type: String?) {
        // Only the exact type video/mp4 opens the player; every other type, null included, is
        // shown as a single-image list under the data extra.
        if (type == "video/mp4") {
            val intent = Intent(mContext, VideoPlayActivity::class.java)
            intent.putExtra("videoPath", path)
            mContext.startActivity(intent)
        } else {
            val i = Intent(mContext, ShowImageActivity::class.java)
            val paths = arrayListOf<String?>()
            paths.add(path)
            i.putStringArrayListExtra("data", paths)
            mContext.startActivity(i)
        }
    }
}
