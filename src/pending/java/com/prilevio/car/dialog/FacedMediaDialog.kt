/*
 * Shows a full-width dialog at the bottom of the screen for one SiteResult, with a horizontal
 * strip of media. A ConcatAdapter places the site's existing MediaBase items first and newly
 * chosen LocalMedia items after them, ending in a footer that acts as the take-photo entry. Button
 * and footer clicks are forwarded to the OnPhotoDialogListener, while item clicks open a viewer or
 * remove the item from its own adapter. updateMedia and getMedia read adapters[0], so they rely on
 * onCreate having initialized adapter first.
 */
package com.prilevio.car.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.entity.LocalMedia
import com.prilevio.car.R
import com.prilevio.car.activity.ShowImageActivity
import com.prilevio.car.activity.VideoPlayActivity
import com.prilevio.car.adapter.BaseMediaAdapter
import com.prilevio.car.adapter.ChosePicAdapter
import com.prilevio.car.interfaces.OnPhotoDialogListener
import com.prilevio.car.model.MediaBase
import com.prilevio.car.model.SiteResult
import com.prilevio.car.utils.URLUtils

class FacedMediaDialog(
    val mContext: Context,
    val item: SiteResult,
    private val listener: OnPhotoDialogListener?
) : Dialog(
    mContext,
    R.style.SizeDialog
), View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Set to the header adapter's item count on each item-child click.
     */
    var headSize = 0
    private val w = context.resources.displayMetrics.widthPixels
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_faced_media)
        window.apply {
            val layoutParams = attributes
            layoutParams.width = w
            layoutParams.gravity = Gravity.BOTTOM
            attributes = layoutParams
        }
        initRecycleView()
        findViewById<TextView>(R.id.siteName).text = item.name
        findViewById<TextView>(R.id.confirmBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener(this)
    }

    /**
     * lateinit: touching it before onCreate has run initRecycleView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ConcatAdapter
    private fun initRecycleView() {
        val mFooterView =
            LayoutInflater.from(mContext).inflate(R.layout.footer_horizental, null, false)
        // Giving the footer the ivArrow id is what lets onClick route its taps to onTakePhoto.
        mFooterView.id = R.id.ivArrow
        mFooterView.setOnClickListener(this)

        val data = arrayListOf<MediaBase>()
        // Flattens the medias of every inspected site item into one list; items with null medias
        // add nothing, so items with 2 and 3 medias give 5 header entries.
        item.inspectedSiteItems?.forEach {
            it.medias?.run { data.addAll(this) }
        }
        val headerAdapter = BaseMediaAdapter(R.layout.item_image_60dp, data)
        // Starts empty; the footer is attached to this adapter so it trails all media.
        val tailAdapter = ChosePicAdapter(R.layout.item_image_60dp, arrayListOf())
        adapter = ConcatAdapter(headerAdapter, tailAdapter)
        tailAdapter.addFooterView(mFooterView, 0, LinearLayout.HORIZONTAL)
        findViewById<RecyclerView>(R.id.rvImages).layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvImages).adapter = adapter
        headerAdapter.setOnItemChildClickListener(this)
        tailAdapter.setOnItemChildClickListener(this)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivArrow -> {
                listener?.onTakePhoto(item.name)
            }
            R.id.confirmBtn -> {
                // Confirm does not dismiss the dialog itself; that is left to the listener.
                listener?.onFinish(item)
            }
            R.id.cancelBtn -> {
                dismiss()
            }
        }
    }

    fun updateMedia(data: List<MediaBase>) {
        val headerAdapter = adapter.adapters[0] as BaseMediaAdapter
        // Replaces only the header's MediaBase list; chosen LocalMedia in the tail adapter are
        // untouched.
        headerAdapter.setNewData(data)
    }

    fun getMedia(): List<MediaBase> {
        val headerAdapter = adapter.adapters[0] as BaseMediaAdapter
        return headerAdapter.data
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        val inflater = adapter.adapters[0] as BaseMediaAdapter
        headSize = inflater.data.size
        // 最后一项是拍照入口
        if (pos == adapter.itemCount - 1) {
            return
        }
        var start = pos
        val path: String
        val type: String
        // pos is an index within the adapter that raised the click: the tail adapter's LocalMedia
        // or the header's MediaBase.
        if (adp === adapter.adapters[1]) {
            val m = adp.data[start] as LocalMedia
            path = m.path
            type = m.mimeType
        } else {
            val data = adp.data[start] as MediaBase
            path = URLUtils.getAnnotationImageUrl(data)
            type = data.type!!
        }
        when (view.id) {
            R.id.main_pic -> {
                showMedia(path, type)
            }
            R.id.btn_close -> {
                // Removes from whichever adapter raised the click, using the same local index.
                adp.remove(start)
            }
        }
    }

    private fun showMedia(path: String, type: String) {
        // Only the exact type video/mp4 opens the video player; any other type, including other
        // video formats, goes to the image viewer as a one-element list under the data extra.
        if (type == "video/mp4") {
            val intent = Intent(mContext, VideoPlayActivity::class.java)
            intent.putExtra("videoPath", path)
            mContext.startActivity(intent)
        } else {
            val intent = Intent(mContext, ShowImageActivity::class.java)
            val imgList = arrayListOf<String>()
            imgList.add(path)
            intent.putStringArrayListExtra("data", imgList)
            mContext.startActivity(intent)
        }
    }
}
