/*
 * Zero-argument callback that opens the OBD manager screen from the activity.
 */
package com.cyterio.inspectionkit.activity

internal class OpenObdManagerAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        OBDManagerActivity.startActivity(activity.mActivity)
    }
}
