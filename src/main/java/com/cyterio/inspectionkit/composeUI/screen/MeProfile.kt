/*
 * Holds the current user's profile fields; jobTitle may be null.
 */
package com.cyterio.inspectionkit.composeUI.screen

data class MeProfile(
    val jobTitle: String?,
    val maskedMobile: String,
    val roles: List<String>
)
