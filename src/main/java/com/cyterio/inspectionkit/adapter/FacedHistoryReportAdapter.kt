/*
 * Renders each history result as a titled card. A colored badge marks the card as a record or an
 * exception, and its media are stacked as fixed-height rounded images. Tapping an image opens a
 * player for MP4 video, or the image viewer for anything else, and passes that media's annotation
 * URL.
 */
package com.cyterio.inspectionkit.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.R
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.model.ItemResult
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.view.RoundImageView

class FacedHistoryReportAdapter(resId: Int, data: List<ItemResult>) :
    BaseQuickAdapter<ItemResult, BaseViewHolder>(resId, data) {
    override fun convert(helper: BaseViewHolder, item: ItemResult) {
        // R here is the material library's R, so container is looked up there, while the app's own
        // ids are written out in full.
        val container = helper.getView<LinearLayout>(R.id.container)
        helper.setText(com.cyterio.inspectionkit.R.id.siteName, item.siteName)
        // Names containing "部记录" get the blue record badge, and any other name, including null,
        // gets the exception badge.
        if (item.siteName?.contains("部记录") == true) {
            helper.getView<View>(com.cyterio.inspectionkit.R.id.line).background =
                DrawableUtils.getShape(mContext.resources.getColor(com.cyterio.inspectionkit.R.color.colorBlue), 6)
            helper.setText(com.cyterio.inspectionkit.R.id.line, "记录")
        } else {
            helper.getView<View>(com.cyterio.inspectionkit.R.id.line).background =
                DrawableUtils.getShape(mContext.resources.getColor(com.cyterio.inspectionkit.R.color.lightException), 6)
            helper.setText(com.cyterio.inspectionkit.R.id.line, "异常")
        }
        val medias = mutableListOf<MediaBase>()
        item.medias?.let {
            medias.addAll(it)
        }
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // One params object, 250dp high with a 5dp bottom margin, is shared by every image in the
        // card.
        layoutParams.height = DensityUtil.dp2px(250f)
        layoutParams.bottomMargin = DensityUtil.dp2px(5f)
        // Clearing first keeps a recycled card from piling up images from earlier items.
        container.removeAllViews()
        for (media in medias) {
            val url = URLUtils.getAnnotationImageUrl(media)
            val imageView = RoundImageView(mContext)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // The thumbnail loads from media.url, while the tap uses the annotation URL computed
            // above, with null turned into an empty string.
            GlideUtil.getInstance()
                .glideLoad(mContext, media.url, imageView, null)
            container.addView(imageView)
            imageView.layoutParams = layoutParams
            imageView.setOnClickListener { showMedia(url.orEmpty(), media.type) }
        }
    }

    /**
     * Only the exact type video/mp4 plays as video. Any other or null type opens ShowImageActivity
     * with a one-item list under the data key.
     */
    private fun showMedia(path: String, type: String?) {
        if (type == "video/mp4") {
            PlayActivity.startActivity(path, mContext)
        } else {
            val intent = Intent(mContext, ShowImageActivity::class.java)
            val arrayList = arrayListOf<String>()
            arrayList.add(path)
            intent.putStringArrayListExtra("data", arrayList)
            mContext.startActivity(intent)
        }
    }
}
