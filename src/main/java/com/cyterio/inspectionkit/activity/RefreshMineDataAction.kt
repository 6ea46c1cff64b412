/*
 * Reloads the mine tab's data and asks the activity to refresh the account as well.
 */
package com.cyterio.inspectionkit.activity

internal class RefreshMineDataAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        activity.refreshMineData(refreshAccount = true)
    }
}
