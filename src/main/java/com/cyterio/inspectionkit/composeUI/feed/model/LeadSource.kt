/*
 * Names the two lead source codes, auto and manual, as string constants.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

object LeadSource {
    const val Auto = "auto"
    const val Manual = "manual"
}
