/*
 * Displays quotations as expandable cards: each row shows a name coloured by severity, a list of
 * issue titles and a list of part views, and both lists can be opened or closed in place. The
 * adapter keeps its own mData list, and setNewData, setData and addData change it and send the
 * matching RecyclerView notifications. Toggles flip expand or issueExpand on the Quotation itself
 * and request a rebind with a payload string. Tapping a part opens AddCarPartsActivity and reports
 * the row position to the listener set by setOnItemChildClickListener.
 */
package com.cyterio.inspectionkit.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AddCarPartsActivity
import com.cyterio.inspectionkit.model.Quotation
import com.cyterio.inspectionkit.model.QuotationIssue
import com.cyterio.inspectionkit.model.QuotationParts
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.view.QuotationPartsView

class QuotationsAdapter(val mContext: Context) : RecyclerView.Adapter<QuotationsAdapter.Holder>() {

    /**
     * Receives part clicks; initPrice always passes null as the adapter argument.
     */
    private var listener: BaseQuickAdapter.OnItemChildClickListener? = null

    private val mData = ArrayList<Quotation>()
    /**
     * Names gathered by getOldIds; only setNewData clears them.
     */
    private val oldIds = ArrayList<String>()

    fun setNewData(data: List<Quotation>) {
        oldIds.clear()
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * pos must be between 0 and size - 1; the row is rebound with the "inputPrice" payload.
     */
    fun setData(pos: Int, data: Quotation) {
        mData[pos] = data
        notifyItemChanged(pos, "inputPrice")
    }

    fun getData(): List<Quotation> {
        return mData
    }

    fun getOldIds(): ArrayList<String> {
        // Appends each current name on every call, and names added earlier stay until setNewData.
        // A row whose name is null throws a NullPointerException.
        mData.forEach { item -> oldIds.add(item.name!!) }
        return oldIds
    }

    fun addData(data: List<Quotation>) {
        mData.addAll(data)
        // The start index is the old size: with 3 rows and 2 added, positions 3 and 4 are
        // announced as inserted.
        notifyItemRangeInserted(mData.size - data.size, data.size)
    }

    fun addData(data: Quotation) {
        mData.add(data)
        notifyItemRangeInserted(mData.size - 1, 1)
    }

    fun setOnItemChildClickListener(listener: BaseQuickAdapter.OnItemChildClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Inflated with a null parent, so the layout parameters of the item layout's root are not
        // applied.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_form_title, null)
        return Holder(view)
    }

    override fun onBindViewHolder(helper: Holder, position: Int) {
        val item = mData[position]

        initTitle(helper, item)
        initInfo(helper, item.issues)
        // A missing details list is replaced on the model itself, so the code below can treat
        // details as non-null.
        if (item.details == null) item.details = ArrayList()
        val details = item.details!!
        initPrice(helper, details)
        // Expanded rows show parts with the arrow unrotated; collapsed rows hide them and turn the
        // arrow 180 degrees.
        if (item.expand) {
            helper.expandBtn.rotation = 0f
            helper.parts.visibility = View.VISIBLE
        } else {
            helper.expandBtn.rotation = 180f
            helper.parts.visibility = View.GONE
        }
        if (item.issueExpand) {
            helper.issues.visibility = View.VISIBLE
        } else {
            helper.issues.visibility = View.GONE
        }

        // The position is read at click time rather than at bind time, so it still matches after
        // rows are inserted above.
        helper.issueBtn.setOnClickListener {
            item.issueExpand = !item.issueExpand
            notifyItemChanged(helper.absoluteAdapterPosition, "showIssue")
        }

        helper.expandBtn.setOnClickListener {
            item.expand = !item.expand
            notifyItemChanged(helper.absoluteAdapterPosition, "showParts")
        }
    }

    override fun onBindViewHolder(helper: Holder, position: Int, payloads: MutableList<Any>) {
        // The base implementation runs the full two-argument bind, so the views are rebuilt even
        // for payload updates; the branches below then set the visibility again.
        super.onBindViewHolder(helper, position, payloads)
        if (payloads.isEmpty()) return
        // Only the first payload is read, and it must be a String or a ClassCastException is
        // thrown.
        val payload = payloads[0] as String
        val item = mData[position]
        when (payload) {
            "showParts" -> {
                if (item.expand) {
                    helper.expandBtn.rotation = 0f
                    helper.parts.visibility = View.VISIBLE
                } else {
                    helper.expandBtn.rotation = 180f
                    helper.parts.visibility = View.GONE
                }
            }
            "inputPrice" -> {
            }
            else -> {
                // Reached for "showIssue" and for any other unmatched payload.
                if (item.issueExpand) {
                    helper.issues.visibility = View.VISIBLE
                } else {
                    helper.issues.visibility = View.GONE
                }
            }
        }
    }

    override fun getItemCount(): Int = mData.size

    inner class Holder(v: View) : RecyclerView.ViewHolder(v) {
        val issues: LinearLayout = v.findViewById(R.id.issues)
        val parts: LinearLayout = v.findViewById(R.id.parts)
        val expandBtn: ImageView = v.findViewById(R.id.expandBtn)
        val level: ImageView = v.findViewById(R.id.levelIcon)
        val name: TextView = v.findViewById(R.id.name)
        val issueBtn: ImageView = v.findViewById(R.id.iconTips)
        val lltop: View = v.findViewById(R.id.llTop) // 顶部
    }

    private fun initTitle(helper: Holder, item: Quotation) {
        // The llTop header shows only on the row at adapter position 0.
        helper.lltop.visibility = if (helper.absoluteAdapterPosition > 0) View.GONE else View.VISIBLE
        helper.name.text = item.name

        // 100, 80 and 40 map to exception, lightException and needFocus, and anything else maps to
        // circle_green; this colour tints the name, the level icon and the tips icon.
        val color = when (item.severityLevel) {
            100 -> mContext.resources.getColor(R.color.exception)
            80 -> mContext.resources.getColor(R.color.lightException)
            40 -> mContext.resources.getColor(R.color.needFocus)
            else -> mContext.resources.getColor(R.color.circle_green)
        }
        helper.name.setTextColor(color)
        helper.level.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        helper.issueBtn.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        helper.expandBtn.setColorFilter(mContext.resources.getColor(R.color.color0077FF), PorterDuff.Mode.SRC_ATOP)
    }

    private fun initInfo(helper: Holder, item: List<QuotationIssue>?) {
        // One shared params object is given to every issue row: 35dp tall with a 1dp top margin
        // that separates the rows.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(35f))
        params.topMargin = DensityUtil.dp2px(1f)
        // Holders are recycled, so both lists are cleared before rebuilding; otherwise views from
        // a previous item would remain.
        helper.issues.removeAllViews()
        item?.forEach {
            val textView = TextView(mContext)
            textView.setPadding(DensityUtil.dp2px(10f), 0, DensityUtil.dp2px(10f), 0)
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setBackgroundColor(Color.WHITE)
            helper.issues.addView(textView)
            textView.layoutParams = params

            val color = when (it.severityLevel) {
                100 -> mContext.resources.getColor(R.color.exception)
                80 -> mContext.resources.getColor(R.color.lightException)
                40 -> mContext.resources.getColor(R.color.needFocus)
                else -> mContext.resources.getColor(R.color.circle_green)
            }
            textView.setTextColor(color)
            textView.text = it.title
        }
    }

    private fun initPrice(helper: Holder, item: ArrayList<QuotationParts>) {
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(35f))
        helper.parts.removeAllViews()
        item.forEachIndexed { index, parts ->
            val view = QuotationPartsView(parts, mContext)
            helper.parts.addView(view)
            view.layoutParams = params

            view.setOnClickListener {
                // Records the part's position within details on the model itself before it is
                // handed to AddCarPartsActivity.
                parts?.index = index
                AddCarPartsActivity.startActivity(parts, mContext)
                // The listener gets a null adapter and this row's current position.
                listener?.onItemChildClick(null, view, helper.absoluteAdapterPosition)
            }
        }
    }
}
