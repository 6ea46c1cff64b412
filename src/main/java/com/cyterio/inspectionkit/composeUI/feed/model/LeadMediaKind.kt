/*
 * Gives the two media kind codes as compile-time string constants.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

object LeadMediaKind {
    const val Image = "image"
    const val Video = "video"
}
