/*
 * A string callback that discards its argument and has no effect.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

private object LeadListNoOpStringAction : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
