/*
 * Shows a full-width dialog at the bottom of the screen for one DeliveryItem, with its title, an
 * editable remark and a horizontal strip of media. The strip chains the item's existing media with
 * a list of newly picked LocalMedia. Its footer asks the listener to take a photo, and updateMedia
 * appends each new pick. Child clicks either remove an entry or open it in a video or image
 * viewer, chosen by MIME type. Confirm writes the remark and the new picks back into the item and
 * hands it to listener.onFinish, and this branch does not dismiss the dialog.
 */
package com.prilevio.car.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.luck.picture.lib.entity.LocalMedia
import com.prilevio.car.R
import com.prilevio.car.activity.ShowImageActivity
import com.prilevio.car.activity.VideoPlayActivity
import com.prilevio.car.adapter.BaseMediaAdapter
import com.prilevio.car.adapter.ChosePicAdapter
import com.prilevio.car.interfaces.OnPhotoDialogListener
import com.prilevio.car.model.DeliveryItem
import com.prilevio.car.model.MediaBase
import com.prilevio.car.utils.URLUtils

class FinishCheckDialog(
    val mContext: Context,
    val item: DeliveryItem,
    private val listener: OnPhotoDialogListener?
) :
    Dialog(mContext, R.style.SizeDialog),
    View.OnClickListener,
    OnItemChildClickListener {

    /**
     * adapters[0] is the BaseMediaAdapter and adapters[1] is the ChosePicAdapter; onClick,
     * onItemChildClick and updateMedia cast by these indexes, so the order given to the
     * ConcatAdapter must not change.
     */
    private lateinit var adapter: ConcatAdapter
    /**
     * Screen width in pixels, read once at construction and used to stretch the window across the
     * screen.
     */
    private val w: Int
    /**
     * Refreshed on every child click with the count of existing media; nothing in this class reads
     * it afterwards.
     */
    var headSize: Int = 0

    init {
        w = context.resources.displayMetrics.widthPixels
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom)
        //根据width和height信息设置Activity大小
        val window = window!!
        val lp = window.attributes
        lp.width = w
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp

        findViewById<TextView>(R.id.siteName).text = item.title
        findViewById<EditText>(R.id.remark).setText(item.remark)
        initRecycleView()
        findViewById<TextView>(R.id.confirmBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener(this)
    }

    private fun initRecycleView() {

        // The footer's id is overwritten with R.id.ivArrow so that onClick routes taps on it to
        // the take-photo branch.
        val footer = LayoutInflater.from(mContext).inflate(R.layout.footer_horizental, null)
        footer.id = R.id.ivArrow
        footer.setOnClickListener(this)
        // item.medias must be non-null here, or the !! throws while the dialog is being created.
        val adapterMedias = BaseMediaAdapter(R.layout.item_image_60dp, item.medias!!)
        // The new-picks list starts empty on every creation; only updateMedia fills it.
        val adapterChose = ChosePicAdapter(R.layout.item_image_60dp, ArrayList())//仅显示新增的证书
        adapter = ConcatAdapter(adapterMedias, adapterChose)
        // Attaching the footer to the second adapter puts it after the new picks, so it stays at
        // the end of the strip.
        adapterChose.addFooterView(footer, 0, 0)
        findViewById<RecyclerView>(R.id.rvImages).layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvImages).adapter = adapter
        adapterMedias.setOnItemChildClickListener(this)
        adapterChose.setOnItemChildClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.cyterio.inspectionkit.R.id.cancelBtn -> dismiss()
            com.cyterio.inspectionkit.R.id.confirmBtn -> {
                item.remark = findViewById<EditText>(R.id.remark).text.toString()
                // Hands over the ChosePicAdapter's own data list, the same list that updateMedia
                // adds to and btn_close removes from.
                item.localMedia = (adapter.adapters[1] as ChosePicAdapter).data
                listener?.onFinish(item)
            }
            R.id.ivArrow -> {
                listener?.onTakePhoto(item.title)
            }
        }
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        var path = ""
        var type = ""
        // The first adapter's size equals the number of existing media, e.g. 3 old photos gives 3.
        headSize = (adapter.adapters[0] as BaseMediaAdapter).data.size
        // pos is an index within the adapter that raised the click. Clicks from the second
        // adapter refer to the new picks, and clicks from the first to the existing media.
        if (pos == adapter.itemCount - 1) return
        var position = pos
        // The identity check decides which list pos indexes into: new picks carry a local path and
        // mimeType, while existing media get their path from URLUtils.
        if (adp === adapter.adapters[1]) {
            (adp.data[position] as LocalMedia).also {
                path = it.path
                type = it.mimeType
            }
        } else {
            (adp.data[position] as MediaBase).also {
                path = URLUtils.getAnnotationImageUrl(it)
                // The existing media's type must be non-null, or the !! throws before any click is
                // handled.
                type = it.type!!
            }
        }
        // Only these two child ids act; any other id computes path and type and then does nothing.
        when (view.id) {
            com.cyterio.inspectionkit.R.id.btn_close -> {
                // This removes the item at that index from the adapter that raised the
                // click.
                adp.remove(position)
            }
            com.cyterio.inspectionkit.R.id.main_pic -> {
                showMedia(path, type)
            }
        }
    }

    private fun showMedia(path: String, type: String) {
        // Only the exact string "video/mp4" opens the player, so "image/jpeg" or any other video
        // type goes to the image viewer as a one-element list.
        if (type == "video/mp4") {
            val intent = Intent(mContext, VideoPlayActivity::class.java)
            intent.putExtra("videoPath", path)
            mContext.startActivity(intent)
        } else {
            val intent = Intent(mContext, ShowImageActivity::class.java)
            val list = arrayListOf(path)
            intent.putStringArrayListExtra("data", list)
            mContext.startActivity(intent)
        }
    }

    /**
     * Must run after onCreate, because before that the lateinit adapter is unset and access
     * throws.
     */
    fun updateMedia(local: LocalMedia) {
        (adapter.adapters[1] as ChosePicAdapter).addData(local)
    }


}
