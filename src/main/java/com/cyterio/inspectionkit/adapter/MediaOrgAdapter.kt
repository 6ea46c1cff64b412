/*
 * Shows albums as square tiles, each with a cover image, a label and a media count, sized like the
 * media tiles so three fit in a row. The selection button is always hidden here, and no click
 * handling is attached. Binding goes from convert into ImageHolder.initData, which loads the cover
 * with a placeholder and a 0.1 thumbnail and fills both text fields.
 */
package com.cyterio.inspectionkit.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemSelectLocalBinding
import com.cyterio.inspectionkit.model.MediaAlbums
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil

class MediaOrgAdapter(@LayoutRes res: Int, data: List<MediaAlbums>) :
    BaseQuickAdapter<MediaAlbums, MediaOrgAdapter.ImageHolder>(res, data) {

    override fun convert(helper: ImageHolder, item: MediaAlbums) {
        helper.initData(item)
    }


    /**
     * The holder binds the view and also keeps findViewById references to the same child views,
     * one for each id it reads.
     */
    inner class ImageHolder(inflate: View) : BaseViewHolder(inflate) {
        var binding: ItemSelectLocalBinding;
        private val btnClose: View
        private val ivImage: ImageView
        private val mileage: TextView
        private val count: TextView

        init {
            binding = ItemSelectLocalBinding.bind(inflate)
            btnClose = inflate.findViewById(R.id.btn_close)
            ivImage = inflate.findViewById(R.id.main_pic)
            mileage = inflate.findViewById(R.id.mileage)
            count = inflate.findViewById(R.id.countNumber);
            // Same square size as the other grid: (screen width minus 40dp) / 3 per side, with 5dp
            // on the left and right. The cast needs llmain's parent to be a RelativeLayout.
            val layoutParams = binding.llmain.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height =
                (CommUtil.getScreenInfo(mContext).widthPixels - DensityUtil.dp2px(40f)) / 3
            layoutParams.width = layoutParams.height
            layoutParams.leftMargin = DensityUtil.dp2px(5f)
            layoutParams.rightMargin = layoutParams.leftMargin
            binding.llmain.layoutParams = layoutParams

            btnClose.visibility = View.INVISIBLE
            mileage.visibility = View.VISIBLE
            count.visibility = View.VISIBLE
        }


        fun initData(item: MediaAlbums) {
            val options = RequestOptions()
            options.placeholder(R.mipmap.place_holder)
            options.centerCrop()
            Glide.with(mContext)
                .load(item.coverUrl)
                .apply(options)
                .thumbnail(0.1f)
                .into(ivImage)

            //信息
            count.text = "${item.mediaCount}"
            mileage.text = "${item.label}"
        }

    }
}
