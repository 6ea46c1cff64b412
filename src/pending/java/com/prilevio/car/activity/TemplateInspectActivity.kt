/*
 * Shows the inspection screen for one task. The template saved under "temp" by startActivity is
 * read back in initView, and each category's groups become expandable rows whose children are
 * sites looked up in UserCache. Tapping a child site remembers its index and parent group, then
 * opens the site detail screen. When a bus event with what 22 arrives, the remembered group is
 * refreshed, or, if none is remembered, the group holding the event's site id is found and
 * refreshed. The buttons open other screens that share the task number.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.prilevio.car.R
import com.prilevio.car.adapter.TempAdapter
import com.prilevio.car.model.ExpandTemplate
import com.prilevio.car.model.SiteBean
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.model.Template
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.UserCache
import com.prilevio.car.view.RecycleViewDivider

class TemplateInspectActivity : BaseActivity(), BaseQuickAdapter.OnItemChildClickListener {


    /**
     * Comes from the "task" extra and supplies taskNo to every screen opened from here.
     */
    private lateinit var task: TaskInfo
    private lateinit var adapter: TempAdapter
    override fun initView(onSaveInstance: Bundle?) {
        task = intent.getParcelableExtra("task")
        findViewById<TextView>(R.id.tvTitle).text = "${task.licensePlateNo}录入报告"
        // The adapter must exist before updateData runs, because updateData adds to the lateinit
        // adapter.
        initRecycleView()
        // updateData appends each category's groups to the adapter list, so the rows of every
        // category in the stored template are shown.
        SPUtil.getModel("temp", Template::class.java).conf
            ?.categories?.forEach {
                updateData(it)
            }

    }

    private fun initRecycleView() {
        // 10 dp is converted to pixels and used as the divider gap, drawn in the main_bg color.
        val space = DensityUtil.dp2px(10f)
        val itemDecoration = RecycleViewDivider(
            mActivity, LinearLayoutManager.VERTICAL, space, mActivity.resources.getColor(R.color.main_bg)
        )
        findViewById<RecyclerView>(R.id.rvSite).addItemDecoration(itemDecoration)
        findViewById<RecyclerView>(R.id.rvSite).layoutManager = LinearLayoutManager(mActivity)
        adapter = TempAdapter(mActivity)
        findViewById<RecyclerView>(R.id.rvSite).adapter = adapter

        adapter.setOnItemChildListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        if (event.what == 22) {
            when {
                // A pending click refreshes its parent row with the child index as payload.
                // Resetting to -1 makes the next event fall back to the id search.
                parentPos != -1 -> {
                    adapter.notifyItemChanged(parentPos, clickPos)
                    parentPos = -1
                }
                else -> {
                    // Find the group and child position of the changed site by its id
                    val id = event.o as Int
                    // For example, if the id matches the third child of the second group, this
                    // calls notifyItemChanged(1, 2), and return stops at the first match.
                    adapter.data.forEachIndexed { groupIndex, any ->
                        (any as ExpandTemplate).data.forEachIndexed { childIndex, bean ->
                            if (bean.id == id) {
                                adapter.notifyItemChanged(groupIndex, childIndex)
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one ExpandTemplate per group, named after the group, whose children are the UserCache
     * sites for its siteIds. All groups are appended in one addData call, and a null category or
     * group list appends an empty list.
     */
    private fun updateData(it: Template.ConfBean.CategoryBean?) {
        val childList = mutableListOf<Any>()
        it?.groups?.forEach {
            val exp = ExpandTemplate(it.name)
            it.siteIds?.forEach {
                val siteBean = UserCache.getInstance().sites[it]
                exp.data.add(siteBean)
            }
            childList.add(exp)
        }
        adapter.addData(childList)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_template_inspect
    }

    private var clickPos = 0
    /**
     * -1 means no click is waiting for a refresh; otherwise it holds the parent group of the
     * tapped SiteBean.
     */
    private var parentPos = -1
    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View?, pos: Int) {
        clickPos = pos
        // Child clicks are assumed to come from SiteBean rows.
        val item = adp.data[pos] as SiteBean
        parentPos = item.parentPos
        SiteInfoActivity.startActivity(mActivity, item, task.taskNo, 4)
    }


    fun onBtnClick(v: View) {
        when (v.id) {
            R.id.processBtn -> ProcessInspectActivity.startActivity(task.taskNo, mActivity)
            com.cyterio.inspectionkit.R.id.searchBtn -> SearchSiteActivity.startActivity(task.taskNo, mActivity)
            R.id.add_site -> CustomIssueActivity.startActivity(task.taskNo, mActivity)
            com.cyterio.inspectionkit.R.id.backBtn -> finish()
            com.cyterio.inspectionkit.R.id.previewBtn -> ReportActivity.startActivity(task.taskNo, 0, mActivity)
        }
    }

    companion object {

        /**
         * Stores the template in SPUtil rather than in the intent, because initView reads it back
         * from "temp". The vin extra is null when task is null.
         */
        fun startActivity(task: TaskInfo?, temp: Template?, context: Context) {
            SPUtil.putModel("temp", temp)
            context.startActivity(Intent(context, TemplateInspectActivity::class.java).run {
                putExtra("task", task)
                putExtra("vin", task?.vin)
            })
        }
    }
}
