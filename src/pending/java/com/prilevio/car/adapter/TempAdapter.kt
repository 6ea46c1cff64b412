/*
 * Shows a list of ExpandTemplate groups. Each row has a title, a nested four-column grid and an
 * add button. The last row, when its `data` is null or empty, lists custom issues that open
 * CustomIssueActivity. Every other row uses SitePreAdapter, which receives the outer child-click
 * listener. Partial refreshes arrive as Int payloads: 100 pushes `oldIds` into the row's
 * SitePreAdapter, and any other value refreshes that position inside the nested grid. Set the
 * listener before rows bind, because SitePreAdapter gets its value at bind time.
 */
package com.prilevio.car.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prilevio.car.R
import com.prilevio.car.activity.CustomIssueActivity
import com.prilevio.car.model.CustomIssue
import com.prilevio.car.model.ExpandTemplate

class TempAdapter(val mContext: Context) : RecyclerView.Adapter<TempAdapter.ViewHolder>() {


    private var onItemChildClickListener: BaseQuickAdapter.OnItemChildClickListener? = null

    /**
     * Public and mutable. Changing it directly skips the notify calls that the `addData` and
     * `setNewData` methods make.
     */
    val data = ArrayList<ExpandTemplate>()
    /**
     * Read only when a payload of 100 is bound, so callers fill it before sending that payload.
     */
    val oldIds = arrayListOf<Int>()


    fun addData(bean: ExpandTemplate) {
        this.data.add(bean)
        notifyItemInserted(data.size - 1)
    }

    fun addData(pos: Int, bean: ExpandTemplate) {
        this.data.add(pos, bean)
        notifyItemInserted(pos)
        // Rows from `pos` to the end must rebind because `init` captures its position in click
        // lambdas and picks the adapter by `lastIndex`. Example: inserting at 1 into 3 items gives
        // size 4 and rebinds positions 1 to 3.
        notifyItemRangeChanged(pos, data.size - pos)
    }

    fun addData(bean: List<ExpandTemplate>) {
        this.data.addAll(bean)
        notifyDataSetChanged()
    }

    fun setNewData(bean: List<ExpandTemplate>) {
        this.data.clear()
        this.data.addAll(bean)
        notifyDataSetChanged()
    }


    fun setOnItemChildListener(listener: BaseQuickAdapter.OnItemChildClickListener) {
        this.onItemChildClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_template_new_vision, null)
        return ViewHolder(inflate)
    }

    /**
     * Runs for full binds and also through the payload overload, whose super call lands here
     * before the payload is handled.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.init(position)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(com.cyterio.inspectionkit.R.id.siteName)
        val siteList: RecyclerView = view.findViewById(R.id.items)
        val addBtn: TextView = view.findViewById(R.id.addSiteBtn)

        fun init(pos: Int) {
            // `pos` is captured by the add-button lambda below, so it stays correct only until
            // rows shift.
            val template = data[pos]

            addBtn.setOnClickListener {
                // The tag carries the clicked group to the listener, and the adapter argument is
                // null because this class is not a BaseQuickAdapter.
                addBtn.tag = template
                onItemChildClickListener?.onItemChildClick(null, addBtn, pos)
            }

            siteList.layoutManager = GridLayoutManager(mContext, 4)
            siteList.isNestedScrollingEnabled = false
            // The custom-issue branch applies only to the final row, and only when that row has no
            // site data.
            if (pos == data.lastIndex && (template.data.isNullOrEmpty())) {
                val adapter = CustomIssueAdapter(R.layout.item_sites, template.customIssues)
                siteList.adapter = adapter
                adapter.setOnItemChildClickListener { adapter, view, position ->
                    val data = adapter.data[position] as CustomIssue
                    CustomIssueActivity.startActivity(data, mContext)
                }
                name.text = template.name
            } else {
                val adapter = SitePreAdapter(R.layout.item_sites_new_vision, template.data, pos)
                // The outer listener is shared, so clicks inside the grid reach the same handler
                // as the add button.
                adapter.setOnItemChildClickListener(onItemChildClickListener)
                siteList.adapter = adapter
                name.text = template.name
            }
        }

        fun updateAdapter(pos: Int) {
            Log.e("TAG", "---$pos")
            siteList.adapter?.notifyItemChanged(pos)
        }

        /**
         * Precondition: the row must be bound with SitePreAdapter, or the cast throws
         * ClassCastException. Ids are added without de-duplication.
         */
        fun addOldIds(ids: List<Int>) {
            (siteList.adapter as SitePreAdapter).oldsIssueIds.addAll(ids)
            siteList.adapter?.notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The default implementation calls the two-argument `onBindViewHolder`, so `init` runs
        // before the payload is applied.
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isNotEmpty()) {
            // Only the first payload is read. A non-Int payload throws at the cast below.
            val any = payloads[0]
            val intValue = any as Int
            if (intValue == 100) {
                holder.addOldIds(oldIds)
            } else {
                // For example, a payload of 3 calls `notifyItemChanged(3)` on the nested grid's
                // adapter.
                holder.updateAdapter(intValue)
            }
        }
    }

}
