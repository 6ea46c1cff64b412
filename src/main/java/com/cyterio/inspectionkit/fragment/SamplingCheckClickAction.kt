/*
 * Click action that forwards each invocation to the fragment's sampling check handler.
 */
package com.cyterio.inspectionkit.fragment

public class SamplingCheckClickAction(private val fragment: TaskDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.samplingCheckClick()
    }
}
