/*
 * Opens statistics: managers go through getLaunchMiniProgramInfo, while everyone else, including
 * when no user is cached, gets StatisticsActivity.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.utils.UserCache

internal class OpenStatisticsAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        if (UserCache.cache.user?.isManager() == true) {
            activity.getLaunchMiniProgramInfo()
        } else {
            StatisticsActivity.startActivity(activity.mActivity)
        }
    }
}
