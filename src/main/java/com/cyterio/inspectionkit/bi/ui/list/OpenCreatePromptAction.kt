/*
 * When invoked, passes NamePrompt.Create to the supplied openPrompt callback.
 */
package com.cyterio.inspectionkit.bi.ui.list

private class OpenCreatePromptAction(private val openPrompt: (NamePrompt) -> Unit) : () -> Unit {
    override fun invoke() { openPrompt(NamePrompt.Create) }
}
