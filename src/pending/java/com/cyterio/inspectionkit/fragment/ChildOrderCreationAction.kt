/*
 * Action that navigates the task detail fragment to the child order creation destination.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.R

public class ChildOrderCreationAction(
    private val fragment: TaskDetailFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.customNavigate(R.id.childOrderCreation)
    }
}
