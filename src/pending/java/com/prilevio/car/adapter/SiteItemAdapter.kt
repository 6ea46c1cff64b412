/*
 * Binds a list of inspection items to rows that each show a question number, a numeric reading
 * with its unit, a nested option list, a maintenance-advice box and a horizontal media strip.
 * Items enter through setNewData or setData, and saved results given to setResult fill in any item
 * whose value is still zero during a full bind. The adapter-level selectOptions map holds the
 * chosen option per item id, and checkedOptionId holds the option matched by the latest lookup;
 * all view holders share both. Partial refreshes pass one of three payload strings so that only
 * the media, advice or value part of a row is rebound. Clicks on the value, icon, media count,
 * remark label and media footer go to onItemChildClickListener with the row position.
 */
package com.prilevio.car.adapter

import android.content.Context
import android.content.Intent
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.prilevio.car.R
import com.prilevio.car.activity.ShowImageActivity
import com.prilevio.car.activity.VideoPlayActivity
import com.prilevio.car.model.CacheItem
import com.prilevio.car.model.InspectItem
import com.prilevio.car.model.ItemResult
import com.prilevio.car.model.MediaBase
import com.prilevio.car.model.Option
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.ViewUtils

import java.util.ArrayList

class SiteItemAdapter(val mContext: Context) : RecyclerView.Adapter<SiteItemAdapter.ViewHolder>() {

    /**
     * Assigned only by setKey, so setKey must run before clearCache or initCache; reading a
     * lateinit property before assignment throws.
     */
    private lateinit var cache: CacheItem
    /**
     * Saved results; null means none, which also lets initCache persist the cache when it reaches
     * the last row.
     */
    private var currSite: List<ItemResult>? = null
    var onItemChildClickListener: BaseQuickAdapter.OnItemChildClickListener? = null
    private var cacheKey: String = ""
    /**
     * Keyed by item id, not by row position; this class only puts entries, so a later choice for
     * an item replaces the earlier one.
     */
    private val selectOptions = SparseArray<Option>()
    /**
     * -1 means no option matched; setValue and setItemOptions reset it at the start of each pass.
     */
    private var checkedOptionId = -1

    private val mData = ArrayList<InspectItem>()

    fun setNewData(data: List<InspectItem>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Refreshes with the PARAM3 payload, so only setValue runs for that row instead of a full
     * initData; index must already exist in the list.
     */
    fun setData(index: Int, item: InspectItem) {
        mData[index] = item
        notifyItemChanged(index, PARAM3)
    }

    /**
     * Returns the live list, so changes made through it are not announced to the RecyclerView.
     */
    fun getData(): ArrayList<InspectItem> {
        return mData
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // With a null root, the layout_* attributes of the inflated root are not applied.
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_inspect_value, null)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        holder.initData(pos)
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int, payloads: MutableList<Any>) {
        val item = mData[pos]
        // Only the first payload is read; a string other than the three keys leaves the row
        // unchanged.
        if (payloads.isNotEmpty()) {
            val s = payloads[0] as String
            when (s) {
                PARAM1 -> {
                    holder.changeIconColor(item)
                }
                PARAM2 -> {
                    // Relies on an entry for this item id already being present, put there by an
                    // earlier bind or option click.
                    val option = selectOptions.get(item.id)
                    holder.setAdvice(option.maintenanceAdvice, option.severityLevel)
                    (holder.optionView.adapter as SiteOptionAdapter).setSingleSelect(option.id)
                }
                PARAM3 -> {
                    holder.setValue(item)
                }
            }
        } else {
            holder.initData(pos)
        }
    }

