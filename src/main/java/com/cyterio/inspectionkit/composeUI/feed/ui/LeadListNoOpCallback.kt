/*
 * Another do-nothing no-argument callback, behaving exactly like LeadListNoOpAction.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

private object LeadListNoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
