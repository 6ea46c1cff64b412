/*
 * Wraps the activity's drawer logout as a no-argument callback.
 */
package com.cyterio.inspectionkit.activity

private class LogoutAction(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        activity.logoutFromDrawer()
    }
}
