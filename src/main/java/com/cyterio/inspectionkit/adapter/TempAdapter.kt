/*
 * Shows a vertical list of ExpandTemplate groups, each with a 4-column grid of its sites. Outside
 * preview mode, adapter position 0 is an extra header row built from the cached task and user, so
 * template index = position - 1; in preview there is no header and the two are equal. Clicks from
 * the add button, the inner grids and the header's edit button all go to the single listener set
 * with setOnItemChildListener. Payload updates either notify one inner grid item, add oldIds to a
 * grid, or refresh the header user name.
 */
package com.cyterio.inspectionkit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ViewDeliveryHeaderBinding
import com.cyterio.inspectionkit.fragment.FullSiteFragment
import com.cyterio.inspectionkit.model.CustomIssue
import com.cyterio.inspectionkit.model.ExpandTemplate
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.utils.Constants
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache

import java.util.ArrayList

class TempAdapter @JvmOverloads constructor(val mContext: Context, var isPreview: Boolean = false) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds only templates; the header row has no entry here, which is why positions are shifted
     * by one when isPreview is false.
     */
    private val mData = arrayListOf<ExpandTemplate>()
    private var onItemChildClickListener: BaseQuickAdapter.OnItemChildClickListener? = null
    /**
     * Filled by the caller and pushed into a row's grid when that row is notified with payload
     * 100.
     */
    val oldIds = arrayListOf<Int>()
    fun addData(bean: ExpandTemplate) {
        mData.add(bean)
        // Converts the new last index to an adapter position: with 3 templates and a header, the
        // fourth is added at index 3 and notified at position 4.
        notifyItemInserted(if (isPreview) mData.size - 1 else mData.size)
    }

    fun addData(pos: Int, bean: ExpandTemplate) {
        mData.add(pos, bean)
        // Everything from the insert point to the end is also notified as changed, because each
        // ViewHolder captures its position in click listeners and in SitePreAdapter. For example,
        // inserting at index 1 with a header and 4 items afterwards gives start 2 and 3 changed
        // rows.
        val start = if (isPreview) pos else pos + 1
        notifyItemInserted(start)
        notifyItemRangeChanged(start, itemCount - start)    }

    fun addData(bean: List<ExpandTemplate>) {
        mData.addAll(bean)
        notifyDataSetChanged()
    }

    fun setNewData(bean: List<ExpandTemplate>) {
        mData.clear()
        mData.addAll(bean)
        notifyDataSetChanged()
    }

    fun getData(): ArrayList<ExpandTemplate> {
        return mData
    }

    fun setOnItemChildListener(listener: BaseQuickAdapter.OnItemChildClickListener) {
        this.onItemChildClickListener = listener
    }

    /**
     * View type 1 is the header and 2 is a template row. Views are inflated without a parent, so
     * their XML layout params are dropped; HeaderHolder sets its own in init.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder?
        if (viewType == 1) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.view_delivery_header, null)
            holder = HeaderHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_template_new_vision, null)
            holder = ViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 2) {
            holder as ViewHolder
            holder.init(position)
        } else {
            holder as HeaderHolder
            holder.initData()
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The default implementation performs the full bind first, so a payload only adds work on
        // top of a complete rebind.
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isNotEmpty()) {
            if (getItemViewType(position) == 2) {
                // For template rows the first payload must be an Int: 100 copies oldIds into the
                // grid, and any other value is taken as an item position inside the grid to
                // notify.
                val pos = payloads[0] as Int
                holder as ViewHolder
                if (pos == 100) {
                    val ids =oldIds
                    holder.addOldIds(ids)
                } else {
                    holder.updateAdapter(pos)
                }
            } else {
                holder as HeaderHolder
                // The user is re-read from SPUtil, and the header name changes only when a stored
                // user exists.
                val user = SPUtil.getModel(FullSiteFragment.KEY_USER,User::class.java)
                if (user != null){
                    holder.updateUser(user)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isPreview) {
            2
        } else {
            if (position == 0) 1 else 2
        }
    }

    override fun getItemCount(): Int {
        // One extra row is counted for the header outside preview, so an empty list still shows
        // one row.
        return if (isPreview) mData.size else mData.size + 1
    }

    /**
     * 模板内容
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name = view.findViewById<TextView>(R.id.siteName)
        val siteList = view.findViewById<RecyclerView>(R.id.items)
        val addBtn = view.findViewById<TextView>(R.id.addSiteBtn)

        fun init(pos: Int) {
            // Maps the adapter position back to a template index; for example, position 3 with a
            // header reads mData[2].
            val index = if (isPreview) pos else pos - 1
            val template = mData[index]
            addBtn.setOnClickListener {
                // The template is put on the button's tag before forwarding, so the listener
                // receives it along with the adapter position and a null adapter.
                addBtn.tag = template
                onItemChildClickListener?.onItemChildClick(null, addBtn, pos)
            }
            siteList.layoutManager = GridLayoutManager(mContext, 4)
            siteList.isNestedScrollingEnabled = false
            // Only the last template, and only when it has no data, gets a CustomIssueAdapter;
            // every other row gets a SitePreAdapter.
            if (index == mData.lastIndex && template.data.isEmpty()) {//最后一个模板且无数据时
                val issuesAdapter = CustomIssueAdapter(
                    R.layout.item_sites_new_vision, emptyList()
                )
                siteList.adapter = issuesAdapter
                issuesAdapter.setOnItemChildClickListener { _, view, position ->
                    val data = issuesAdapter.data[position] as CustomIssue
                    // An issue with a siteId is resolved through UserCache.cache.sites, and the
                    // click is forwarded only if that lookup finds a site. The site is given this
                    // row's position in parentPos.
                    if (data.siteId != 0) {
                        val siteBean = UserCache.cache.sites[data.siteId]
                        if (null != siteBean) {
                            siteBean.parentPos = pos
                            view.tag = siteBean
                            // The clicked view's id is overwritten so the shared listener can tell
                            // a site click (issue_item) from an issue edit (editIssue).
                            view.id = R.id.issue_item
                            onItemChildClickListener?.onItemChildClick(
                                issuesAdapter,
                                view,
                                position
                            )
                        }
                    } else {
                        view.tag = data
                        view.id = R.id.editIssue
                        onItemChildClickListener?.onItemChildClick(issuesAdapter, view, position)
                    }
                }
                if (template.data.isNotEmpty()) {
                    addBtn.visibility = View.INVISIBLE
                    val siteAdapter = SitePreAdapter(
                        R.layout.item_sites_new_vision, emptyList(), pos
                    )
                    siteAdapter.setOnItemChildClickListener(onItemChildClickListener)
                    siteList.adapter = siteAdapter
                }
            } else {
                val siteAdapter = SitePreAdapter(
                    R.layout.item_sites_new_vision, emptyList(), pos
                )
                siteAdapter.setOnItemChildClickListener(onItemChildClickListener)
                siteList.adapter = siteAdapter
                // The add button stays in the layout (INVISIBLE rather than GONE) when the
                // template has no data, so the row's size does not change.
                if (template.data.isNotEmpty()) {
                    addBtn.visibility = View.VISIBLE
                } else {
                    addBtn.visibility = View.INVISIBLE
                }
            }
            name.text = template.name
        }

        fun updateAdapter(pos: Int) {
            // The argument is a position inside this row's grid, not in the outer list.
            siteList.adapter?.notifyItemChanged(pos)
        }

        fun addOldIds(ids: List<Int>) {
            var adapter = siteList.adapter
            (adapter as SitePreAdapter).oldsIssueIds.addAll(ids)
            siteList.adapter?.notifyDataSetChanged()
        }
    }

    inner class HeaderHolder(v: View) : RecyclerView.ViewHolder(v) {
        var binding: ViewDeliveryHeaderBinding =
            ViewDeliveryHeaderBinding.bind(v)
        var user: User? =
            SPUtil.getModel(FullSiteFragment.KEY_USER, User::class.java)

        init {
            // Fixes the header to full width, 100dp high, with 10dp side margins, since the view
            // was inflated without a parent.
            val layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(100f)
            )
            layoutParams.leftMargin = DensityUtil.dp2px(10f)
            layoutParams.rightMargin = layoutParams.leftMargin
            v.layoutParams = layoutParams
        }

        fun initData() {
            val task = AppCache.get().task
            // Header fields are filled only when AppCache holds a task; otherwise they keep what
            // the layout or a previous bind gave them.
            if (task != null) {
                binding.avatar.setBackgroundResource(Constants.getBg())
                // The avatar shows the first character of the user name, or empty text when there
                // is no user or name.
                binding.avatar.setText(user?.name?.firstOrNull()?.toString() ?: "")
                binding.userName.setText(user?.name?.toString() ?: "")
                val keyWord = task.vehicleBrandName.toString()
                // If the model already contains the brand text it is shown alone; otherwise brand
                // and model are joined. For example, brand "X" with model "X5" shows "X5", and
                // with model "5" also shows "X5".
                binding.carName.setText(
                    if (task.vehicleModel?.contains(keyWord) == true) task.vehicleModel else "${task.vehicleBrandName}${task.vehicleModel}"
                )
                binding.roleName.setText("检测人")
                binding.carNumber.setText(task.licensePlateNo)
                Glide.with(mContext).load(task.vehicleImageUrl).placeholder(R.mipmap.icon_default_car).into(binding.ivImage)
            }
            // Set even when no task is cached, and always reports position 0 with a null adapter.
            binding.editBtn.setOnClickListener {
                onItemChildClickListener?.onItemChildClick(null, it, 0)
            }
        }

        fun updateUser(user: User){
            this.user = user
            binding.userName.setText(user.name.toString())
        }
    }
}
