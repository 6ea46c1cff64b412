/*
 * Shows the inspection sites of one category from a cached template, with one tab per category.
 * initView loads the template, builds the tabs and the list, then fills the list with the first
 * category. Selecting a tab refills the list through updateData. Tapping a row's child view
 * records its position and opens the site detail screen. When a TYPE_UPDATE_RESULT bus event later
 * arrives on the main thread, only that recorded row is redrawn.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.androidkun.xtablayout.XTabLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.SitePreAdapter
import com.cyterio.inspectionkit.databinding.ActivityProcessInspectBinding
import com.cyterio.inspectionkit.model.CategoryBean
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.rxbus.ThreadMode
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache

class ProcessInspectActivity : VBaseActivity(), BaseQuickAdapter.OnItemChildClickListener,
    View.OnClickListener {

    private lateinit var taskNo: String
    private lateinit var adapter: SitePreAdapter

    private lateinit var binding: ActivityProcessInspectBinding
    /**
     * Stays null if the cache has no such template; then no tabs are built and updateData receives
     * null, which gives an empty list.
     */
    private var tempResponse: Template? = null

    /**
     * Position of the last child click, read by onBusEvent; it is 0 until the first click.
     */
    private var clickPos: Int = 0

    override fun initView(onSaveInstance: Bundle?) {
        tempResponse = AppCache.get().getCategory("默认模板")
        // A missing extra becomes the literal string "null", because toString is called on a
        // nullable String.
        taskNo = intent.getStringExtra("taskNo").toString()
        binding.tvTitle.text = SPUtil.getObject("currentInspectingCar", "")

        adapter = SitePreAdapter(R.layout.item_process_site, ArrayList())
        binding.rvSite.layoutManager = LinearLayoutManager(mActivity)
        binding.rvSite.adapter = adapter
        adapter.setOnItemChildClickListener(this)

        initTab()

        // 首次进入页面，加载第一个分类
        val bean = tempResponse?.conf?.categories?.get(0)
        // Runs once by hand, because no tab selection callback has fired yet for the first
        // category.
        updateData(bean)
        initConnectState()
    }


    /**
     * Reads the shared connectState once, during initView; nothing in this class updates the label
     * afterwards.
     */
    private fun initConnectState() {
        val isConnected = InspectionActivity.connectState
        if (isConnected) {
            binding.ivState.setColorFilter(resources.getColor(R.color.colorBlue))
            binding.tvState.setTextColor(resources.getColor(R.color.colorBlue))
            binding.tvState.text = "已连接"
        } else {
            binding.ivState.setColorFilter(resources.getColor(R.color.colortime))
            binding.tvState.setTextColor(resources.getColor(R.color.colortime))
            binding.tvState.text = "未连接"
        }

    }


    override fun getRootView(): View {
        // binding is assigned here, so every method that touches binding depends on this having
        // run first.
        binding = ActivityProcessInspectBinding.inflate(layoutInflater)
        return binding.root
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        // Other event types are ignored. The row redrawn is clickPos, so this assumes the list has
        // not been replaced since that click.
        when (event.what) {
            EventType.TYPE_UPDATE_RESULT -> {
                adapter.notifyItemChanged(clickPos)
            }
        }
    }

    private fun initTab() {
        binding.tabLayout.visibility = View.VISIBLE
        // The listener is attached only after the tabs are added, so the first tab's highlight is
        // set by hand. Each tab carries its CategoryBean as its tag for onTabSelected.
        tempResponse?.conf?.categories?.forEachIndexed { index, it ->
            val tab = binding.tabLayout.newTab().setText(it.name)
            if (index == 0) {
                tab.background = mActivity.getDrawable(R.drawable.round_bg_white_half)
            }
            tab.tag = it
            binding.tabLayout.addTab(tab)
        }

        binding.tabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                // The cast relies on every tab having been tagged in the loop above.
                val bean = tab.tag as CategoryBean
                updateData(bean)
                tab.background = mActivity.getDrawable(R.drawable.round_bg_white_half)
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
                tab?.background = mActivity.getDrawable(R.drawable.round_bg_white_half)
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
                // Clearing the background on unselect leaves only the selected tab highlighted.
                tab?.background = null
            }
        })
    }

    private fun updateData(cateory: CategoryBean?){
        val source = ArrayList<SiteBean>()
        // Looks up each group's site ids in the user cache, in group order. Its sort order comes
        // from workflowOrders, keyed by the id as a string, and defaults to 0. An id listed in two
        // groups is added twice.
        cateory?.groups?.forEach { group ->
            group.siteIds?.forEach {
                val site = UserCache.getCache().sites[it]
                val order = cateory.workflowOrders?.get(it.toString())?.asInt ?: 0
                site?.ideviceSortOrder = order
                source.add(site!!)
            }
        }

        // sortBy is stable. For example, with orders 7→1 and 5→2 and no entry for 9, the ids [5,
        // 9, 7] become [9, 7, 5].
        source.sortBy {
            it.ideviceSortOrder
        }

        // Shows only the first 14, 17 or 19 sites depending on the category name. A shorter list
        // is shown whole.
        when (cateory?.name) {
            "机舱部件" -> {
                source.subList(0, minOf(14, source.size))
            }
            "底盘部件" -> {
                source.subList(0, minOf(17, source.size))

            }
            else -> {
                source.subList(0, minOf(19, source.size))
            }
        }.let {
            // The adapter gets a subList view backed by source, not a copy.
            adapter.setNewData(it)
        }
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        // Saved so the TYPE_UPDATE_RESULT event can redraw this row after SiteInfoActivity.
        clickPos = pos
        val data = adp.data[pos] as SiteBean
        SiteInfoActivity.startActivity(mActivity, data)
    }

    override fun onClick(v: View) {
        // Drops repeated taps that isFastClick reports as too quick.
        if (isFastClick(v)) return

        when (v.id) {
            R.id.add_site -> {
                CustomIssueActivity.startActivity(taskNo, mActivity)
            }
            R.id.previewBtn -> {
                ReportActivity.startActivity(mActivity)
            }
            // Both buttons act as a plain back press.
            R.id.quickBtn, R.id.backBtn -> {
                onBackPressed()
            }
            R.id.searchBtn -> {
                SearchSiteActivity.startActivity(taskNo, mActivity)
            }
        }
    }

    companion object {
        fun startActivity(taskNo: String?, context: Context) {
            val intent = Intent(context, ProcessInspectActivity::class.java)
            // A null taskNo is stored as is, and initView then reads it as "null".
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
        }
    }
}
