/*
 * Shows the sites of one task's inspection template as a tabbed list, where each tab holds a
 * template category. Selecting a tab rebuilds the list from that category's groups, sorted by
 * workflow order and capped at a per-category count. The template and the site beans come from the
 * shared UserCache, and the list starts on the first category. Tapping a row stores its position
 * and opens the site detail screen, and a later bus event with code 22 redraws just that row.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidkun.xtablayout.XTabLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prilevio.car.R
import com.prilevio.car.adapter.SitePreAdapter
import com.prilevio.car.model.SiteBean
import com.prilevio.car.model.Template
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.UserCache
import kotlinx.android.synthetic.main.activity_process_inspect.*

class ProcessInspectActivity : BaseActivity(), BaseQuickAdapter.OnItemChildClickListener {
    // Looked up from UserCache by a literal name. If it is null, there are no tabs and the list is
    // empty, because every use goes through safe calls.
    private var tempResponse: Template? = null
    private lateinit var taskNo: String
    private lateinit var adapter: SitePreAdapter
    // Adapter position of the last tapped row, kept so that onBusEvent refreshes only that row.
    private var clickPos = 0
    override fun initView(onSaveInstance: Bundle?) {
        tempResponse = UserCache.getInstance().getCategory("默认模板")
        taskNo = intent.getStringExtra("taskNo")
        tvTitle.text = SPUtil.getObject("currentInspectingCar", "")
        adapter = SitePreAdapter(R.layout.item_process_site, arrayListOf())
        rvSite.layoutManager = LinearLayoutManager(mActivity)
        rvSite.adapter = adapter
        adapter.setOnItemChildClickListener(this)
        initTab()
        // Loads the first category directly, because the tab listener is registered only after the
        // tabs have been added.
        updateData(tempResponse?.conf?.categories?.get(0))

        initConnectState()
    }

    private fun initConnectState() {
        // The flag is read once, so the badge does not follow later changes while this screen
        // stays open.
        if (NormalInspectActivity.connectState) {
            findViewById<ImageView>(R.id.ivState).setColorFilter(resources.getColor(R.color.colorBlue))
            tvState.setTextColor(resources.getColor(R.color.colorBlue))
            tvState.text = "已连接"
        } else {
            findViewById<ImageView>(R.id.ivState).setColorFilter(resources.getColor(R.color.colortime))
            tvState.setTextColor(resources.getColor(R.color.colortime))
            tvState.text = "未连接"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_process_inspect
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        // Only code 22 is handled, and it rebinds the one row at clickPos from its SiteBean
        // instead of rebuilding the list.
        if (event.what == 22) {
            adapter.notifyItemChanged(clickPos)
        }
    }

    private fun initTab() {
        tabLayout.visibility = View.VISIBLE
        var pos = 0
        tempResponse?.conf?.categories?.forEach {
            val tab = tabLayout.newTab()
                .setText(it.name)
            // The first tab is highlighted by hand, since the listener that sets backgrounds is
            // attached only after all tabs exist.
            if (pos == 0) {
                tab.backgroundDrawable = mActivity.getDrawable(R.drawable.round_bg_white_half)
            }
            // The category rides on the tab, so onTabSelected can rebuild the list without another
            // lookup.
            tab.tag = it
            tabLayout.addTab(tab)
            pos++
        }

        tabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                // This cast holds because each tab was tagged with a CategoryBean in the loop
                // above.
                val cateory = tab.tag as Template.ConfBean.CategoryBean
                updateData(cateory)

                tab.backgroundDrawable = mActivity.getDrawable(R.drawable.round_bg_white_half)
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
                tab?.backgroundDrawable = null
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
                tab?.backgroundDrawable = mActivity.getDrawable(R.drawable.round_bg_white_half)
            }

        })
    }

    private fun updateData(cateory: Template.ConfBean.CategoryBean?) {
        val list = mutableListOf<SiteBean>()
        cateory?.groups?.forEach { group ->
            group.siteIds?.forEach {
                // The bean comes from the shared cache and is changed in place below, so its
                // ideviceSortOrder reflects the category most recently shown.
                val bean = UserCache.getInstance().sites[it] as SiteBean
                // Orders are keyed by the site id as a string, and a site with no entry gets order
                // 0.
                val element = cateory.workflowOrders?.get("$it")
                val order = element?.asInt ?: 0
                bean.ideviceSortOrder = order
                list.add(bean)
            }
        }
        // Sorts ascending, so orders 3, 0, 1 become 0, 1, 3. The sort is stable, so sites with
        // equal orders keep their group order.
        list.sortWith(Comparator<SiteBean> { o1, o2 ->
            o1.ideviceSortOrder - o2.ideviceSortOrder
        })

        val size: Int

        // Maximum number of sites shown for the category
        size = when (cateory?.name) {
            "机舱部件" -> 14
            "底盘部件" -> 17
            else -> 19
        }

        // Keeps at most size entries. For example, 25 sites under a cap of 17 show the first 17 by
        // order, and 10 sites show all 10.
        val realList = list.subList(0, minOf(size, list.size))

        adapter.setNewData(realList)
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        clickPos = pos
        val bean = adp.data[pos] as SiteBean
        SiteInfoActivity.startActivity(mActivity, bean, taskNo, 1)
    }

    fun onBtnClick(view: View) {
        when (view.id) {
            R.id.backBtn, R.id.quickBtn -> this.onBackPressed()
            R.id.searchBtn -> SearchSiteActivity.startActivity(taskNo, mActivity)
            R.id.previewBtn -> ReportActivity.startActivity(taskNo,mActivity)
            R.id.add_site -> CustomIssueActivity.startActivity(taskNo,mActivity)
        }
    }

    companion object {
        /**
         * initView reads the taskNo extra into a non-null field, so callers must supply it.
         */
        fun startActivity(taskNo: String, context: Context) {
            val intent = Intent(context, ProcessInspectActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
        }
    }
}
