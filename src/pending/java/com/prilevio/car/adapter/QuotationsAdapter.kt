/*
 * Shows a list of quotations in a RecyclerView. Each row has a colored title, a collapsible list
 * of issue rows and a collapsible list of part rows, all built at bind time. Callers fill mData
 * through setNewData, addData or setData, and each of these posts the matching RecyclerView
 * notification. The expand and issueExpand flags live on each Quotation, so toggles survive
 * recycling: click handlers flip a flag and post a string payload, and the payload bind reapplies
 * visibility. Tapping a part opens AddCarPartsActivity and then reports the row position to the
 * listener set by setOnItemChildClickListener.
 */
package com.prilevio.car.adapter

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
import com.prilevio.car.R
import com.prilevio.car.activity.AddCarPartsActivity
import com.prilevio.car.model.Quotation
import com.prilevio.car.model.QuotationIssue
import com.prilevio.car.model.QuotationParts
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.view.QuotationPartsView

class QuotationsAdapter(val mContext: Context) : RecyclerView.Adapter<QuotationsAdapter.Holder>() {
    /**
     * Rows in adapter order; the positions passed to every notify call index into this list.
     */
    private val mData = ArrayList<Quotation>()
    /**
     * Filled only by getOldIds and emptied only by setNewData.
     */
    private val oldIds = ArrayList<String>()
    /**
     * Stays null until setOnItemChildClickListener is called; until then a part tap only opens the
     * activity.
     */
    private var listener: BaseQuickAdapter.OnItemChildClickListener? = null

    /**
     * Replaces all rows and also empties oldIds; a full refresh is posted because the old and new
     * lists are not compared.
     */
    fun setNewData(data: List<Quotation>) {
        oldIds.clear()
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, so changes made through it send no notify calls.
     */
    fun getData(): List<Quotation> = mData

    /**
     * Replaces one row and posts the inputPrice payload; pos must lie in 0 until size, otherwise
     * the set throws IndexOutOfBoundsException.
     */
    fun setData(pos: Int, data: Quotation) {
        mData[pos] = data
        notifyItemChanged(pos,"inputPrice")
    }

    /**
     * Appends every current quotation name to oldIds and returns that same list; a null name
     * throws NullPointerException. Names from earlier calls stay in the list until setNewData
     * clears it.
     */
    fun getOldIds(): ArrayList<String> {
        for (quotation in mData) {
            oldIds.add(quotation.name!!)
        }
        return oldIds
    }

    /**
     * The inserted range starts at the old size: with 5 rows and 3 added, 8 minus 3 notifies
     * positions 5 to 7.
     */
    fun addData(data: List<Quotation>) {
        mData.addAll(data)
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
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_form_title, null)
        return Holder(view)
    }

    /**
     * Full bind: rebuilds the title, issue rows and part rows from the item, then applies the
     * stored expand states.
     */
    override fun onBindViewHolder(helper: Holder, position: Int) {
        val item = mData[position]
        initTitle(helper, item)
        initInfo(helper, item.issues)
        // A null details list is replaced by an empty list that is stored back on the item, so
        // later binds and the part click handlers share that same list.
        initPrice(helper, item.details ?: ArrayList<QuotationParts>().apply { item.details = this })
        // When expanded, the parts are shown and the arrow sits at 0 degrees; when collapsed, they
        // are hidden and the arrow turns to 180.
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
        // The handlers capture item but read the position at click time, so the notified row is
        // still correct after rows above it were inserted.
        helper.issueBtn.setOnClickListener {
            item.issueExpand = !item.issueExpand
            notifyItemChanged(helper.absoluteAdapterPosition, "showIssue")
        }
        helper.expandBtn.setOnClickListener {
            item.expand = !item.expand
            notifyItemChanged(helper.absoluteAdapterPosition, "showParts")
        }
    }

