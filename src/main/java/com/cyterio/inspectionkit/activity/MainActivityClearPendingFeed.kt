/*
 * Sets the activity's pendingFeedThreadState value to null each time it is invoked.
 */
package com.cyterio.inspectionkit.activity

private class MainActivityClearPendingFeed(
    private val mainActivity: MainActivity
) : () -> Unit {
    override fun invoke() {
        mainActivity.pendingFeedThreadState.value = null
    }
}
