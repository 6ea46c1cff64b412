/*
 * A do-nothing no-argument callback for places that need an action.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

private object LeadListNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
