/*
 * One summary section: a kind string, not checked against known kinds, plus its text.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmSummarySectionDto(val kind: String, val text: String)
