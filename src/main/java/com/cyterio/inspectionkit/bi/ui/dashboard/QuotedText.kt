/*
 * Wraps text in corner brackets, so abc becomes 「abc」, with no escaping or trimming.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

private object QuotedText : (String) -> CharSequence {
    override fun invoke(text: String): CharSequence = "「$text」"
}
