/*
 * Triggers the fragment's back-press handling only when backFlow is non-empty.
 */
package com.cyterio.inspectionkit.fragment

internal suspend fun TaskDetailFragment.goBackIfNotEmpty(backFlow: String) {
    if (backFlow.isNotEmpty()) {
        onBackPressed()
    }
}
