/*
 * Exposes the fragment's completionCheckClick handler as a reusable no-argument callback.
 */
package com.cyterio.inspectionkit.fragment

internal class CompletionCheckClickAction(
    private val receiver: TaskDetailFragment
) : () -> Unit {

    override fun invoke() {
        receiver.completionCheckClick()
    }
}
