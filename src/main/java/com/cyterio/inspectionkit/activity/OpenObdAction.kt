/*
 * Opens the OBD flow for reading trouble codes, first storing that type and a cleared action on
 * the activity.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.utils.OBDUtil

internal class OpenObdAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        activity.obdType = "read_trouble_code"
        activity.obdAction = null
        OBDUtil.goToOBD(activity.obdType, activity.obdAction, activity.mActivity)
    }
}