    /**
     * Stores the results without notifying, so they take effect on the next full bind.
     */
    fun setResult(inspectResult: List<ItemResult>?) {
        currSite = inspectResult
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    /**
     * Replaces any previous CacheItem with a new one built from size; cacheKey is the key
     * initCache saves it under.
     */
    fun setKey(key: String, size: Int) {
        cacheKey = key
        cache = CacheItem(size)
    }

    fun clearCache() {
        // The loop runs over the length of optionIds, so values and remarks need at least that
        // many slots; each slot is reset to -1, 0.0 and "" before a full rebind.
        val length = cache.optionIds.size
        for (i in 0 until length) {
            cache.optionIds[i] = -1
            cache.values[i] = 0.0
            cache.remarks[i] = ""

        }
        notifyDataSetChanged()
    }

    fun getSelectOption(): SparseArray<Option> {
        return selectOptions
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        private val iconImage = view.findViewById<ImageView>(R.id.iconMedia)
        private val tvMediaCount = view.findViewById<TextView>(R.id.mediaCount)
        private val tvAdvice = view.findViewById<TextView>(R.id.adviceTv)
        val optionView: RecyclerView = view.findViewById(R.id.rvOptions)
        private val tvUnit = view.findViewById<TextView>(R.id.tvUnit)
        private val actualValue = view.findViewById<TextView>(R.id.actualValue)
        private val opName = view.findViewById<TextView>(R.id.title)
        private val editLabel = view.findViewById<TextView>(com.cyterio.inspectionkit.R.id.iconRemark)
        private val rlAdvice = view.findViewById<View>(R.id.rl_Advice)
        private val rvImages = view.findViewById<RecyclerView>(com.cyterio.inspectionkit.R.id.rvImages)
        private val tvPosition = view.findViewById<TextView>(R.id.position)
        /**
         * Updated only by initData, so payload rebinds keep the position from the last full bind;
         * onClick reports this value.
         */
        private var pos: Int = 0

        init {
            iconImage.setOnClickListener(this)
            actualValue.setOnClickListener(this)
            tvMediaCount.setOnClickListener(this)
            editLabel.setOnClickListener(this)
        }


        /**
         * Order matters: setItemOptions preselects the first option, setValue may replace it by
         * range match, and resumeNetData may replace it again from saved results.
         */
        fun initData(pos: Int) {
            val item = mData[pos]
            this.pos = pos
            // Position 0 is shown as "Q1".
            tvPosition.text = "Q${pos + 1}"
            opName.text = item.name
            setItemOptions(item)
            setValue(item);
            // Field id 203 forces the unit "Bar"; field id 0 hides the value row with INVISIBLE,
            // so its space stays reserved.
            var s = if (item.protocolFieldId == 203) {
                "Bar"
            } else {
                item.valueUnit
            }
            if (item.protocolFieldId == 0) {
                tvUnit.text = ""
                (actualValue.parent as View).visibility = View.INVISIBLE
            } else {
                tvUnit.text = s
                (actualValue.parent as View).visibility = View.VISIBLE
            }

            if (item.value == 0.0) {
                // setValue has just found no match for a zero value, so any checkedOptionId seen
                // below was set by resumeNetData.
                resumeNetData(item)
                //恢复屏幕数值
                if (checkedOptionId > -1) {
                    (optionView.adapter as SiteOptionAdapter).setSingleSelect(checkedOptionId)
                    checkOption(item.id)
                }
            }
            //初始化展示值
            if (item.value > 0) {
                actualValue.text = item.value.toString()
            } else {
                actualValue.text = ""
            }
            changeIconColor(item)
        }

        /**
         * Rebuilds only the media strip, which the PARAM1 payload uses.
         */
        fun changeIconColor(item: InspectItem) {
            initMedia(item)
        }

        fun setValue(item: InspectItem) {
            checkedOptionId = -1
            // The first option that matches wins: with options (0,10), (10,20), (20,0), value 10
            // picks the first by the upper-inclusive rule, 15 the second, and 20 or 25 the third
            // by the open-upper rule; values of zero or less pick nothing.
            if (item.value > 0) {
                actualValue.text = item.value.toString()
                for (option in item.options) {
                    if (option.lower == 0.0 && item.value <= option.upper) {
                        checkedOptionId = option.id
                        selectOptions.put(item.id, option)
                        setAdvice(option.maintenanceAdvice, option.severityLevel)
                        break;
                    } else if (option.upper == 0.0 && item.value >= option.lower) {
                        checkedOptionId = option.id
                        selectOptions.put(item.id, option)
                        setAdvice(option.maintenanceAdvice, option.severityLevel)
                        break;
                    } else if (item.value > option.lower && item.value < option.upper) {
                        checkedOptionId = option.id
                        selectOptions.put(item.id, option)
                        setAdvice(option.maintenanceAdvice, option.severityLevel)
                        break;
                    }
                }
            }
            // When nothing matched, the nested list keeps whatever selection it already had.
            if (checkedOptionId > -1) {
                (optionView.adapter as SiteOptionAdapter).setSingleSelect(checkedOptionId)
                checkOption(item.id)
            }
        }

        fun checkOption(id: Int) {
            // The remark label shows only when this item has a stored option whose abnormalLevel
            // is not 10.
            if (selectOptions.get(id) != null && selectOptions.get(id)!!.abnormalLevel != 10) {
                editLabel.visibility = View.VISIBLE
            } else {
                editLabel.visibility = View.INVISIBLE
            }
        }

        private fun resumeNetData(item: InspectItem) {
            currSite?.apply {
                // Media and remark are overwritten on every result with this item id; the numeric
                // value is copied only for a non-"string" type while the item value is still zero.
                for (result in this) {
                    if (result.itemId == item.id) {
                        //有数值的不需要加载
                        if (result.resultDataType != "string" && item.value == 0.0) {
                            item.value = result.resultDataNumberValue
                        }
                        item.urlMedia = result.medias
                        item.remark = result.remark
                        val optionSize: Int = item.options.size
                        // An option matches when both abnormalLevel and severityLevel equal the
                        // result's; the loop does not stop, so the last match becomes the
                        // selection and takes the result's advice.
                        for (i in 0 until optionSize) {
                            val op = item.options[i]
                            if (op.abnormalLevel == result.abnormalLevel) {
                                if (op.severityLevel == result.severityLevel) {
                                    op.maintenanceAdvice = result.maintenanceAdvice
                                    setAdvice(op.maintenanceAdvice, op.severityLevel)
                                    selectOptions.put(item.id, op)
                                    checkedOptionId = op.id
                                }
                            }
                        }
                    }
                }
            }
        }

        // Severity 10 hides the advice row; other levels show it
        fun setAdvice(advice: String?, severity: Int) {
            // A null or empty advice shows a fixed placeholder text.
            tvAdvice.text = if (advice.isNullOrEmpty()) "暂无" else advice

            // Needs tvAdvice's parent to be a RelativeLayout whose child at index 1 is a TextView,
            // or the casts throw.
            val parent = tvAdvice.parent as RelativeLayout
            val tvAdviceLabel = parent.getChildAt(1) as TextView
            // Every branch clears the label text; only the visibility differs.
            when (severity) {
                10 -> {
                    tvAdviceLabel.text = ""
                    rlAdvice.visibility = View.GONE
                }
                20 -> {
                    tvAdviceLabel.text = ""
                    rlAdvice.visibility = View.VISIBLE
                }
                100 -> {
                    tvAdviceLabel.text = ""
                    rlAdvice.visibility = View.VISIBLE
                }
                else -> {
                    tvAdviceLabel.text = ""
                    rlAdvice.visibility = View.VISIBLE
                }
            }
            // The blue text colours and outline apply whatever the severity.
            tvAdviceLabel.setTextColor(mContext.resources.getColor(R.color.colorBlue))
            tvAdvice.setTextColor(mContext.resources.getColor(R.color.colorBlue))
            parent.setBackgroundResource(R.drawable.round_line_blue)
        }


        fun initCache(pos: Int, item: InspectItem) {
            if (item.value == 0.0) {
                // A zero value is pulled from the cache slot at pos, and a non-zero value is
                // pushed into it; remarks are synced the same way, with blank counting as empty.
                item.value = cache.values[pos] ?: 0.0
            } else {
                cache.values[pos] = item.value
            }
            if (item.remark.isNullOrBlank()) {
                item.remark = cache.remarks[pos]
            } else {
                cache.remarks[pos] = item.remark!!
            }
            // Saves the whole cache under cacheKey only when no saved results are set and this is
            // the last row.
            if (currSite == null
                    && pos == itemCount - 1) {
                SPUtil.putModel(cacheKey, this@SiteItemAdapter.cache)
            }
        }

        private fun setItemOptions(item: InspectItem) {
            checkedOptionId = -1
            // Sorts in place by ascending severityLevel, so later setValue calls walk the options
            // in this order.
            item.options.sortWith(Comparator { p0, p1 -> p0.severityLevel - p1.severityLevel })
            val optionAdapter = SiteOptionAdapter(R.layout.item_site_option, item.options)
            optionView.layoutManager = LinearLayoutManager(mContext)
            optionView.adapter = optionAdapter
            // A tap stores the tapped option for this item, then updates the advice, the single
            // selection and the remark label.
            optionAdapter.setOnItemClickListener { _, _, i ->
                val option = optionAdapter.data[i] as Option
                setAdvice(option.maintenanceAdvice, option.severityLevel)
                selectOptions.put(item.id, option)
                optionAdapter.setSingleSelect(option.id)
                checkOption(item.id)
            }
            // Preselects the lowest-severity option; an item with no options throws here on index
            // 0.
            selectOptions.put(item.id, item.options[0])
            setAdvice(item.options[0].maintenanceAdvice, item.options[0].severityLevel)
            optionAdapter.setSingleSelect(item.options[0].id)
            checkOption(item.id)
        }


        private fun initMedia(item: InspectItem) {
            if (item.urlMedia == null) {
                item.urlMedia = java.util.ArrayList()
            }
            // A recycled holder keeps its media adapter and footer, and later binds only swap in
            // the item's media list.
            if (rvImages.adapter == null) {
                val footView: View? = LayoutInflater.from(mContext).inflate(R.layout.footer_horizental, null)
                // The footer gets the id ivArrow and a 75dp square size, and its clicks go to
                // onClick like the other row controls.
                footView!!.id = R.id.ivArrow
                footView.layoutParams = LinearLayout.LayoutParams(DensityUtil.dp2px(75f), DensityUtil.dp2px(75f))
                footView.setOnClickListener(this)

                val mediaAdapter = InspectMediaAdapter(R.layout.item_image_60dp, item.urlMedia!!)
                mediaAdapter.addFooterView(footView, 0, LinearLayout.HORIZONTAL)
                rvImages.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                rvImages.adapter = mediaAdapter
                mediaAdapter.setOnItemChildClickListener { _, view, i ->
                    val mb = mediaAdapter.data[i] as MediaBase
                    // Taps that ViewUtils.isFastClick reports as too quick are ignored.
                    if (ViewUtils.isFastClick()) {
                        return@setOnItemChildClickListener
                    }
                    when (view.id) {
                        com.cyterio.inspectionkit.R.id.btn_close -> {
                            mediaAdapter.remove(i)
                        }
                        com.cyterio.inspectionkit.R.id.main_pic -> {
                            showMedia(mb)
                        }
                    }
                }
            } else {
                (rvImages.adapter!! as InspectMediaAdapter).setNewData(item.urlMedia!!)
            }
        }


        override fun onClick(v: View) {
            // Passes a null adapter together with the view and the holder's last full-bind
            // position.
            onItemChildClickListener?.apply {
                this.onItemChildClick(null, v, pos)
            }
        }

        fun showMedia(bean: MediaBase?) {
            // Only the type "video/mp4" opens the video player; any other type, or a null bean,
            // opens the image viewer with a list holding the url, or an empty list.
            if (bean?.type == "video/mp4") {
                val intent = Intent(mContext, VideoPlayActivity::class.java)
                intent.putExtra("videoPath", bean.url)
                mContext.startActivity(intent)
            } else {
                val intent = Intent(mContext, ShowImageActivity::class.java)
                val data = ArrayList<String>()
                bean?.url?.apply {
                    data.add(this)
                }
                intent.putStringArrayListExtra("data", data)
                mContext.startActivity(intent)
            }

        }

    }


    /**
     * Payload keys for partial rebinds: PARAM1 rebuilds media, PARAM2 reapplies the stored
     * option's advice and selection, and PARAM3 reruns the value match.
     */
    companion object {
        const val PARAM1 = "updatePicture"
        const val PARAM2 = "updateRemark"
        const val PARAM3 = "updateValue"
    }
}
