/*
 * Zero-argument callback that opens the settings screen.
 */
package com.cyterio.inspectionkit.activity

internal class OpenSettingAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        SettingActivity.startActivity(activity.mActivity)
    }
}
