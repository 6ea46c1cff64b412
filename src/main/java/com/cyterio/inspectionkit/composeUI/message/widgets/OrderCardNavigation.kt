/*
 * Where an order card leads: a page name plus optional task, order and service-record numbers.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

data class OrderCardNavigation(
    val page: String,
    val taskNo: String?,
    val orderNo: String?,
    val serviceRecordNo: String?
)
