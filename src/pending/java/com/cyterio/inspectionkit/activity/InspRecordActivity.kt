/*
 * Collects the inspected items of every cached site result into one list grouped by label, and
 * shows it in a window docked to the bottom of the screen. Results with inspectionType 2 are
 * skipped. An item's label is its maintenance advice, or its name when the advice is null or
 * empty. Items with a label already in the list raise that entry's highest abnormal and severity
 * levels and are appended to its items; otherwise a new entry is made. The list is then sorted by
 * severity, highest first.
 */
package com.cyterio.inspectionkit.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import androidx.core.util.forEach
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.InspectionRecodeAdapter
import com.cyterio.inspectionkit.model.DataResultOrg
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.ViewUtils

class InspRecordActivity : BaseActivity() {
    private lateinit var adapter: InspectionRecodeAdapter
    private val data = ArrayList<DataResultOrg>()
    override fun getLayoutId(): Int {
        return R.layout.activity_recorder
    }

    override fun initView(onSaveInstance: Bundle?) {
        initWindow()
        data.clear()
        // The cached siteResults is asserted non-null and iterated with its keys ignored.
        UserCache.cache.siteResults!!.forEach { _, siteResult ->
            if (siteResult.inspectionType != 2) {
                siteResult.inspectedSiteItems?.forEach { item ->
                    var hasAdd = false
                    // For example, two items named "X" with no advice and severity 40 then 80 give
                    // one entry with severity 80, and the second item is appended to its items.
                    data.forEach { res ->
                        val label =
                            if (item.maintenanceAdvice.isNullOrEmpty()) item.name else item.maintenanceAdvice
                        if (res.label == label) {
                            hasAdd = true
                            if (item.abnormalLevel > res.abnormalLevel)
                                res.abnormalLevel = item.abnormalLevel
                            if (item.severityLevel > res.severityLevel)
                                res.severityLevel = item.severityLevel
                            res.items?.add(item)
                        }
                    }
                    if (!hasAdd)
                        data.add(DataResultOrg(item, true))
                }
            }
        }
        // Subtracting o1 from o2 sorts in descending order, for example 100, 80, 40, and the
        // stable sort keeps first-seen order among equal levels.
        data.sortWith { o1, o2 ->
            o2.severityLevel - o1.severityLevel
        }
        adapter = InspectionRecodeAdapter(R.layout.item_inspect_record, data)
        findViewById<RecyclerView>(R.id.rvInspection).layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.rvInspection).adapter = adapter
        findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            finish()
        }

    }

    private fun initWindow() {
        window.attributes = window.attributes.apply {
            width = ViewUtils.getScreenInfo(mActivity).widthPixels
            // On a screen 2000 pixels high the window is 1600 pixels high and spans the full
            // width.
            height = ViewUtils.getScreenInfo(mActivity).heightPixels * 4 / 5
            gravity = Gravity.BOTTOM
        }
    }
}
