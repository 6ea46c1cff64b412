/*
 * Wraps the activity's startCreateOrder call as a no-argument callback.
 */
package com.cyterio.inspectionkit.activity

private class StartCreateOrderAction(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        activity.startCreateOrder()
    }
}
