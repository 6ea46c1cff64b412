/*
 * Action that tells the attempt history controller to reload when it is invoked.
 */
package com.cyterio.inspectionkit.coaching.ui

private class ReloadAttempts(
    private val controller: AttemptHistoryController,
    ) : () -> Unit {
    override fun invoke() = controller.reload()
}
