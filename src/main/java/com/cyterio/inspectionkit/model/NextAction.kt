/*
 * Pairs an action type string with the platform user apps it applies to.
 */
package com.cyterio.inspectionkit.model

data class NextAction(val type: String, val apps: List<PlatformUserApp>)