    /**
     * The base implementation passes on to the full bind, so every partial update first rebuilds
     * the whole row, and the branches below then reapply the toggled visibility. Only the first
     * payload is read, and it must be a String or the cast throws.
     */
    override fun onBindViewHolder(helper: Holder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(helper, position, payloads)
        if (payloads.isNotEmpty()) {
            when (payloads[0] as String) {
                "showParts" -> {
                    val item = mData[position]
                    if (item.expand) {
                        helper.expandBtn.rotation = 0f
                        helper.parts.visibility = View.VISIBLE
                    } else {
                        helper.expandBtn.rotation = 180f
                        helper.parts.visibility = View.GONE
                    }
                }
                "inputPrice" ->{

                }
                else -> {
                    // Reached for showIssue and for any other string payload.
                    val item = mData[position]
                    if (item.issueExpand) {
                        helper.issues.visibility = View.VISIBLE
                    } else {
                        helper.issues.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = mData.size

    private fun initTitle(helper: Holder, item: Quotation) {
        // The header block is shown only on the row at position 0.
        helper.lltop.visibility = if (helper.absoluteAdapterPosition > 0) View.GONE else View.VISIBLE
        helper.name.text = item.name
        // Severity 40, 80 and 100 each pick their own color, and any other value falls back to
        // green; the same color tints the title, the level icon and the issue button.
        val color: Int = when (item.severityLevel) {
            40 -> mContext.resources.getColor(R.color.needFocus)
            80 -> mContext.resources.getColor(R.color.lightException)
            100 -> mContext.resources.getColor(R.color.exception)
            else -> mContext.resources.getColor(R.color.circle_green)
        }
        helper.name.setTextColor(color)
        helper.level.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        helper.issueBtn.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        // The expand arrow keeps one fixed tint whatever the severity.
        helper.expandBtn.setColorFilter(mContext.resources.getColor(R.color.color0077FF), PorterDuff.Mode.SRC_ATOP)
    }

    private fun initInfo(helper: Holder, item: List<QuotationIssue>?) {
        // One params object, 35 dp high with a 1 dp top margin, is shared by every issue row.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(35f))
        params.topMargin = DensityUtil.dp2px(1f)
        // A recycled holder still holds the previous item's rows, so they are cleared first, also
        // for a null or empty list.
        helper.issues.removeAllViews()
        item?.forEach { issue ->
            val view = TextView(mContext)
            view.setPadding(DensityUtil.dp2px(10f), 0, DensityUtil.dp2px(10f), 0)
            view.gravity = Gravity.CENTER_VERTICAL
            view.setBackgroundColor(Color.WHITE)
            helper.issues.addView(view)
            view.layoutParams = params
            // Same severity-to-color mapping as the title, applied to each issue.
            val color: Int = when (issue.severityLevel) {
                40 -> mContext.resources.getColor(R.color.needFocus)
                80 -> mContext.resources.getColor(R.color.lightException)
                100 -> mContext.resources.getColor(R.color.exception)
                else -> mContext.resources.getColor(R.color.circle_green)
            }
            view.setTextColor(color)
            view.text = issue.title
        }
    }

    private fun initPrice(helper: Holder, item: ArrayList<QuotationParts>) {
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(35f))
        // Old part views are removed first because a recycled holder keeps the previous item's
        // rows.
        helper.parts.removeAllViews()
        item.forEachIndexed { i, parts ->
            val view = QuotationPartsView(parts, mContext)
            helper.parts.addView(view)
            view.layoutParams = params
            // On tap, the part records its index in the list before it is passed to the activity;
            // the listener then gets a null adapter, the tapped part view and this row's current
            // position.
            view.setOnClickListener {
                parts.index = i
                AddCarPartsActivity.startActivity(parts, mContext)
                listener?.onItemChildClick(null, view, helper.absoluteAdapterPosition)
            }
        }
    }


    /**
     * Looks up the row's views once per holder; name and iconTips come from the inspectionkit R
     * class, the rest from the app's own.
     */
    inner class Holder(v: View) : RecyclerView.ViewHolder(v) {
        val issues: LinearLayout = v.findViewById(R.id.issues)
        val parts: LinearLayout = v.findViewById(R.id.parts)
        val expandBtn: ImageView = v.findViewById(R.id.expandBtn)
        val level: ImageView = v.findViewById(R.id.levelIcon)
        val name: TextView = v.findViewById(com.cyterio.inspectionkit.R.id.name)
        val issueBtn: ImageView = v.findViewById(com.cyterio.inspectionkit.R.id.iconTips)
        val lltop: View = v.findViewById(R.id.llTop)
    }
}
