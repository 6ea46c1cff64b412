/*
 * Lets the user change one inspection result that arrives in the intent as a parcelable under
 * "item": the option label and the status are picked from dropdown popups, and attached media are
 * shown in a horizontal list. initView(Bundle) reads the extra first, because the later setup
 * reads its option label and severity level. It then wires the clicks, builds the popup and the
 * media list, and fills the option labels and title from the site stored in UserCache. Both
 * dropdowns share one popup content view and one PopupWindowAdapter, and showWindow records
 * popupAnchorId so that a picked row is written back to the field that opened it.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.BaseMediaAdapter
import com.cyterio.inspectionkit.adapter.ChosePicAdapter
import com.cyterio.inspectionkit.adapter.PopupWindowAdapter
import com.cyterio.inspectionkit.model.ItemResult
import com.cyterio.inspectionkit.model.JobData
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.utils.UserCache

class EditOptionResultActivity : BaseImageActivity(), View.OnClickListener,
    BaseQuickAdapter.OnItemChildClickListener {
    companion object {
        /**
         * The receiver reads the extra with getParcelableExtra and a non-null assertion, so a
         * launch that skips this helper and omits "item" fails in initView.
         */
        fun startActivity(data: ItemResult, context: Context) {
            context.startActivity(Intent(context, EditOptionResultActivity::class.java).apply {
                putExtra("item", data)
            })
        }
    }

    override fun getRootView(): View {
        TODO("Not yet implemented")
    }

    override fun updateMedia(images: List<LocalMedia>) {
        TODO("Not yet implemented")
    }

    /**
     * Filled in the same order as the matching check item's options, so a label's position here
     * equals its option index.
     */
    private var optionLabels = ArrayList<String>()
    /**
     * Ordered to match the severity levels 100, 80 and 40 that initView maps to the same three
     * strings.
     */
    private val status = ArrayList<String>()
    /**
     * Holds the id of the TextView that last opened the popup, and is 0 until showWindow first
     * runs.
     */
    private var popupAnchorId = 0
    private lateinit var site: SiteBean
    private lateinit var data: ItemResult

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_option_result
    }

    override fun initView(onSaveInstance: Bundle?) {
        data = intent.getParcelableExtra("item")!!
        initView()
        initWindow()
        initRecycleView()
        UserCache.cache.sites.let {
            // The site is looked up by siteId in the cached map and asserted non-null, so a site
            // missing from the cache throws here.
            site = it[data.siteId]!!
            site.checkItems.forEach { item ->
                if (item.id == data.itemId) {
                    findViewById<TextView>(R.id.tvTitle).text = item.name
                    item.options.forEachIndexed { index, option ->
                        if (data.optionLabel == option.label) {
                            // Ends as the index of the last option whose label equals the stored
                            // label, or stays 0 when none match.
                            opIndex = index
                        }
                        optionLabels.add(option.label!!)
                        // The label of the option with severity level 10 is shown as the normal
                        // state; if several options have it, the last one wins.
                        if (option.severityLevel == 10)
                            findViewById<TextView>(R.id.stateNormal).text = option.label
                    }
                }
            }

        }

    }

    private fun initView() {
        status.add("急需处理")
        status.add("建议处理")
        status.add("轻微异常")

        findViewById<TextView>(R.id.stateNow).let {
            it.text = data.optionLabel
            findViewById<TextView>(R.id.siteState).apply {
                // For example, severity 80 shows the second status string, while any unlisted
                // level leaves the text empty, and showWindow then finds no selection for it.
                text = when (data.severityLevel) {
                    100 -> "急需处理"
                    80 -> "建议处理"
                    40 -> "轻微异常"
                    else -> ""
                }
            }
            it.setOnClickListener(this)
        }
        findViewById<TextView>(R.id.siteState).setOnClickListener(this@EditOptionResultActivity)
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener(this@EditOptionResultActivity)
        findViewById<TextView>(R.id.confirmBtn).setOnClickListener(this@EditOptionResultActivity)
    }

    /**
     * Positions below this count belong to the head adapter and hold JobData, and later positions
     * hold LocalMedia; only this class can change it.
     */
    var headSize = 0//头部添加媒体文件数量size
        private set

    private fun initRecycleView() {
        val inflater = LayoutInflater.from(mActivity)
        // The footer is given the ivArrow id so that onClick routes taps on it to takePhoto.
        val arrows = inflater.inflate(R.layout.footer_horizental, null).apply {
            id = R.id.ivArrow
            setOnClickListener(this@EditOptionResultActivity)
        }
        val topAdapter = BaseMediaAdapter(ArrayList())
        val mediaAdapter = ChosePicAdapter(R.layout.item_image_60dp, ArrayList())
        // The ConcatAdapter lists topAdapter's items first, then mediaAdapter's items, with the
        // footer last.
        picAdapter = ConcatAdapter(topAdapter, mediaAdapter)
        //底部展示拍照箭头
        mediaAdapter.addFooterView(arrows, 0, 0)
        findViewById<RecyclerView>(R.id.rvMedia).apply {
            layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
            adapter = picAdapter
        }
        topAdapter.setOnItemChildClickListener(this@EditOptionResultActivity)
        mediaAdapter.setOnItemChildClickListener(this@EditOptionResultActivity)
    }

    private var opIndex = 0

    override fun onClick(v: View) {
        when (v.id) {
            R.id.backBtn -> {
                finish()
            }

            R.id.stateNow -> {
                showWindow(v as TextView, optionLabels)
            }

            R.id.siteState -> {
                showWindow(v as TextView, status)
            }

            R.id.ivArrow -> {
                takePhoto("")
            }


        }
    }

    private var window: PopupWindow? = null
    private lateinit var windowView: View
    private lateinit var adapter: PopupWindowAdapter

    //头部展示照片适配器
    private lateinit var picAdapter: ConcatAdapter

    /**
     * The last position is the camera footer and is ignored. Otherwise pos is shifted by headSize
     * before indexing the clicked adapter's data. For example, with headSize 2, pos 3 reads item 1
     * as LocalMedia and pos 1 reads item 1 as JobData. An image tap opens a viewer, and a delete
     * tap removes that index from the clicked adapter.
     */
    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View?, pos: Int) {
        if (pos == picAdapter.itemCount - 1)
            return
        var index = pos
        var path = ""
        var mimeType = ""
        if (index >= headSize) {
            index -= headSize
            val media = adp.data[index] as LocalMedia
            path = "${media.path}"
            mimeType = "${media.mimeType}"
        } else {
            val data = adp.data[index] as JobData
            path = "${data.url}"
            // The asserted type throws if a JobData has no type. The local data shadows the
            // ItemResult field.
            mimeType = data.type!!
        }


        when (view?.id) {
            R.id.ivImage -> {
                showMedia(path, mimeType)
            }

            R.id.ivDelete -> {
                adp.remove(index)
            }
        }
    }

    private fun showMedia(path: String, type: String) {
        // Only the exact mime type "video/mp4" goes to the player; every other type opens the
        // image viewer with a one-element list under "data".
        if (type == "video/mp4") {
            PlayActivity.startActivity(path, mActivity)
        } else {
            startActivity(
                Intent(mActivity, ShowImageActivity::class.java).putStringArrayListExtra(
                    "data",
                    ArrayList<String>().apply {
                        this.add(path)
                    })
            )
        }
    }

    private fun initWindow() {
        // Inflated once; each PopupWindow that showWindow creates reuses this view and the adapter
        // below.
        windowView =
            LayoutInflater.from(mActivity).inflate(R.layout.view_store_window, null)

        windowView.findViewById<RecyclerView>(R.id.rvLabels).let {
            it.isNestedScrollingEnabled = false
            it.layoutManager = LinearLayoutManager(mActivity)
            adapter = PopupWindowAdapter(R.layout.item_popup_window, ArrayList())
            it.adapter = adapter
        }
        // One popup adapter serves both lists, so the view that opened the popup decides which
        // field changes.
        adapter.setOnItemClickListener { _, _, position ->
            window?.dismiss()
            // Any anchor other than stateNow, which in practice is siteState, updates the status
            // text.
            adapter.data[position].let {
                if (popupAnchorId == R.id.stateNow) {
                    //修改标准值
                    findViewById<TextView>(R.id.stateNow).text = it
                } else {
                    //修改故障等级
                    findViewById<TextView>(R.id.siteState).text = it
                }

            }
        }
    }

    private fun showWindow(v: TextView, data: MutableList<String>) {
        popupAnchorId = v.id
        // The current text is trimmed and looked up in its list, and indexOf gives -1 when it is
        // absent, for example when the status text is empty.
        val index = if (v.id == R.id.stateNow) {
            optionLabels.indexOf(findViewById<TextView>(R.id.stateNow).text.trim().toString())
        } else {
            status.indexOf(findViewById<TextView>(R.id.siteState).text.trim().toString())
        }
        // The selection is set before the new list replaces the adapter data, and both lists use
        // the same indices.
        adapter.setSelect(index)
        adapter.setNewData(data)
        // Each call builds a new window that is as wide as its anchor and drops below it. It is
        // focusable and touchable outside, so a tap elsewhere closes it.
        window = PopupWindow().apply {
            contentView = windowView
            setBackgroundDrawable(
                resources.getDrawable(R.drawable.round_bg_gray_8)
            )
            width = v.width
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isOutsideTouchable = true
            isFocusable = true
            showAsDropDown(v)
        }
    }
}
