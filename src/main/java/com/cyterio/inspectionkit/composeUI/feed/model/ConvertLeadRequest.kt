/*
 * Holds one non-null order number string, and the class does no format check on it.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class ConvertLeadRequest(
    val orderNo: String
)
