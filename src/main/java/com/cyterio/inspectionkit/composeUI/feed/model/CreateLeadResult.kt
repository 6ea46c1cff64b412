/*
 * Holds leadId as a String, which takes its default when the constructor is called without it.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class CreateLeadResult(val leadId: String = "")
