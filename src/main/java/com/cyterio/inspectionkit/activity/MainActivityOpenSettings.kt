/*
 * Launches SettingActivity from the activity's mActivity each time it is invoked.
 */
package com.cyterio.inspectionkit.activity

private class MainActivityOpenSettings(
    private val mainActivity: MainActivity
) : () -> Unit {
    override fun invoke() {
        SettingActivity.startActivity(mainActivity.mActivity)
    }
}
