/*
 * Turns ERP sync logs and order lists into a map from order id to sync result. latestSyncStatuses
 * builds the base map from logs. The restore functions then add SUCCESS entries for orders that
 * already show signs of syncing. orderId and prilevioOrderId produce the id strings that both
 * sides match on.
 */
package com.cyterio.inspectionkit.composeUI.erp.viewmodel

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncLog
import com.cyterio.inspectionkit.composeUI.erp.model.ErpSyncResult
import com.cyterio.inspectionkit.model.OrderSearchResult
import org.threeten.bp.format.DateTimeFormatter

internal val ERP_SYNC_LOG_TIME_FORMATTER =
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

fun latestSyncStatuses(logs: List<ErpSyncLog>): Map<String, ErpSyncResult> {
    val result = mutableMapOf<String, ErpSyncResult>()
    logs.forEach { log ->
        val sourceOrderNo = log.sourceOrderno?.takeIf(String::isNotBlank) ?: return@forEach
        val syncResult = log.syncResult ?: return@forEach
        // putIfAbsent keeps the first log seen per order number, so logs [A:FAILED, A:SUCCESS]
        // yield A→FAILED; logs with a blank number or no result are skipped.
        result.putIfAbsent(sourceOrderNo, syncResult)
    }
    return result
}

fun restoreInboundStatuses(
    statuses: Map<String, ErpSyncResult>,
    erpOrders: List<JsonObject>,
    prilevioOrders: List<OrderSearchResult>
): Map<String, ErpSyncResult> {
    // An order counts only if its source order number equals some fetched ERP order's id, e.g.
    // sourceOrderno "X" needs a fetched order yielding "X".
    val fetchedIds = erpOrders.map(::orderId).toSet()
    val existingSourceIds = prilevioOrders.asSequence()
        .filter { it.source?.nonBlank()?.lowercase() in setOf("erp", "hosted", "extension", "openapi") }
        .mapNotNull { it.sourceOrderno?.nonBlank() }
        .filter(fetchedIds::contains)
        .toSet()
    // With map plus, the right side wins on key clashes, so these SUCCESS entries replace any
    // earlier status for the same id.
    return statuses + existingSourceIds.associateWith { ErpSyncResult.SUCCESS }
}

fun restoreOutboundStatuses(
    statuses: Map<String, ErpSyncResult>,
    orders: List<OrderSearchResult>
): Map<String, ErpSyncResult> {
    val fallback = orders.asSequence()
        .filter { it.source?.nonBlank()?.lowercase() == "default" && it.sourceAppid?.nonBlank() != null }
        .mapNotNull { order ->
            val id = prilevioOrderId(order)
            // An order with a source order number other than its own id counts as already pushed
            id.takeIf { order.sourceOrderno.nonBlank() != null && order.sourceOrderno != id }
        }
    return statuses + fallback.associateWith { ErpSyncResult.SUCCESS }
}

fun defaultSourceOrders(orders: List<OrderSearchResult>): List<OrderSearchResult> {
    return orders.filter { it.source == "default" }
}

fun orderId(order: JsonObject): String {
    // Takes the first key whose value is present and not JSON null; if none is, it falls back to
    // the object's hash code.
    return listOf("sourceOrderno", "sourceOrderNo", "orderNo", "orderno", "id")
        .firstNotNullOfOrNull { key -> order.get(key)?.takeIf { !it.isJsonNull }?.asString }
        ?: order.hashCode().toString()
}

fun prilevioOrderId(order: OrderSearchResult): String {
    // An id of 0 or below is skipped, so it falls through to the hash-based key.
    return order.orderNo.nonBlank()
        ?: order.sourceOrderno.nonBlank()
        ?: order.id.takeIf { it > 0 }?.toString()
        ?: "unknown-${order.hashCode()}"
}

private fun String?.nonBlank(): String? = this?.takeIf(String::isNotBlank)
