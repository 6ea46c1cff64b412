/*
 * List factory: each invoke returns a new, empty ArrayList of strings.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

private object ProposalSavedList : () -> ArrayList<String> {

    override fun invoke(): ArrayList<String> = ArrayList<String>()
}
