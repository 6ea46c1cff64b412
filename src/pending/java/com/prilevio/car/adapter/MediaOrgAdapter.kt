/*
 * Shows each MediaOrg group as one square thumbnail from its first media item, with the group's
 * item count and mileage on the cell. Holders size the image on creation for three cells per row,
 * and a click opens MediaActivity with the whole group's media list.
 */
package com.prilevio.car.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.activity.MediaActivity
import com.prilevio.car.model.MediaOrg
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.ViewUtils
import com.cyterio.inspectionkit.R

class MediaOrgAdapter(layoutResId: Int, data: List<MediaOrg>) : BaseQuickAdapter<MediaOrg, MediaOrgAdapter.ImageHolder>(layoutResId, data) {

    private val urls = arrayListOf<String>()

    override fun convert(helper: ImageHolder, item: MediaOrg) {
        helper.initData(item)
    }

    inner class ImageHolder(view: View) : BaseViewHolder(view) {
        private val btnClose: View = view.findViewById(R.id.btn_close)
        private val ivImage: ImageView = view.findViewById(R.id.main_pic)
        private val mileage: TextView = view.findViewById(R.id.mileage)
        private val count: TextView = view.findViewById(R.id.countNumber)

        init {
            val params = ivImage.layoutParams as RelativeLayout.LayoutParams
            // Three equal squares across the screen width less 40 dp, each with 5 dp margins on
            // both sides.
            params.width = ((ViewUtils.getScreenInfo(mContext).widthPixels - DensityUtil.dp2px(40f)) / 3)
            params.height = params.width
            params.leftMargin = DensityUtil.dp2px(5f)
            params.rightMargin = params.leftMargin
            ivImage.layoutParams = params
            btnClose.visibility = View.INVISIBLE
            mileage.visibility = View.VISIBLE
            // The count is shown because each cell stands for a group of media, filled from
            // item.data.size on bind.
            count.visibility = View.VISIBLE
        }

        fun initData(item: MediaOrg) {
            val options = RequestOptions()
            options.placeholder(com.prilevio.car.R.mipmap.place_holder)
            options.centerCrop()
            // Only the first entry supplies the picture, preferring its cover over its url;
            // item.data must be non-empty or this index throws.
            Glide.with(mContext).load(item.data[0].coverUrl ?: item.data[0].url)
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(ivImage)
            count.text = item.data.size.toString()
            // Mileage is shown as given with a KM suffix, e.g. 1200 becomes "1200KM".
            mileage.text = "${item.mileage}KM"
            ivImage.setOnClickListener {
                MediaActivity.startActivity(item.data, mContext)
            }
        }
    }
}
