/*
 * Builds a grouped inspection list for one task by chaining presenter callbacks. The first resume
 * loads device sites, whose callback requests common sites, which then request old issues and
 * finally custom issues, and each step adds or updates a group in the adapter. Later, bus events
 * refresh either the group of the last clicked site or the group holding a site with a given id.
 * clickPos and parentPos carry the last click from onItemChildClick to onBusEvent, and onResume
 * clears parentPos.
 */
package com.prilevio.car.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prilevio.car.R
import com.prilevio.car.activity.SiteInfoActivity
import com.prilevio.car.adapter.TempAdapter
import com.prilevio.car.model.CustomIssue
import com.prilevio.car.model.ExpandTemplate
import com.prilevio.car.model.SiteBean
import com.prilevio.car.network.mvp.SiteImp
import com.prilevio.car.network.mvp.SitePresenter
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.UserCache
import com.prilevio.car.view.RecycleViewDivider
import kotlinx.android.synthetic.main.fragment_task_pre.*

class TaskPreFragment : LazyFragment(), SitePresenter.SiteView, BaseQuickAdapter.OnItemChildClickListener {
    private var taskNo: String? = null
    private lateinit var presenter: SiteImp
    private lateinit var adapter: TempAdapter

    companion object {
        /**
         * onDeviceSite reads endDate and mileage from this bundle with !!, so a bundle without
         * them throws there, and mileage must parse with toInt.
         */
        fun getInstance(b: Bundle): Fragment {
            val frag = TaskPreFragment()
            frag.arguments = b
            return frag
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_task_pre
    override fun finishCreateView(state: Bundle?) {
        taskNo = arguments?.getString("taskNo")
        presenter = SiteImp(loading, taskNo, this)
        val height = DensityUtil.dp2px(10F)
        val color = mActivity.resources.getColor(R.color.main_bg)
        val divider = RecycleViewDivider(mActivity, LinearLayoutManager.VERTICAL, height, color)
        listDeviceSite.addItemDecoration(divider)
        listDeviceSite.layoutManager = LinearLayoutManager(mActivity)
        adapter = TempAdapter(mActivity)
        listDeviceSite.adapter = adapter
        adapter.setOnItemChildListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Clearing parentPos means that an event 22 arriving after this, with no new click, takes
        // the id-search path in onBusEvent.
        parentPos = -1
        // Setting isLoad after the call keeps later resumes from starting the load chain again
        // while it stays true.
        if (!isLoad) {
            presenter.getAllSite()
            isLoad = true
        }
    }

    private var clickPos: Int = 0
    private var parentPos: Int = 0
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            // Event 34 fetches custom issues again, and onCustomIssueGet merges them into the
            // third group.
            34 -> presenter.getCustomIssue()
            22 -> {
                // After a click, only that group is refreshed, with the child position as payload.
                // parentPos is then cleared so the next event searches by id.
                if (parentPos != -1) {
                    adapter.notifyItemChanged(parentPos, clickPos)
                    parentPos = -1
                } else {
                    // Otherwise the event carries a site id. Groups are scanned in order, and the
                    // first match, say group 1 child 4, is refreshed with notifyItemChanged(1, 4)
                    // before returning.
                    val id = event.o as Int
                    for ((i, it) in adapter.data.withIndex()) {
                        val data = (it as ExpandTemplate).data
                        for ((i2, item) in data.withIndex()) {
                            if (item.id == id) {
                                this.adapter.notifyItemChanged(i, i2)
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDeviceSite(data: MutableList<SiteBean>) {
        val template = ExpandTemplate("智检设备")
        template.data.addAll(data)
        adapter.addData(template)
        val endDate = arguments?.getString("endDate")
        val mileage = arguments?.getString("mileage")!!
        // vin is kept in a field because onCommSite passes it on to getOldIssue.
        vin = arguments?.getString("vin")
        presenter.getCommSite(vin, endDate!!, mileage.toInt())
    }

    private var vin: String? = null
    override fun onCommSite(data: MutableList<SiteBean>) {
        loading.dismiss()
        val template = ExpandTemplate("智检专项")
        template.data.addAll(data)
        // When two groups already exist, this group is inserted at index 1, right after the device
        // group, and pushes the other one down. onIssue relies on index 1 holding it.
        if (adapter.data.size == 2) {
            adapter.addData(1, template)
        } else {
            adapter.addData(template)
        }
        presenter.getOldIssue(vin)
    }

    override fun onIssue(data: MutableList<SiteBean>) {
        loading.dismiss()
        /*对比仪表盘检测和外观检测,避免重复添加*/
        val list = mutableListOf<Int>()
        // Site ids covered by the two cached categories are collected so those sites are not
        // appended below. A missing category adds nothing.
        val category = UserCache.getInstance().getCategory("仪表盘检测")
        category?.conf?.categories?.let {
            for (bean in it) {
                val groups = bean.groups
                groups?.apply {
                    for (bean1 in this) {
                        val siteIds = bean1.siteIds
                        siteIds?.apply {
                            for (i in this) list.add(i)
                        }
                    }
                }

            }
        }
        val category1 = UserCache.getInstance().getCategory("外观检测")
        category1?.conf?.categories?.let {
            for (bean in it) {
                val groups = bean.groups
                groups?.apply {
                    for (bean1 in this) {
                        val siteIds = bean1.siteIds
                        siteIds?.apply {
                            for (i in this) list.add(i)
                        }
                    }
                }

            }
        }
        // A returned site already in group 1 has its id added to oldIds and is not duplicated. One
        // whose id is in the collected list is skipped, and any other site is appended to group 1.
        for (bean in data) {
            if ((adapter.data[1] as ExpandTemplate).data.contains(bean)) {
                adapter.oldIds.add(bean.id)
            } else if (!list.contains(bean.id)) {
                (adapter.data[1] as ExpandTemplate).data.add(bean)
            }
        }
        adapter.notifyItemChanged(1, 100)
        presenter.getCustomIssue()
    }

    override fun onCustomIssueGet(data: MutableList<CustomIssue>) {
        // An empty result leaves the list unchanged. With exactly three groups, the third is taken
        // as the custom one and its issues are replaced; otherwise a new group is appended.
        if (data.isNotEmpty()) {
            if (adapter.itemCount == 3) {
                (adapter.data[2] as ExpandTemplate).customIssues = data
                adapter.notifyItemChanged(2)
            } else {
                val template = ExpandTemplate("自定义")
                template.customIssues = data
                adapter.addData(template)
            }
        }
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View?, pos: Int) {
        clickPos = pos
        // bean.parentPos is the group index that event 22 later refreshes.
        val bean = adp.data[pos] as SiteBean
        parentPos = bean.parentPos
        SiteInfoActivity.startActivity(mActivity, bean, taskNo, 1)
    }

}
