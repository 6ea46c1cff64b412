/*
 * Shows a list of site inspection items, one card each, where a user picks a result option, enters
 * a measured value, attaches media and sees maintenance advice with recommended products. A full
 * bind (initData) builds the option list sorted by severity and selects the least severe option.
 * It then switches to the option whose range holds the measured value, or, when no value is set,
 * to the saved result passed in through setResult. Partial updates go through setData or
 * notifyItemChanged with a Bundle payload, and that Bundle's PAYLOADS_TYPE key picks one of five
 * refresh paths. The chosen option for each item lives in a SparseArray keyed by item id and
 * shared by all holders, and row clicks are forwarded to onItemChildClickListener, which is read
 * at click time.
 */
package com.cyterio.inspectionkit.adapter

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemSiteInspectionBinding
import com.cyterio.inspectionkit.model.CacheItem
import com.cyterio.inspectionkit.model.ItemResult
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.Option
import com.cyterio.inspectionkit.model.SiteItem
import com.cyterio.inspectionkit.model.UrlMedia
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.AppCache
import java.math.BigDecimal

class SiteItemAdapter(val mContext: Context) : RecyclerView.Adapter<SiteItemAdapter.ViewHolder>() {
    /**
     * Set to true by any forwarded click and by every tap in an item's option list, even a tap on
     * the option already chosen; nothing here sets it back to false.
     */
    var dataUpdated = false
    private val mData = ArrayList<SiteItem>()

