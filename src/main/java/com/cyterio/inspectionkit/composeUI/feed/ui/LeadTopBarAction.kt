/*
 * A singleton function object whose invocation deliberately does nothing.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

internal object LeadTopBarAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
