/*
 * Shows one numbered process step: an inflated item_construct layout holding the step name, its
 * position number and a horizontal strip of media thumbnails. The strip is a ConcatAdapter with a
 * server JobData adapter first and a local media adapter, with a footer, after it. Both adapters
 * report child clicks back to this view. onItemChildClick uses the server adapter's item count to
 * tell which kind was clicked, then removes the item or opens it in a video or image viewer.
 * onLayout refreshes the number label from this view's index among its parent's children.
 */
package com.prilevio.car.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import com.prilevio.car.adapter.JobDataAdapter
import com.prilevio.car.adapter.JobMediaAdapter
import com.prilevio.car.model.JobData
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.URLUtils

/**
 * 工序 View
 */
class GongxuView(val mContext: Context, name: String) : LinearLayout(mContext),
    BaseQuickAdapter.OnItemChildClickListener {

    private lateinit var picAdapter: ConcatAdapter
    private val cacheMedias = ArrayList<JobData>()

    init {
        val llp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        llp.topMargin = DensityUtil.dp2px(10f)
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        this.addView(LayoutInflater.from(mContext).inflate(R.layout.item_construct, null))
        findViewById<TextView>(R.id.itemName).text = name
        initRecycleView()
    }

    /**
     * 初始化拍照列表
     */
    private fun initRecycleView() {
        //load image
        val footer = LayoutInflater.from(mContext).inflate(R.layout.footer_view, null)
        footer.id = com.cyterio.inspectionkit.R.id.take_photo
        footer.setOnClickListener { }
        val mediaAdapter = JobMediaAdapter(R.layout.item_media_before, arrayListOf())
        mediaAdapter.addFooterView(footer, 0, LinearLayout.HORIZONTAL)
        val layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvImages).layoutManager = layoutManager
        mediaAdapter.setOnItemChildClickListener(this)
        picAdapter = ConcatAdapter(mediaAdapter)
        //load server image
        val sImageAdapter = JobDataAdapter(R.layout.item_media_before, arrayListOf())
        sImageAdapter.setOnItemChildClickListener(this)
        // Inserting at index 0 puts server items before local media, and onItemChildClick relies
        // on adapters[0] being this adapter.
        picAdapter.addAdapter(0, sImageAdapter)
        findViewById<RecyclerView>(R.id.rvImages).adapter = picAdapter
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        val sAdp = picAdapter.adapters[0] // 服务器上传的照片adapter
        doItemClick(adp, view, pos, sAdp.itemCount)
    }


    fun getName(): String {
        return findViewById<TextView>(R.id.itemName).text.toString().trim()
    }

    /**
     * Requires a LinearLayout parent, since the cast fails otherwise. The third child of its
     * parent shows "3".
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val p = parent as LinearLayout
        val index = p.indexOfChild(this)
        findViewById<TextView>(R.id.index).text = (index + 1).toString()
    }

    /**
     * headSize is the server item count. With 3 server items, pos 4 maps to local item 1, while
     * pos 2 reads server item 2. Closing a local item also drops the entry at the same index in
     * cacheMedias.
     */
    private fun doItemClick(
        adapter: BaseQuickAdapter<*, *>,
        helper: View,
        pos: Int,
        headSize: Int
    ) {
        // positions past the server items belong to locally picked media
        if (pos >= headSize) {
            val realPos = pos - headSize
            val item = adapter.data[realPos] as LocalMedia
            val path = item.path
            val type = item.mimeType
            when (helper.id) {
                com.cyterio.inspectionkit.R.id.btn_close -> {
                    cacheMedias.removeAt(realPos)
                    adapter.remove(realPos)
                }
                com.cyterio.inspectionkit.R.id.main_pic -> {
                    showMedia(path, type)
                }
            }
        } else {
            val item = adapter.data[pos] as JobData
            // type must be non-null here, otherwise !! throws before the click is handled.
            val type = item.type!!
            val path = URLUtils.getAnnotationImageUrl(item)
            when (helper.id) {
                com.cyterio.inspectionkit.R.id.btn_close -> {
                    adapter.remove(pos)
                }
                com.cyterio.inspectionkit.R.id.main_pic -> {
                    showMedia(path, type)
                }
            }
        }
    }

    /**
     * Only the exact MIME type "video/mp4" opens the video player, with the path under
     * "videoPath". Every other type opens the image viewer with a one-element list under "data".
     */
    private fun showMedia(path:String, type:String) {
        if(type == "video/mp4") {
            val intent = Intent(mContext, VideoPlayActivity::class.java)
            intent.putExtra("videoPath", path)
            mContext.startActivity(intent)
        }else {
            val intent = Intent(mContext, ShowImageActivity::class.java)
            val data:ArrayList<String> = arrayListOf()
            data.add(path)
            intent.putStringArrayListExtra("data", data)
            mContext.startActivity(intent)
        }
    }
}
