/*
 * Carries a list of draft ID strings as an immutable value.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiInsightProposalsWidgetPayload(val draftIds: List<String>)
