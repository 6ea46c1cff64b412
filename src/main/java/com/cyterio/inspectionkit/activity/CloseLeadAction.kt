/*
 * Wraps the activity's closeLead call as a no-argument callback.
 */
package com.cyterio.inspectionkit.activity

private class CloseLeadAction(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        activity.closeLead()
    }
}
