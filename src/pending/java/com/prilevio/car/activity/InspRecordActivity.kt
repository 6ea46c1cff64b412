/*
 * Gathers the inspected items of every cached site result, except those with inspection type 2,
 * into one list grouped by label. The list is shown most severe first, in a window filling the
 * lower four fifths of the screen. Each group keeps the highest abnormal and severity level among
 * its items.
 */
package com.prilevio.car.activity

import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import com.prilevio.car.R
import com.prilevio.car.adapter.InspectionRecodeAdapter
import com.prilevio.car.model.DataResultOrg
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_recorder.*

class InspRecordActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_recorder
    }

    override fun initView(onSaveInstance: Bundle?) {
        initWindow()
        // Cleared first so that a repeated initView does not add the groups twice.
        data.clear()
        // The !! throws if the cache holds no site results.
        val siteResults = UserCache.instance.siteResults!!
        val size = siteResults.size()
        for (i in 0 until size) {
            val obj = siteResults.valueAt(i)
            if (obj.inspectionType == 2) continue
            // group items by maintenance advice (or name), keeping the highest levels
            obj.inspectedSiteItems?.forEach { result ->
                var isAdd = false
                data.forEach {
                    // Items with empty advice are grouped by their name instead.
                    val label = if (result.maintenanceAdvice.isNullOrEmpty()){
                        result.name
                    }else{
                        result.maintenanceAdvice
                    }
                    if (it.label == label) {
                        // Both levels must be non-null on the item and on the group, and the group
                        // keeps the maximum.
                        if (result.abnormalLevel!! > it.abnormalLevel!!) {
                            it.abnormalLevel = result.abnormalLevel
                        }

                        if (result.severityLevel!! > it.severityLevel!!) {
                            it.severityLevel = result.severityLevel
                        }
                        it.items?.add(result)
                        isAdd = true
                    }
                }
                // No existing group matched, so the item starts a new one.
                if (!isAdd) {
                    val item = DataResultOrg(result, true)
                    data.add(item)
                }
            }
        }
        // Sorts in descending order of severity, so a group at 3 comes before one at 1.
        data.sortWith(Comparator { o1, o2 -> o2.severityLevel!! - o1.severityLevel!! })
        adapter = InspectionRecodeAdapter(R.layout.item_inspect_record, data)
        rvInspection.layoutManager = LinearLayoutManager(mActivity)
        rvInspection.adapter = adapter

        backBtn.setOnClickListener {
            finish()
        }
    }

    private lateinit var adapter: InspectionRecodeAdapter
    private val data: MutableList<DataResultOrg> = mutableListOf()


    private fun initWindow() {
        val p = window.attributes//获取对话框当前的参数值
        p.width = ViewUtils.getScreenInfo(mActivity).widthPixels//宽度设置与屏幕宽度一致
        // For example, a screen 2000 pixels tall gives a window 1600 pixels tall.
        p.height = ViewUtils.getScreenInfo(mActivity).heightPixels * 4 / 5//高度设置为屏幕的高度*4/5
        p.gravity = Gravity.BOTTOM
        window.attributes = p
    }
}
