/*
 * Adapts CoachingHomeController.reload() into a plain no-argument callback.
 */
package com.cyterio.inspectionkit.coaching.ui

private class ReloadAction(private val controller: CoachingHomeController) : () -> Unit {
    override fun invoke() {
        controller.reload()
    }
}
