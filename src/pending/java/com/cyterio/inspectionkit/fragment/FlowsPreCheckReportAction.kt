/*
 * No-argument action that opens the pre-check report screen using the fragment's context.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.activity.PreCheckReportActivity

internal class FlowsPreCheckReportAction(private val fragment: TechCarDetailFragment) :
    Function0<Unit> {
    override fun invoke() {
        PreCheckReportActivity.startActivity(fragment.mContext)
    }
}
