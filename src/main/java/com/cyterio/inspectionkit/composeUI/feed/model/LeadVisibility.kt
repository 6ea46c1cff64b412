/*
 * String constants for the private, restricted and public visibility values.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

object LeadVisibility {
    const val Private = "private"
    const val Restricted = "restricted"
    const val Public = "public"
}
