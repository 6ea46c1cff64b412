/*
 * Lets the user review and change one inspection item's result: its option label, its severity
 * status and its attached photos or videos. The ItemResult passed under the "item" extra fills the
 * screen. The site and check item it points to, read from UserCache, supply the title and the
 * option labels. Tapping either status text opens a shared drop-down popup, and the row picked
 * there is written back to that text. A horizontal list shows existing media, then locally chosen
 * media, then a footer that starts photo capture.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.entity.LocalMedia
import com.prilevio.car.R
import com.prilevio.car.adapter.InspectMediaAdapter
import com.prilevio.car.adapter.PopupWindowAdapter
import com.prilevio.car.model.ItemResult
import com.prilevio.car.model.JobData
import com.prilevio.car.model.SiteBean
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.UserCache

class EditOptionResultActivity : BaseImageActivity(), View.OnClickListener,
    BaseQuickAdapter.OnItemChildClickListener {

    private lateinit var data: ItemResult
    private lateinit var adapter: PopupWindowAdapter
    private lateinit var site: SiteBean
    private var optionLabels: ArrayList<String> = arrayListOf()
    private val status = arrayListOf<String>()
    /**
     * Position, within the matching check item's options, of the last option whose label equals
     * the incoming optionLabel; it stays 0 when none match.
     */
    private var opIndex: Int = 0 // 记录选中item下标
    /**
     * Id of the text view that last opened the popup. showWindow sets it, and the popup's click
     * handler reads it to pick the view that receives the choice.
     */
    private var popupAnchorId: Int = 0
    private lateinit var windowView: View
    /**
     * Replaced by a new PopupWindow on every showWindow call. It has no value before the first
     * call, so the click handler checks isInitialized.
     */
    internal lateinit var window: PopupWindow
    private lateinit var picAdapter: ConcatAdapter
    /**
     * Number of leading list positions that onItemChildClick treats as JobData rather than
     * LocalMedia; only this class can change it.
     */
    var headSize = 0
        private set

    companion object {
        /**
         * The extra is required, because initView reads "item" with a non-null assertion and
         * throws without it.
         */
        fun startActivity(data: ItemResult, context: Context) {
            var intent = Intent(context, EditOptionResultActivity::class.java)
            intent.putExtra("item", data)
            context.startActivity(intent)
        }
    }

    override fun initView(onSaveInstance: Bundle?) {
        data = intent.getParcelableExtra("item")!!
        // data must be read first, because initView fills the two status texts from it.
        initView()
        initWindow()
        initRecycleView()

        val sites =
            UserCache.instance.getSites()

        // siteId selects the site directly from the cached sites. Every check item whose id equals
        // itemId then sets the title and appends its option labels.
        site = sites[data.siteId]
        site.checkItems.forEach { item ->

            if (item.id == data.itemId) { //拿到对应的项，遍历选项，更新选中的下标

                findViewById<TextView>(R.id.tvTitle).text = item.name
                val options = item.options
                options.forEachIndexed { index, it ->
                    if (data.optionLabel == it.label) {
                        opIndex = index
                    }
                    optionLabels.add(it.label!!)
                    // The option with severity level 10 names the normal state. For options A(10)
                    // and B(40), stateNormal shows A.
                    if (it.severityLevel == 10)
                        findViewById<TextView>(R.id.stateNormal).text = it.label
                }
            }
        }
    }

    private fun initView() {
        // This order fixes the indexes showWindow looks up for the status popup: 0, 1 and 2 in the
        // order added.
        status.add("急需处理")
        status.add("建议处理")
        status.add("轻微异常")

        findViewById<TextView>(R.id.stateNow).text = data.optionLabel
        // Levels 100, 80 and 40 map to the same three labels as status. Any other level leaves
        // siteState empty, so showWindow looks it up and gets index -1.
        findViewById<TextView>(R.id.siteState).text = when (data.severityLevel) {
            40 -> "轻微异常"
            100 -> "急需处理"
            80 -> "建议处理"
            else -> ""
        }
        findViewById<TextView>(R.id.stateNow).setOnClickListener(this)
        findViewById<TextView>(R.id.siteState).setOnClickListener(this)
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.confirmBtn).setOnClickListener(this)
    }

    private fun initRecycleView() {

        var footer = LayoutInflater.from(mActivity).inflate(R.layout.footer_horizental, null)
        // The footer takes the ivArrow id, so onClick sends its taps to photo capture.
        footer.id = R.id.ivArrow
        footer.setOnClickListener(this)
        var mediaAdp = InspectMediaAdapter(R.layout.item_image_60dp, arrayListOf())
        var localAdp =
            com.prilevio.car.adapter.ChosePicAdapter(R.layout.item_image_60dp, arrayListOf())
        // Existing media come first and local picks second, so list positions run through mediaAdp
        // before localAdp. The footer ends localAdp.
        picAdapter = ConcatAdapter(mediaAdp, localAdp)
        localAdp.addFooterView(footer, 0, LinearLayout.HORIZONTAL)
        findViewById<RecyclerView>(R.id.rvMedia).layoutManager =
            LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvMedia).adapter = picAdapter
        mediaAdp.setOnItemChildClickListener(this)
        localAdp.setOnItemChildClickListener(this)

    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.cancelBtn -> {//取消
                finish()
            }
            R.id.ivArrow -> { //添加图片
                takePhoto("", "")
            }
            R.id.stateNow -> {
                val textView = findViewById<TextView>(R.id.stateNow)
                showWindow(textView, optionLabels)
            }
            R.id.siteState -> {
                val textView = findViewById<TextView>(R.id.siteState)
                showWindow(textView, status)
            }
        }
    }

    override fun updateMedia(local: LocalMedia) {

    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View?, pos: Int) {
        // The last position in the combined list is the add footer, so it opens no viewer and
        // removes nothing here.
        if (pos == picAdapter.itemCount - 1) { //最后位置是添加
            return
        }
        var index = pos
        var url: String
        val media: String
        // Positions at or above headSize are read as LocalMedia shifted by headSize. For example,
        // headSize 2 and pos 3 read local item 1. Lower positions are JobData, whose image URL
        // comes from URLUtils.
        if (pos >= headSize) {
            index = pos - headSize
            url = (adp.data[index] as LocalMedia).path!!
            media = (adp.data[index] as LocalMedia).mimeType!!
        } else {
            url = URLUtils.getAnnotationImageUrl(adp.data[pos] as JobData)
            media = (adp.data[pos] as JobData).type!!
        }
        when (view?.id) {
            R.id.main_pic -> showMedia(url, media)
            // Removal uses the shifted index on whichever adapter reported the click.
            R.id.btn_close -> adp.remove(index)
        }
    }

    private fun showMedia(path: String, type: String) {
        // Only the exact type video/mp4 opens the video player. Every other type goes to the image
        // viewer as a one-item list.
        if (type == "video/mp4") {
            var intent = Intent(mActivity, VideoPlayActivity::class.java)
            intent.putExtra("videoPath", path)
            startActivity(intent)
        } else {
            var intent = Intent(mActivity, ShowImageActivity::class.java)
            val list = arrayListOf<String>()
            list.add(path)
            intent.putStringArrayListExtra("data", list)
            startActivity(intent)
        }
    }


    private fun initWindow() {
        windowView = LayoutInflater.from(mActivity).inflate(R.layout.view_store_window, null)
        var rvLabels = windowView.findViewById<RecyclerView>(R.id.rvLabels)
        rvLabels.isNestedScrollingEnabled = false
        rvLabels.layoutManager = LinearLayoutManager(mActivity)
        adapter = PopupWindowAdapter(R.layout.item_popup_window, arrayListOf())
        rvLabels.adapter = adapter
        adapter.setOnItemClickListener { _, _, pos ->
            if (this::window.isInitialized) {
                window.dismiss()
            }
            var s = adapter.data[pos]
            // One popup adapter serves both lists. The pick goes to the text view that opened the
            // popup.
            if (popupAnchorId == R.id.stateNow) {
                findViewById<TextView>(R.id.stateNow).text = s
            } else {
                findViewById<TextView>(R.id.siteState).text = s
            }
        }
    }

    /**
     * 显示popWindow
     */
    private fun showWindow(v: TextView, data: List<String>) {
        popupAnchorId = v.id

        // The anchor's current text, trimmed, is looked up in that anchor's own list to mark the
        // selected row. Text that is not found gives -1.
        val text = if (v.id == R.id.stateNow) {
            findViewById<TextView>(R.id.stateNow)
                .text.toString().trim()
        } else {
            findViewById<TextView>(R.id.siteState)
                .text.toString().trim()
        }
        val index = if (v.id == R.id.stateNow) {
            optionLabels.indexOf(text)
        } else {
            status.indexOf(text)
        }
        adapter.setSelect(index)
        adapter.setNewData(data)
        // Each opening builds a new PopupWindow but reuses windowView and the shared adapter. Its
        // width follows the anchor, and with a background set plus outside touch enabled, a tap
        // outside dismisses it.
        window = PopupWindow()
        window.contentView = windowView
        window.setBackgroundDrawable(resources.getDrawable(R.drawable.round_bg_gray_8))
        window.width = v.width
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.isOutsideTouchable = true
        window.isFocusable = true
        window.showAsDropDown(v)
    }


    override fun getLayoutId(): Int = R.layout.activity_edit_option_result
}
