/*
 * Binds InspectItem rows, each with its own nested option list, an advice box and a unit label.
 * The chosen Option for each item id is recorded in selectOptions, which callers read through
 * getSelectOption. In convert, a value range match from setValue replaces any stored choice. With
 * no stored choice, a matching entry from the setResult list is used, and otherwise the first
 * option. checkedOptionId is one adapter-wide field, so it only carries a choice to the end of the
 * same convert call.
 */
package com.prilevio.car.adapter

import android.util.SparseArray
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.prilevio.car.R
import com.prilevio.car.model.CacheItem
import com.prilevio.car.model.InspectItem
import com.prilevio.car.model.ItemResult
import com.prilevio.car.model.Option
import com.prilevio.car.utils.ItemHolder
import com.prilevio.car.utils.SPUtil

class ItemAdapter(resId: Int, data: MutableList<InspectItem>) :
    BaseQuickAdapter<InspectItem, ItemHolder>(resId, data) {

    /**
     * Set through setResult and matched to items by itemId in resumeNetData; while it is null,
     * initCache may persist the cache.
     */
    private var currSite: MutableList<ItemResult>? = null
    private lateinit var cache: CacheItem
    private var cacheKey: String = ""
    /**
     * Keyed by item id rather than position and never emptied in this adapter, so a choice
     * survives view recycling.
     */
    private val selectOptions = SparseArray<Option>()
    private var checkedOptionId: Int = -1

    /**
     * Order matters here. setItemOptions resets checkedOptionId and preselects the stored or first option.
     * setValue may then pick the option matching the value. Only a non-negative id is reapplied to
     * the option list.
     */
    override fun convert(holder: ItemHolder, item: InspectItem) {
        val tvAdvice = holder.getView<TextView>(R.id.adviceTv)
        val position = holder.absoluteAdapterPosition
        val recyclerView = holder.getView<RecyclerView>(R.id.rvOptions)
        setItemOptions(item, recyclerView, tvAdvice)
        holder.setText(R.id.title, "${position + 1}." + item.name + ":")
        setValue(item, tvAdvice)
        var valueUnit = item.valueUnit
        // protocolFieldId 203 overrides the item's unit with Bar, while 0 blanks the unit and
        // hides actualValue.
        if (item.protocolFieldId == 203) {
            valueUnit = "Bar"
        }
        if (item.protocolFieldId == 0) {
            holder.setText(R.id.tvUnit, "")
            holder.setVisible(R.id.actualValue, false)
        } else {
            holder.setText(R.id.tvUnit, valueUnit)
            holder.setVisible(R.id.actualValue, true)
        }
        //如果没有选择选项，操作恢复请求网络的
        if (selectOptions[item.id] == null) {
            resumeNetData(item, tvAdvice)
        }
        // Still null when no stored choice, value range or network result matched; item.options[0]
        // throws IndexOutOfBoundsException on an empty list.
        if (selectOptions[item.id] == null) {
            selectOptions.put(item.id, item.options[0])
        }
        if (checkedOptionId > -1) {
            (recyclerView.adapter as SiteOptionAdapter).setSingleSelect(checkedOptionId)
        }
        holder.changeIconColor(item)
        holder.addOnClickListener(R.id.iconMedia)
        holder.addOnClickListener(com.cyterio.inspectionkit.R.id.iconRemark)
        holder.addOnClickListener(R.id.ivArrow)
        holder.addOnClickListener(R.id.mediaCount)
        holder.addOnClickListener(R.id.actualValue)
    }

    /**
     * Runs only for a value above 0, and a matched option replaces a stored one. Options are
     * scanned in ascending severity order, as sorted by
     * setItemOptions, and the first match wins.
     */
    private fun setValue(item: InspectItem, tvAdvice: TextView) {

        if (item.value > 0) {
            item.options.forEach {
                // A bound of 0.0 leaves that side open. With options sorted as (0,2], (2,4] and
                // (4,open), a value of 3 fails the first option and matches the second through the
                // last branch. A value of 5 reaches the third through the upper == 0 branch.
                if (it.lower == 0.0 && item.value <= it.upper) {
                    checkedOptionId = it.id
                    selectOptions.put(item.id, it)
                    setAdvice(
                        tvAdvice,
                        it.maintenanceAdvice,
                        it.severityLevel
                    )
                    return
                } else if (it.upper == 0.0 && item.value > it.lower) {
                    checkedOptionId = it.id
                    selectOptions.put(item.id, it)
                    setAdvice(
                        tvAdvice,
                        it.maintenanceAdvice,
                        it.severityLevel
                    )
                    return
                } else if (item.value > it.lower && item.value <= it.upper) {
                    checkedOptionId = it.id
                    selectOptions.put(item.id, it)
                    setAdvice(
                        tvAdvice,
                        it.maintenanceAdvice,
                        it.severityLevel
                    )
                    return
                }
            }
        }
    }

    /**
     * Copies value, medias and remark from each ItemResult with a matching itemId. The number is
     * copied only when the result type is not "string" and the item has no value yet. An option is
     * picked by equal abnormalLevel and severityLevel only while item.value is still 0.0. The loop
     * does not stop at a match, so the last matching option wins. setValue ran earlier in convert,
     * so a value copied here only feeds the range match on a later bind.
     */
    private fun resumeNetData(item: InspectItem, tvAdvice: TextView) {
        currSite?.forEach {
            if (it.itemId == item.id) {
                if (it.resultDataType != "string" && item.value == 0.0) {
                    item.value = it.resultDataNumberValue
                }
                item.urlMedia = it.medias
                item.remark = it.remark
                for (i in 0 until item.options.size) {
                    val option = item.options[i]
                    if (item.value == 0.0 && option.abnormalLevel == it.abnormalLevel && option.severityLevel == it.severityLevel) {
                        setAdvice(tvAdvice, option.maintenanceAdvice, option.severityLevel)
                        selectOptions.put(item.id, option)
                        checkedOptionId = option.id
                    }
                }
            }
        }
    }

    private fun setAdvice(tvAdvice: TextView, advice: String?, severity: Int) {
        tvAdvice.text = if (advice.isNullOrEmpty()) "暂无" else advice
        // Expects adviceTv inside a RelativeLayout whose child at index 1 is the tag TextView; any
        // other layout throws ClassCastException.
        val tvTag = (tvAdvice.parent as RelativeLayout).getChildAt(1) as TextView
        // Level 10 clears the tag, and any level not listed, such as 80, shows the same tag as 40.
        when (severity) {
            10 -> tvTag.text = ""
            20 -> tvTag.text = "(密切关注)"
            40 -> tvTag.text = "(建议处理)"
            100 -> tvTag.text = "(急需处理)"
            else -> tvTag.text = "(建议处理)"
        }
        tvTag.setTextColor(mContext.resources.getColor(R.color.colorBlue))
        tvAdvice.setTextColor(mContext.resources.getColor(R.color.colorBlue))
        (tvAdvice.parent as RelativeLayout).setBackgroundResource(R.drawable.round_line_blue)
    }

    fun setResult(inspectResult: MutableList<ItemResult>?) {
        this.currSite = inspectResult
    }

    fun setKey(key: String, size: Int) {
        cacheKey = key
        cache = CacheItem(size)
    }

    /**
     * Returns the live map itself, so later selections appear in it.
     */
    fun getSelectOption(): SparseArray<Option> {
        return selectOptions
    }

    //初始化缓存
    private fun initCache(pos: Int, item: InspectItem) {
        //value为0时取缓存数据，否则写入缓存
        if (item.value == 0.0) {
            // A slot with nothing cached reads as 0.0; in the same way, a blank remark is filled
            // from the cache and a non-blank one overwrites it.
            item.value = cache.values[pos] ?: 0.0
        } else {
            cache.values[pos] = item.value
        }
        if (item.remark.isNullOrBlank()) {
            item.remark = cache.remarks[pos]
        } else {
            cache.remarks[pos] = item.remark!!
        }


        // The cache is saved only once per pass, at the last position, and only when setResult has
        // supplied no results.
        if (currSite == null && pos == itemCount - 1)
            SPUtil.putModel(cacheKey, cache)
    }

    /**
     * recycleview内容中，选择方案布局
     */
    private fun setItemOptions(
        item: InspectItem,
        labelView: RecyclerView,
        tvAdvice: TextView
    ) {
        checkedOptionId = -1
        //按严重程度升序排序
        item.options.sortWith(Comparator { t1, t2 ->
            val r1 = t1.severityLevel
            val r2 = t2.severityLevel
            r1 - r2
        })
        // A new SiteOptionAdapter and layout manager are created on every bind, so the nested list
        // always shows this item's freshly sorted options.
        val adapter = SiteOptionAdapter(R.layout.item_site_option, item.options)
        labelView.layoutManager = LinearLayoutManager(mContext)
        labelView.adapter = adapter
        // A tap stores the option in selectOptions, so the next bind of this item keeps it unless
        // setValue finds a range match.
        adapter.setOnItemClickListener { _, _, position: Int ->
            val option = adapter.data[position]
            setAdvice(
                tvAdvice,
                option.maintenanceAdvice,
                option.severityLevel
            )
            selectOptions.put(item.id, option)
            adapter.setSingleSelect(option.id)
        }
        // Requires at least one option. An earlier selection for this item id is kept; otherwise
        // the first option is preselected. Either way its advice is shown, so a reused holder
        // never keeps the previous item's advice.
        val selected = selectOptions[item.id] ?: item.options[0]
        setAdvice(tvAdvice, selected.maintenanceAdvice, selected.severityLevel)
        adapter.setSingleSelect(selected.id)
    }

    fun clearCache() {
        (0 until cache.optionIds.size).forEach {
            cache.optionIds[it] = -1
            cache.values[it] = 0.0
            cache.remarks[it] = ""
        }
        notifyDataSetChanged()
    }
}
