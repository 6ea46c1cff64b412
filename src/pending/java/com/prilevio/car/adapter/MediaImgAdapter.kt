/*
 * Lays out MediaImgBean items as square thumbnails, three to a row, each with its title below. The
 * holder sizes its image once when created. Each bind loads the cover and sets a click that opens
 * ShowImageActivity on every item's link, starting at the tapped one. The urls list is shared by
 * all holders and refilled on each click.
 */
package com.prilevio.car.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.activity.ShowImageActivity
import com.prilevio.car.model.MediaImgBean
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.ViewUtils
import com.cyterio.inspectionkit.R

class MediaImgAdapter(layoutResId: Int, data: MutableList<MediaImgBean>) : BaseQuickAdapter<MediaImgBean, MediaImgAdapter.ImageHolder>(layoutResId, data) {
    override fun convert(helper: ImageHolder, item: MediaImgBean) {
        helper.initData(item)
    }

    /**
     * Rebuilt from every item, bound or not, each time a cell is clicked.
     */
    val urls = arrayListOf<String>()

    inner class ImageHolder(view: View) : BaseViewHolder(view) {
        private val btnClose: View = view.findViewById(R.id.btn_close)
        private val ivImage: ImageView = view.findViewById(R.id.main_pic)
        private val mileage: TextView = view.findViewById(R.id.mileage)
        private val count: TextView = view.findViewById(R.id.countNumber)

        init {
            val params = ivImage.layoutParams as RelativeLayout.LayoutParams
            // Three cells split the screen width less 40 dp; e.g. a 1080 px screen where
            // dp2px(40f) gives 120 px yields (1080 - 120) / 3 = 320 px per side.
            params.width = ((ViewUtils.getScreenInfo(mContext).widthPixels - DensityUtil.dp2px(40f)) / 3)
            params.height = params.width
            params.leftMargin = DensityUtil.dp2px(5f)
            params.rightMargin = params.leftMargin
            ivImage.layoutParams = params

            btnClose.visibility = View.INVISIBLE
            mileage.visibility = View.VISIBLE
            count.visibility = View.GONE
        }

        fun initData(item: MediaImgBean) {
            val options = RequestOptions()
            options.placeholder(com.prilevio.car.R.mipmap.place_holder)
            options.centerCrop()
            // The link that marks this cell in the viewer: the annotated one when present, else
            // the plain url, which must then be non-null or the bind throws.
            val nowUrl = if (item.urlWithAnnotation != null) {
                item.urlWithAnnotation
            } else {
                item.url!!
            }

            Glide.with(mContext).load(item.coverUrl ?: item.url)
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(ivImage)
            mileage.text = item.title
            ivImage.setOnClickListener {
                urls.clear()
                // Uses the same preference as nowUrl, so indexOf finds the tapped item; items with
                // neither link are dropped, and a shared link matches its first item.
                data.mapNotNullTo(urls) { it.urlWithAnnotation ?: it.url }
                val intent = Intent(mContext, ShowImageActivity::class.java)
                intent.putExtra("index", urls.indexOf(nowUrl))
                intent.putStringArrayListExtra("data", urls)
                mContext.startActivity(intent)
            }
        }
    }
}
