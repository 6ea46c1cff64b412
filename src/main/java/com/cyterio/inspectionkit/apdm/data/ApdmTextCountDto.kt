/*
 * One text together with its count.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmTextCountDto(val text: String, val count: Int)
