/*
 * Dismisses any loading dialog and clears the refreshing flag, unless initError is true.
 */
package com.cyterio.inspectionkit.fragment

internal suspend fun TaskDetailFragment.finishRefreshing(initError: Boolean) {
    if (!initError) {
        loading?.safeDismiss()
        refreshing.value = false
    }
}
