/*
 * No-argument action that opens the report screen from the fragment's activity, passing 34569.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.activity.ReportActivity

/**
 * 查看报告
 */
internal class FlowsReportAction(private val fragment: TechCarDetailFragment) : Function0<Unit> {
    override fun invoke() {
        ReportActivity.startActivity(fragment.mActivity, 34569)
    }
}
