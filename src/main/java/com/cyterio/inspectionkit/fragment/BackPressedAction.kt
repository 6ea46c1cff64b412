/*
 * Wraps the fragment's back-press handling as a no-argument callback object.
 */
package com.cyterio.inspectionkit.fragment

internal class BackPressedAction(
    private val receiver: TaskDetailFragment
) : () -> Unit {

    override fun invoke() {
        receiver.onBackPressed()
    }
}
