/*
 * Opens SettingActivity from the activity, passing R.id.switchStoreFragment, as a no-argument
 * callback.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.R

private class SettingsStartAction(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        SettingActivity.startActivity(activity.mActivity, R.id.switchStoreFragment)
    }
}
