/*
 * Zero-argument callback that starts an upgrade check for the activity's latest known version, and
 * does nothing if none has been loaded.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.utils.ApkUtil

internal class CheckUpgradeAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        val latestVersion = activity.latestVersionInfo ?: return
        ApkUtil.checkForUpgrade(latestVersion, AppUpgradeCallback(latestVersion, activity))
    }
}
