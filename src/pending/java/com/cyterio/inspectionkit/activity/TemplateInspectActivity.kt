/*
 * Lists a template's site groups for a task and refreshes single entries when a site edit reports
 * back over the bus. startActivity saves the template under the "temp" key, and initView reads it
 * back from there. Each category's groups become ExpandTemplate rows whose sites come from
 * UserCache by id. A child click records clickPos and parentPos before opening SiteInfoActivity,
 * and a later bus event with what 22 uses them to refresh just that row. When no click is pending,
 * the event instead carries a site id that is looked up across all groups.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.TempAdapter
import com.cyterio.inspectionkit.databinding.ActivityTemplateInspectBinding
import com.cyterio.inspectionkit.model.CategoryBean
import com.cyterio.inspectionkit.model.ExpandTemplate
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view.RecycleViewDivider

class TemplateInspectActivity : VBaseActivity(), BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Position of the last clicked child inside the adapter that raised the click, sent as the
     * refresh payload.
     */
    private var clickPos = 0

    private lateinit var binding: ActivityTemplateInspectBinding

    private lateinit var adapter: TempAdapter
    /**
     * Group row of the last clicked site; -1 means no click is waiting for a refresh.
     */
    private var parentPos = -1

    override fun initView(onSaveInstance: Bundle?) {
        // binding is assigned in getRootView, so this relies on getRootView having run before
        // initView.
        binding.tvTitle.text = task.licensePlateNo + "录入报告"
        initRecycleView()
        // Categories are appended in order, so the list shows every category's groups one after
        // another.
        SPUtil.getModel("temp", Template::class.java).conf?.categories?.forEach {
            updateData(it)
        }
    }

    private fun initRecycleView() {
        val decoration = RecycleViewDivider(
            mActivity, 1,
            DensityUtil.dp2px(10f), mActivity.resources.getColor(R.color.main_bg)
        )
        binding.rvSite.addItemDecoration(decoration)
        binding.rvSite.layoutManager = LinearLayoutManager(mActivity)
        adapter = TempAdapter(mActivity)
        binding.rvSite.adapter = adapter
        adapter.setOnItemChildListener(this)
    }

    override fun getRootView(): View {
        binding = ActivityTemplateInspectBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Builds one ExpandTemplate per group, filled by looking up each of its siteIds in the cached
     * site map, then appends them all at once. For example, a category with groups of 3 and 1 site
     * ids adds 2 rows holding 3 and 1 sites. A null bean or null groups appends an empty list.
     */
    private fun updateData(bean: CategoryBean?) {
        val datas = mutableListOf<ExpandTemplate>()
        bean?.groups?.forEach {
            val expand = ExpandTemplate(it.name)
            it.siteIds?.forEach { siteId ->
                val site = UserCache.cache.sites[siteId]
                expand.data.add(site)
            }
            datas.add(expand)
        }
        adapter.addData(datas)
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        clickPos = pos
        val bean = adp.data[pos] as SiteBean?
        parentPos = bean!!.parentPos
        SiteInfoActivity.startActivity(mActivity, bean, 4)
    }

    fun onClick(v: View) {
        // Repeated taps caught by isFastClick are ignored.
        if (isFastClick(v)) return
        when (v.id) {
            R.id.backBtn -> {
                finish()
            }
            R.id.previewBtn -> {
                ReportActivity.startActivity(task.taskNo, ReportActivity.TYPE_SIGLE, mActivity)
            }
            R.id.processBtn -> {
                ProcessInspectActivity.startActivity(task.taskNo, mActivity)
            }
            R.id.add_site -> {
                CustomIssueActivity.startActivity(task.taskNo, mActivity)
            }
            R.id.searchBtn -> {
                SearchSiteActivity.startActivity(task.taskNo, mActivity)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            22 -> {
                // A pending click refreshes only its group row with the child index as payload,
                // then is cleared so the next event falls through to the id search.
                if (parentPos != -1) {
                    adapter.notifyItemChanged(parentPos, clickPos)
                    parentPos = -1
                } else {
                    // Without a pending click, obj must be an Int site id; every group is scanned
                    // in order.
                    val siteId = event.obj as Int
                    adapter.data.forEachIndexed { index1, temp ->
                        val datas = temp.data
                        datas.forEachIndexed { index2, site ->
                            if (site.id == siteId) {
                                adapter.notifyItemChanged(index1, index2)
                                // Because forEachIndexed is inline, this return leaves onBusEvent,
                                // so only the first matching site is refreshed.
                                return
                            }
                        }
                    }
                }

            }

        }
    }

    companion object {
        fun startActivity(task: TaskInfo?, temp: Template?, context: Context) {
            // The template goes through SPUtil rather than the Intent, and it must be written
            // before the activity starts so initView can read it.
            SPUtil.putModel("temp", temp)
            val intent = Intent(context, TemplateInspectActivity::class.java)
            intent.putExtra("task", task)
            intent.putExtra("vin", task?.vin)
            context.startActivity(intent)
        }
    }
}