    /**
     * Copies the given list into mData rather than keeping it, then rebinds every row, so later
     * changes to the caller's list are not seen until this runs again.
     */
    fun setNewData(data: List<SiteItem>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Sends the updateValue payload, so only setValue runs for that row: the value text and the
     * range-matched option change, but title, option list and media are not rebuilt.
     */
    fun setData(index: Int, item: SiteItem) {
        mData[index] = item
        notifyItemChanged(index, getBundle(PARAM3))
    }

    private var cacheKey = ""
    private var cache: CacheItem? = null

    /**
     * onBindViewHolder reads this key back from the first payload only.
     */
    fun getBundle(key: String): Bundle {
        val bundle = Bundle()
        bundle.putString(KEY_TYPE, key)
        return bundle
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it show only after a notify
     * call.
     */
    fun getData(): ArrayList<SiteItem> {
        return mData
    }

    /**
     * Current option of each item, keyed by SiteItem.id and shared by every holder, so it outlives
     * recycling; each full bind seeds it with the first option, and setValue, resumeNetData and
     * option taps replace it.
     */
    private val selectOptions = SparseArray<Option>()
    /**
     * Hands an id from setValue or resumeNetData back to the caller; -1 means no option was
     * matched.
     */
    private var checkedOptionId: Int = -1

    /**
     * The second argument RecyclerView passes here is the view type; it is ignored because every
     * row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        return ViewHolder(
            ItemSiteInspectionBinding.bind(
                LayoutInflater.from(mContext).inflate(R.layout.item_site_inspection, parent, false)
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.initData(position)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val site = mData[position]
        // An empty payload list, as after notifyItemChanged without a payload, falls back to a
        // full bind.
        if (payloads.isNotEmpty()) {
            val bundle = payloads[0] as Bundle
            val key = bundle.getString(KEY_TYPE)
            key?.let {
                when (it) {
                    PARAM1 -> {
                        holder.notificationMedia(site)
                    }

                    PARAM2 -> {
                        // Applies the option stored for this item to the advice and the highlight;
                        // the option list adapter comes from an earlier full bind.
                        val option = selectOptions[site.id]
                        holder.setAdvice(option.maintenanceAdvice, option.severityLevel)
                        val adp = holder.binding.rvOptions.adapter as SiteOptionAdapter
                        adp.setSingleSelect(option.id)
                    }

                    PARAM3 -> {
                        holder.setValue(site)
                    }

                    PARAM4 -> {
                        holder.autoSelect()
                    }

                    // Medias arrive as a parcelable list under the add key and are appended to the
                    // row's media list.
                    PARAM5 -> {
                        bundle.getParcelableArrayList<MediaBase>(ADD_MEDIAS)
                            ?.let { holder.addMedia(it) }
                    }
                }
            }
        } else {
            holder.initData(position)
        }
    }

    /**
     * For plain view clicks the adapter argument is null and the position is the holder's last
     * fully bound position.
     */
    var onItemChildClickListener: BaseQuickAdapter.OnItemChildClickListener? = null

    /**
     * Consulted by resumeNetData only during a full bind of an item with no value yet, so it must
     * be set before rows bind to affect them.
     */
    private var currSite: List<ItemResult>? = null
    fun setResult(inspectResult: List<ItemResult>?) {
        currSite = inspectResult
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Each click lambda calls this at click time, so a listener set after rows exist is still
     * used.
     */
    private fun getAdpListener(): BaseQuickAdapter.OnItemChildClickListener? {
        return onItemChildClickListener;
    }

    inner class ViewHolder(val binding: ItemSiteInspectionBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {

            binding.iconMedia.setOnClickListener(this)
            binding.actualValue.setOnClickListener(this)
            binding.mediaCount.setOnClickListener(this)
            binding.editLabel.setOnClickListener(this)

            // The product button gets a click handler and is made visible only when the cached app
            // state has products; otherwise its inflated visibility stays.
            if (AppCache.get().hasProduct) {
                binding.addProduct.setOnClickListener(this)
                binding.addProduct.visibility = View.VISIBLE
            }
        }

        /**
         * Position of the last full bind; payload binds do not update it, and the media and click
         * handlers use it to find the current item.
         */
        private var pos: Int = 0
        fun initData(pos: Int) {
            val site = mData[pos]
            this.pos = pos
            // Position 0 shows as Q1.
            binding.position.text = "Q" + (pos + 1)
            binding.title.text = site.name
            // Order matters: setItemOptions seeds the default option and resets checkedOptionId,
            // setValue then applies the measured value, and only after that does resumeNetData
            // fill a missing value.
            setItemOptions(site)
            setValue(site)

            val valueType = site.valueType

            // The manual value field is hidden for items with no value type or type string; other
            // items show it with the unit in the hint.
            if ((valueType.isNullOrEmpty()) || valueType.equals("string")) {
                (binding.actualValue.parent as View).visibility = View.GONE
            } else {
                binding.actualValue.hint = "手动填写检测结果 ${site.valueUnit}"
                (binding.actualValue.parent as View).visibility = View.VISIBLE
            }

            // resumeNetData may set site.value here, which is why the value text is chosen after
            // it.
            if (site.value == DEFAULT_VALUE) {
                resumeNetData(site)
                if (checkedOptionId > -1) {
                    val adp1 = binding.rvOptions.adapter as SiteOptionAdapter
                    adp1.setSingleSelect(checkedOptionId)
                    checkOption(site.id)
                }
            }
            if (site.value != DEFAULT_VALUE) {
                binding.actualValue.text = "${getScaleValue(site.value)}${site.valueUnit}"
            } else {
                binding.actualValue.text = ""
            }
            initMedia(site)
        }

        fun notificationMedia(site: SiteItem) {
            initMedia(site)
        }

        /**
         * Rounds half up (mode 4) to two places, e.g. 1.5 becomes 1.50; the BigDecimal holds the
         * double's exact binary value, so decimal halfway cases can round down.
         */
        private fun getScaleValue(a: Double): String {
            val b = BigDecimal(a)
            return b.setScale(2, 4).toString()
        }

        /**
         * Picks the first option in list order whose range holds site.value; when nothing matches,
         * the stored option for the item is left as it was.
         */
        fun setValue(site: SiteItem) {
            checkedOptionId = -1
            if (site.value != DEFAULT_VALUE) {
                binding.actualValue.text = "${getScaleValue(site.value)}${site.valueUnit}"
                loop@ for (opt in site.options) {
                    // A lower bound equal to the marker means the range has no lower bound.
                    if (opt.lower == DEFAULT_VALUE) {
                        // && binds tighter than ||, so this reads (inclusive and value <= upper)
                        // or (exclusive and value < upper).
                        if (opt.upperInclusive && (site.value <= opt.upper) || (!opt.upperInclusive) && site.value < opt.upper) {
                            checkedOptionId = opt.id
                            selectOptions[site.id] = opt
                            setAdvice(opt.maintenanceAdvice, opt.severityLevel)
                            break@loop
                        }
                    } else {
                        // An upper bound equal to the marker means the range has no upper bound.
                        if (opt.upper == DEFAULT_VALUE) {
                            if (opt.lowerInclusive && (site.value >= opt.lower) || (!opt.lowerInclusive) && site.value > opt.lower) {
                                checkedOptionId = opt.id
                                selectOptions[site.id] = opt
                                setAdvice(opt.maintenanceAdvice, opt.severityLevel)
                                break@loop
                            }
                        } else {
                            // Taken together, the clauses test interval membership with each end
                            // open or closed by its flag: lower 10, upper 20, lowerInclusive true,
                            // upperInclusive false matches 10 and 19.9 but not 20.
                            if (((opt.upperInclusive && opt.lowerInclusive) && site.value >= opt.lower && site.value < opt.upper) ||
                                (opt.upperInclusive && opt.lowerInclusive) && site.value > opt.lower && site.value <= opt.upper ||
                                ((!opt.upperInclusive) || (!opt.lowerInclusive)) && site.value > opt.lower && site.value < opt.upper ||
                                (!opt.upperInclusive) && opt.lowerInclusive && site.value >= opt.lower && site.value < opt.upper ||
                                (opt.upperInclusive) && (!opt.lowerInclusive) && site.value > opt.lower && site.value <= opt.upper
                            ) {
                                checkedOptionId = opt.id
                                selectOptions[site.id] = opt
                                setAdvice(opt.maintenanceAdvice, opt.severityLevel)
                                break@loop
                            }
                        }
                    }
                }
            }
            // checkedOptionId is one field shared by the whole adapter, not one per holder. It
            // goes back to -1 at the start of this method, so here it only holds an id matched
            // above.
            if (checkedOptionId > -1) {
                val adp1 = binding.rvOptions.adapter as SiteOptionAdapter
                adp1.setSingleSelect(checkedOptionId)
                checkOption(site.id)
            }
        }

        private fun checkOption(id: Int) {
            // The edit label shows for any stored abnormalLevel other than 10; INVISIBLE rather
            // than GONE keeps its space in the layout.
            if (selectOptions[id] != null && selectOptions[id].abnormalLevel != 10) {
                binding.editLabel.visibility = View.VISIBLE
            } else {
                binding.editLabel.visibility = View.INVISIBLE
            }
        }

        // Restores the saved result of this item (value, media, remark, chosen option)
        private fun resumeNetData(site: SiteItem) {
            // Uses only the first result whose itemId equals the item id, then returns.
            if (currSite != null) {
                for (item in currSite!!) {
                    if (item.itemId != site.id) {
                        continue
                    }

                    // A value already set is kept; a null number result leaves the marker in
                    // place.
                    if (item.resultDataType != "string" && site.value == DEFAULT_VALUE) {
                        site.value = item.resultDataNumberValue?.toDouble() ?: DEFAULT_VALUE
                    }

                    if (item.medias != null) {
                        // Media already in the list, by equals, are skipped, so repeated binds do
                        // not duplicate them.
                        site.urlMedia.addAll((item.medias as Collection<UrlMedia>).filter { it !in site.urlMedia })
                    }
                    site.remark = item.remark

                    // An option whose label matches takes the saved advice, and the saved levels
                    // too when they differ; the loop does not stop, so the last option with that
                    // label becomes the selection.
                    for (i in 0 until site.options.size) {
                        val opt = site.options[i]
                        if ((opt.abnormalLevel == item.abnormalLevel) && (opt.severityLevel == item.severityLevel) && opt.label == item.optionLabel) {
                            opt.maintenanceAdvice = item.maintenanceAdvice
                        } else if ((opt.label == item.optionLabel)) {
                            opt.abnormalLevel = item.abnormalLevel
                            opt.severityLevel = item.severityLevel
                            opt.maintenanceAdvice = item.maintenanceAdvice
                        } else {
                            continue
                        }
                        setAdvice(opt.maintenanceAdvice, opt.severityLevel)
                        selectOptions.put(site.id, opt)
                        checkedOptionId = opt.id
                    }
                    return
                }
            }
        }

        /**
         * The advice row is hidden only for level 10 and shown for every other level; the tip
         * beside the advice, its parent's second child, is always cleared, and both texts are
         * styled blue.
         */
        fun setAdvice(advice: String?, secLevel: Int) {
            binding.adviceTv.text = advice
            val rl = binding.adviceTv.parent as RelativeLayout
            val title_tip = rl.getChildAt(1) as TextView
            when (secLevel) {
                100 -> {
                    binding.rlAdvice.visibility = View.VISIBLE
                    title_tip.text = ""
                }

                20 -> {
                    title_tip.text = ""
                    binding.rlAdvice.visibility = View.VISIBLE
                }

                10 -> {
                    title_tip.text = ""
                    binding.rlAdvice.visibility = View.GONE
                }

                else -> {
                    title_tip.text = ""
                    binding.rlAdvice.visibility = View.VISIBLE
                }
            }
            title_tip.setTextColor(mContext.resources.getColor(R.color.colorBlue))
            binding.adviceTv.setTextColor(mContext.resources.getColor(R.color.colorBlue))
            rl.setBackgroundResource(R.drawable.round_line_blue)

            // Products are looked up by the advice text in the cached task; each is marked adopted
            // true when it has job refs and pending otherwise.
            val productList = AppCache.get().task?.getProducts(advice)

            productList?.forEach {
                if (it.jobRefs?.isNotEmpty() == true) {
                    it.adopted = "true"
                } else {
                    it.adopted = "pending"
                }
            }

            (binding.rvSelectedProduct.adapter as ProductRecommAdapter?)?.let {
                it.setNewData(productList)
            } ?: kotlin.run {
                val adp =
                    ProductRecommAdapter(productList, true, 3)
                binding.rvSelectedProduct.layoutManager = LinearLayoutManager(mContext)
                binding.rvSelectedProduct.adapter = adp
                adp.setOnItemChildClickListener { adapter, View, position ->
                    val listener = getAdpListener()

                    listener?.let {
                        it.onItemChildClick(adapter, View, position)
                    }
                }
            }
        }

        /**
         * After the ascending sort in setItemOptions, the last option has the highest
         * severityLevel; only the list highlight changes, not selectOptions or the advice.
         */
        fun autoSelect() {
            val adp1 = binding.rvOptions.adapter as SiteOptionAdapter
            val options = adp1.getData()
            adp1.setSingleSelect(options.last().id)
        }

        private fun setItemOptions(site: SiteItem) {
            // With no options, the old list adapter and stored selection stay in place.
            if (site.options.isEmpty()) return
            checkedOptionId = -1
            // Sorts the item's own options list in place, e.g. levels 100, 10, 20 become 10, 20,
            // 100, so index 0 is the least severe.
            site.options.sortWith { p0, p1 -> p0.severityLevel - p1.severityLevel }
            val adp1 = SiteOptionAdapter(R.layout.item_site_option, site.options)
            binding.rvOptions.layoutManager = LinearLayoutManager(mContext)
            binding.rvOptions.adapter = adp1
            adp1.setOnItemClickListener { _, _, position ->
                val data = adp1.getData()[position]
                // A tap on the option already stored only marks dataUpdated.
                if (selectOptions[site.id].id != data.id){
                    val adapter = binding.rvImages.adapter as BaseMediaAdapter
                    // The photo button shows only when the new option prefers a picture and the
                    // item has no media yet.
                    adapter.setPhotoBtn(null, data.isPicPreferred && site.urlMedia.isEmpty())

                    selectOptions.put(site.id, data)
                    adp1.setSingleSelect(data.id)
                    checkOption(site.id)
                    if (site.urlMedia.isNotEmpty()) {
                        ToastUtil.showToast(mContext, "请检查图片标签是否正确", 1000)
                    }
                    // Above level 10 with no advice, the tap is forwarded as an edit-label click;
                    // otherwise the advice is shown directly.
                    if (data.severityLevel > 10) {
                        if (data.maintenanceAdvice.isNullOrEmpty()){
                            onClick(binding.editLabel)
                        }else{
                            setAdvice(data.maintenanceAdvice, data.severityLevel)
                        }
                    } else {
                        setAdvice(data.maintenanceAdvice, data.severityLevel)
                    }
                }

                dataUpdated = true
            }
            // Default choice is the least severe option; setValue and resumeNetData may replace it
            // afterwards.
            selectOptions.put(site.id, site.options[0])
            setAdvice(site.options[0].maintenanceAdvice, site.options[0].severityLevel)
            adp1.setSingleSelect(site.options[0].id)
            checkOption(site.id)
        }

        fun addMedia(d: List<MediaBase>) {
            val adapter = binding.rvImages.adapter as BaseMediaAdapter
            adapter.addData(d)
        }

        private fun initMedia(site: SiteItem) {
            // The media adapter is made once per holder over the item's urlMedia list; later binds
            // hand it the new item's list.
            if (binding.rvImages.adapter == null) {
                val adp = BaseMediaAdapter(site.urlMedia)
                // The footer's photo flag comes from the first option, and its click goes through
                // onClick like the other row buttons.
                adp.setFooter(
                    site.options.first().isPicPreferred,
                    0,
                    mContext
                ) { this.onClick(it) }
                binding.rvImages.layoutManager = LinearLayoutManager(
                    mContext,
                    LinearLayoutManager.HORIZONTAL, false
                )
                binding.rvImages.adapter = adp
                // Handlers read mData[pos] instead of capturing site, because the adapter outlives
                // the item it was first made for.
                adp.setOnItemChildClickListener { adapter, view, position ->
                    val item = (adapter.data[position] as MediaBase)

                    // Taps that CommUtil.isFastClick reports as too fast are ignored.
                    if (!CommUtil.isFastClick()) {
                        when (view.id) {
                            R.id.btn_close -> {
                                adp.remove(position)
                                adp.setPhotoBtn(
                                    null,
                                    selectOptions[mData[pos].id].isPicPreferred && mData[pos].urlMedia.isEmpty()
                                )
                            }
                            R.id.errorTip -> {
                                // Sets the media status to 1, redraws that entry and forwards the
                                // tap to the adapter-level listener.
                                item.status = 1
                                adp.notifyItemChanged(position)

                                val listener = getAdpListener()

                                listener?.let {
                                    it.onItemChildClick(adapter, view, position)
                                }
                            }
                        }
                    }
                }
            } else {
                val adapter = binding.rvImages.adapter as BaseMediaAdapter
                adapter.setNewData(site.urlMedia)
                adapter.setPhotoBtn(
                    null,
                    selectOptions[site.id].isPicPreferred && site.urlMedia.isEmpty()
                )
            }
        }

        override fun onClick(v: View) {
            // Marks the data as changed and forwards the view with a null adapter and the holder's
            // last fully bound position.
            dataUpdated = true
            getAdpListener()?.onItemChildClick(null, v, pos)
        }
    }

    companion object {
        /**
         * Payload keys stored under PAYLOADS_TYPE; each selects one branch of the payload bind.
         */
        const val PARAM1 = "updatePicture"
        const val PARAM2 = "updateRemark"
        const val PARAM3 = "updateValue"
        const val PARAM4 = "OBD_CHOICE"
        const val PARAM5 = "addMedia"
        const val ADD_MEDIAS = "add"
        const val KEY_TYPE = "PAYLOADS_TYPE"

        // Marker value meaning no measured value is set
        const val DEFAULT_VALUE = 10086.0
    }
}
