/*
 * Wraps the fragment's SMS share dialog opener as a no-argument callback.
 */
package com.cyterio.inspectionkit.fragment

internal class ShowSmsShareDialogAction(
    private val receiver: TaskDetailFragment
) : () -> Unit {

    override fun invoke() {
        receiver.showSmsShareDialog()
    }
}
