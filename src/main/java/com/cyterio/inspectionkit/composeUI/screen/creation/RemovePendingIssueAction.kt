/*
 * Callback that removes the pending issue subject fixed at construction; the string passed on each
 * call is ignored.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.view_model.OrderViewModel

@Suppress("LocalVariableName")
private class RemovePendingIssueAction(
    private val vm: OrderViewModel,
    private val issueId: String
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        vm.removePendingIssueSubject(issueId)
    }
}
