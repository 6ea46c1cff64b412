/*
 * Binds a list of GongXBean rows, each with a name, a 1-based index, delete and move buttons, and
 * a horizontal media strip. The strip is a ConcatAdapter that places a JobDataAdapter for
 * netWorkMedias first and a JobMediaAdapter for local medias second. The JobMediaAdapter carries a
 * footer that acts as the take-photo button. Delete, move and footer clicks are passed up through
 * this adapter's child-click listener with the row position. Taps on thumbnails open a viewer
 * through showMedia.
 */
package com.prilevio.car.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.prilevio.car.activity.ShowImageActivity
import com.prilevio.car.activity.VideoPlayActivity
import com.prilevio.car.model.GongXBean
import com.prilevio.car.model.JobData
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.URLUtils
import com.cyterio.inspectionkit.R

class GongXAdapter(layoutResId: Int, data: List<GongXBean>) : BaseQuickAdapter<GongXBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GongXBean) {
        initRecycleView(helper, item)
        helper.setText(R.id.itemName, item.name)
        // Adds 1 to the adapter position, so the first row shows "1".
        helper.setText(R.id.index, (helper.absoluteAdapterPosition + 1).toString())
        helper.addOnClickListener(R.id.deleteBtn)
    }

    private fun initRecycleView(helper: BaseViewHolder, item: GongXBean) {
        // The position is captured at bind time. The footer click and the move-button visibility
        // both use it.
        val pos = helper.absoluteAdapterPosition
        // Handles local media. Here i is the position inside JobMediaAdapter. A close tap removes
        // the entry from item.cacheMedias and from the inner adapter, and a picture tap opens the
        // file.
        val listener = BaseQuickAdapter.OnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            val index = i
            val localMedia = adapter.data[index] as LocalMedia
            val path = localMedia.path
            val mimeType = localMedia.mimeType
            when (view.id) {
                R.id.btn_close -> {
                    //删除图片
                    item.cacheMedias.removeAt(index)
                    adapter.remove(index)
                    view.clearFocus()
                }
                R.id.main_pic -> showMedia(path, mimeType)
            }
        }
        val recyclerView: RecyclerView = helper.getView(R.id.rvImages)
        // The footer is inflated without a parent. Its id is set to take_photo so whoever receives
        // the forwarded click can tell it apart by view id.
        val footView = LayoutInflater.from(mContext).inflate(com.prilevio.car.R.layout.footer_view, null)
        footView.id = R.id.take_photo
        footView.setOnClickListener {
            // Before forwarding, stores a default annotation label under "defaultAnnotation".
            // Category 3 and category 4 each pick one of two fixed labels, and any other category
            // stores an empty string.
            SPUtil.putObject(
                "defaultAnnotation",
                when (item.category) {
                    3 -> "修复前"
                    4 -> "修复后"
                    else -> ""
                }
            )
            // Forwards the tap as a child click of this outer adapter, passing footView and the
            // row position.
            onItemChildClickListener?.onItemChildClick(this, footView, pos)
        }
        val adapter = JobMediaAdapter(com.prilevio.car.R.layout.item_media_before, item.medias)
        adapter.addFooterView(footView, 0, 0)
        recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        adapter.onItemChildClickListener = listener

        val concatAdapter = ConcatAdapter(adapter)
        // 已有网络图片的Adapter
        val jobDataAdapter = JobDataAdapter(com.prilevio.car.R.layout.item_media_before, item.netWorkMedias)
        // Handles network media. A close tap removes the entry only from the inner adapter's data.
        // A picture tap builds the annotation image URL from the JobData and opens it with the
        // item's type.
        jobDataAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            when (view.id) {
                R.id.btn_close -> {
                    //删除图片
                    adapter.remove(i)
                    view.clearFocus()
                }
                R.id.main_pic -> {
                    val mediaItem = adapter.data[i] as JobData
                    val type = mediaItem.type!!
                    val url = URLUtils.getAnnotationImageUrl(mediaItem)
                    showMedia(url, type)
                }
            }
        }
        // When there is a single row, pos is 0 and also the last index, so both move buttons are
        // hidden.
        helper.setVisible(com.prilevio.car.R.id.moveUpBtn, pos != 0)//第一个隐藏
        helper.getView<View>(com.prilevio.car.R.id.moveDownBtn).visibility = if (pos == mData.lastIndex) View.GONE else View.VISIBLE//最后一个隐藏
        // Inserting at index 0 puts the network media before the local media.
        concatAdapter.addAdapter(0, jobDataAdapter)
        // Each bind creates a new ConcatAdapter and new inner adapters for the row's current
        // lists.
        recyclerView.adapter = concatAdapter
        helper.addOnClickListener(com.prilevio.car.R.id.moveDownBtn)
        helper.addOnClickListener(com.prilevio.car.R.id.moveUpBtn)
    }

    /**
     * 展示媒体文件
     */
    private fun showMedia(path: String, type: String) {
        if (type == "video/mp4") {
            val intent = Intent(mContext, VideoPlayActivity::class.java)
            intent.putExtra("videoPath", path)
            mContext.startActivity(intent)
        } else {
            val intent = Intent(mContext, ShowImageActivity::class.java)
            val data: ArrayList<String> = ArrayList()
            data.add(path)
            intent.putStringArrayListExtra("data", data)
            mContext.startActivity(intent)
        }
    }
}
