/*
 * Shows a task's inspection sites as a list of groups that is filled by a chain of presenter
 * callbacks. Loading starts once in onResume with getAllSite. onDeviceSite appends the first group
 * and requests common sites; onCommSite adds the second group and requests old issues; onIssue
 * merges those into the second group and requests custom issues; onCustomIssueGet adds or updates
 * a third group. Because later callbacks address groups by fixed index, they rely on this order.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.SiteInfoActivity
import com.cyterio.inspectionkit.adapter.TempAdapter
import com.cyterio.inspectionkit.databinding.FragmentTaskPreBinding
import com.cyterio.inspectionkit.model.CustomIssue
import com.cyterio.inspectionkit.model.ExpandTemplate
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.network.mvp.SiteImp
import com.cyterio.inspectionkit.network.mvp.SitePresenter
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.view_model.AppCache

class TaskPreFragment : LazyFragment(), SitePresenter.SiteView, BaseQuickAdapter.OnItemChildClickListener {
    private lateinit var presenter: SiteImp
    private lateinit var binding: FragmentTaskPreBinding
    private lateinit var adapter: TempAdapter
    private var taskNo: String? = null
    /**
     * Row index of the last clicked site inside its group's child list; it is sent as the payload
     * when that group is refreshed.
     */
    private var clickPos: Int = 0
    private var vin: String? = null
    /**
     * Index of the group holding the last clicked site, or -1 when no click is pending.
     */
    private var parentPos: Int = 0
    override fun finishCreateView(state: Bundle?) {
        view?.let { binding = FragmentTaskPreBinding.bind(it) }
        val args = arguments
        taskNo = args?.getString("taskNo")
        presenter = SiteImp(loading, taskNo, this)

        val decoration = RecycleViewDivider(mActivity, LinearLayoutManager.VERTICAL,
            DensityUtil.dp2px(10f), mActivity.resources.getColor(R.color.main_bg))

        binding.listDeviceSite.addItemDecoration(decoration)
        binding.listDeviceSite.layoutManager = LinearLayoutManager(mActivity)
        adapter = TempAdapter(mActivity)
        binding.listDeviceSite.adapter = adapter
        adapter.setOnItemChildListener(this)

    }

    override fun onResume() {
        super.onResume()
        // Because this is cleared on every resume, an event 22 handled afterwards finds the row by
        // site id instead of by the remembered click.
        parentPos = -1
        // The load chain runs only once, so returning from SiteInfoActivity does not append the
        // groups a second time.
        if (!isLoad) {
            presenter.getAllSite()
            isLoad = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            22 -> {
                if (parentPos != -1) {
                    adapter.notifyItemChanged(parentPos, clickPos)
                    parentPos = -1
                } else {
                    // Here event.obj must be an Int site id, or the cast throws.
                    val id = event.obj as Int
                    run loop@ {
                        adapter.data.forEachIndexed { index, expandTemplate ->
                            run {
                                (expandTemplate as ExpandTemplate).data.forEachIndexed { sub, siteBean ->
                                    run {
                                        if (siteBean.id == id) {
                                            adapter.notifyItemChanged(index, sub)
                                            // This leaves both loops at the first match, so only
                                            // one row is refreshed even if the id occurs in
                                            // several groups.
                                            return@loop
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // This asks for custom issues again; onCustomIssueGet then updates or appends the
            // third group.
            34 -> presenter.getCustomIssue()
        }
    }

    override fun onDeviceSite(data: MutableList<SiteBean>) {
        val deviceTemp = ExpandTemplate("\u667a\u68c0\u8bbe\u5907")
        deviceTemp.data.addAll(data)
        adapter.addData(deviceTemp)
        vin = arguments?.getString("vin")
        // endDate and mileage must be in the arguments, and mileage must parse as an Int, or this
        // line throws.
        presenter.getCommSite(vin, arguments?.getString("endDate")!!, arguments?.getString("mileage")!!.toInt())
    }

    override fun onCommSite(data: MutableList<SiteBean>) {
        loading.dismiss()
        val common = ExpandTemplate("\u667a\u68c0\u4e13\u9879")
        common.data.addAll(data)
        // Example: if the groups are [device, custom] after an early custom-issue reply, inserting
        // at 1 gives [device, common, custom].
        if (adapter.data.size == 2) {
            adapter.addData(1, common)
        } else {
            adapter.addData(common)
        }
        presenter.getOldIssue(vin)
    }

    override fun onIssue(data: MutableList<SiteBean>) {
        loading.dismiss()
        val lockIds = mutableListOf<Int>()
        // Site ids from the two cached categories are collected here; a missing category or list
        // adds nothing.
        AppCache.get().getCategory("\u4eea\u8868\u76d8\u68c0\u6d4b")?.conf?.categories?.forEach {
            it.groups?.forEach {
                it.siteIds?.forEach {
                    lockIds.add(it)
                }
            }
        }
        AppCache.get().getCategory("\u5916\u89c2\u68c0\u6d4b")?.conf?.categories?.forEach {
            it.groups?.forEach {
                it.siteIds?.forEach {
                    lockIds.add(it)
                }
            }
        }
        // Sites already in the second group are only recorded in oldIds, sites not in lockIds are
        // appended, and locked sites are dropped.
        data.forEach {
            if((adapter.data[1] as ExpandTemplate).data.contains(it)){
                adapter.oldIds.add(it.id)
            }else if(!lockIds.contains(it.id)){
                (adapter.data[1] as ExpandTemplate).data.add(it)
            }
        }
        adapter.notifyItemChanged(1, 100) //过滤掉仪表盘检测、外观检测中的检测点
        presenter.getCustomIssue()
    }

    override fun onCustomIssueGet(data: MutableList<CustomIssue>) {
        if (data.isNotEmpty()) {
            // Example: [device, common, custom] updates index 2 in place, while [device, common]
            // gets a new third group; an empty reply changes nothing.
            if (adapter.itemCount == 3) {
                (adapter.data[2] as ExpandTemplate).customIssues = data
                adapter.notifyItemChanged(2)
            } else {
                val expand = ExpandTemplate("\u81ea\u5b9a\u4e49")
                expand.customIssues = data
                adapter.addData(expand)
            }
        }
    }

    override fun onAssignedFlow(flow: TaskFlow) {
        TODO("Not yet implemented")
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View?, pos: Int) {
        clickPos = pos
        // adp is the child adapter of one group, so pos is a row within that group, and the item
        // supplies the group's own index.
        val item = adp.data[pos] as SiteBean
        this.parentPos = item.parentPos
        SiteInfoActivity.startActivity(mActivity, item, 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.clear()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_task_pre
    }

    companion object {
        /**
         * The bundle must carry taskNo, vin, endDate and mileage, which the load chain reads from
         * the arguments.
         */
        fun getInstance(b: Bundle): Fragment {
            val f = TaskPreFragment()
            f.arguments = b
            return f
        }
    }
}
