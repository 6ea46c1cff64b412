/*
 * Shows a full-width dialog at the bottom of the screen that lists an inspection item's media in a
 * horizontal strip. A footer tile asks the listener to take a new photo for the item. The item's
 * media list backs the adapter. Tapping an entry's delete control removes it from the adapter, and
 * tapping the entry itself opens a video or image viewer. updateMedia replaces the adapter's data
 * and works only after onCreate has built the adapter. Confirm and cancel both just dismiss.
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

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.prilevio.car.R
import com.prilevio.car.activity.ShowImageActivity
import com.prilevio.car.activity.VideoPlayActivity
import com.prilevio.car.adapter.InspectMediaAdapter
import com.prilevio.car.interfaces.OnPhotoDialogListener
import com.prilevio.car.model.InspectItem
import com.prilevio.car.model.MediaBase
import com.prilevio.car.utils.ViewUtils

class MediaDialog(val mContext: Context, val item: InspectItem,val listener:OnPhotoDialogListener?) : Dialog(mContext, R.style.SizeDialog), View.OnClickListener,  BaseQuickAdapter.OnItemChildClickListener {
    private val w = context.resources.displayMetrics.widthPixels
    private lateinit var adapter: InspectMediaAdapter
    init {
        setContentView(R.layout.dialog_faced_media)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val attr = window.attributes
        attr.width = w
        attr.gravity = Gravity.BOTTOM
        window.attributes = attr
        findViewById<TextView>(R.id.siteName).text = item.name
        setCanceledOnTouchOutside(false)
        initRecycleView()
        findViewById<TextView>(R.id.confirmBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener(this)
    }

    private fun initRecycleView() {
        val footer = LayoutInflater.from(mContext)
                .inflate(R.layout.footer_horizental, null)
        // Giving the footer the ivArrow id lets the shared onClick send its taps to onTakePhoto.
        footer.id = R.id.ivArrow
        footer.setOnClickListener(this)

        // A null media list is replaced on the item itself, so the adapter and the item start from
        // the same non-null list.
        if (item.urlMedia == null) {
            item.urlMedia = arrayListOf()
        }

        adapter = InspectMediaAdapter(R.layout.item_image_60dp, item.urlMedia!!)
        // Horizontal orientation places the footer at the end of the row, after the media tiles.
        adapter.addFooterView(footer,0,LinearLayout.HORIZONTAL)
        findViewById<RecyclerView>(R.id.rvImages).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvImages).adapter = adapter
        adapter.onItemChildClickListener = this

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancelBtn -> {
                dismiss()

            }
            R.id.confirmBtn -> {
                dismiss()
            }
            R.id.ivArrow->{
                listener?.onTakePhoto(item.name)
            }

        }
    }

    fun updateMedia(data:List<MediaBase>){
        adapter.setNewData(data)
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, v: View, pos: Int) {
        // When ViewUtils.isFastClick reports a fast repeat, the tap is ignored before any delete
        // or viewer launch.
        if (ViewUtils.isFastClick()) return
        val base: MediaBase = adapter.data[pos] as MediaBase
        when (v.id) {
            R.id.btn_close -> {//删除媒体
                adapter.remove(pos)
            }
            R.id.main_pic -> {//查看媒体
               showMedia(base)
            }

        }
    }

    private fun showMedia(bean:MediaBase?){
        // Only the exact type video/mp4 opens the video player, with its URL under videoPath.
        // Every other type, including null, is shown as an image.
        if (bean?.type=="video/mp4"){
            val intent = Intent(mContext, VideoPlayActivity::class.java)
            intent.putExtra("videoPath", bean?.url)
            mContext.startActivity(intent)
        }else{
            //查看图片
            val intent = Intent(mContext, ShowImageActivity::class.java)
            val images = ArrayList<String>()
            // The image viewer gets a one-element list under data, or an empty list when the URL
            // is null.
            bean?.url?.let {
                images.add(it)
            }

            intent.putStringArrayListExtra("data", images)
            mContext.startActivity(intent)
        }
    }
}
