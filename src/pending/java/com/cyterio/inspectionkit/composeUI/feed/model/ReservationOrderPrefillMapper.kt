/*
 * Converts a Reservation snapshot into a ReservationOrderPrefill. Vehicle, customer and agent
 * fields are copied, and a few are cleaned on the way. The item list comes from the private
 * parser, which reuses the caller's Gson instance. Its ReservationItemInput results are then
 * remapped field by field into ReservationOrderItemPrefill.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.model.params.ReservationOrderItemPrefill
import com.cyterio.inspectionkit.model.params.ReservationOrderPrefill

/**
 * 把 Feed 侧的 `Reservation` 快照折叠成 `ReservationOrderPrefill`。
 */
fun Reservation.toOrderPrefill(gson: Gson = Gson()): ReservationOrderPrefill {
    val prefillItems = parseOrderPrefillItems(this, gson)
    // Mileage falls back to currentMileage. A customerType or serviceAgentId of zero or less
    // becomes null. Tags split on ASCII, full-width and enumeration commas, so "A，B, ,C" gives
    // ["A","B","C"].
    return ReservationOrderPrefill(
        leadId = id,
        expectedArrivalAt = expectedArrivalAt,
        licensePlateNo = licensePlateNo,
        vin = vin,
        vehicleName = vehicleName,
        vehicleModel = vehicleModel,
        vehicleBrandName = vehicleBrandName,
        vehicleManufacturer = vehicleManufacturer,
        vehicleModelYear = vehicleModelYear?.toString(),
        vehicleDisplacement = vehicleDisplacement,
        vehicleTrimLevel = vehicleTrimLevel,
        vehicleFuelType = vehicleFuelType,
        vehicleMileage = vehicleMileage?.toLong() ?: currentMileage?.toLong(),
        customerName = customerName,
        customerPhone = customerPhone,
        customerType = customerType?.takeIf { it > 0 },
        serviceAgentId = serviceAgentId?.takeIf { it > 0 },
        serviceAgentName = serviceAgentName?.takeIf { it.isNotBlank() },
        tags = tags.split(",", "，", "、")
            .map { it.trim() }
            .filter { it.isNotBlank() },
        remark = remark,
        items = prefillItems.map { item ->
            ReservationOrderItemPrefill(
                type = item.type,
                name = item.name,
                templateId = item.templateId,
                customLabel = item.customLabel,
                assignedTo = item.assignedTo,
            )
        },
    )
}

/**
 * 优先解析 `items` 中的 JSON 项目列表；解析失败或为空时，按分隔符拆分 `expectedItems` 生成施工项目。
 */
private fun parseOrderPrefillItems(reservation: Reservation, gson: Gson): List<ReservationItemInput> {
    // runCatching turns any Gson exception, such as malformed JSON, into an empty list, and
    // orEmpty covers a JSON null literal.
    val formItems = reservation.items?.takeIf { it.isNotBlank() }
        ?.runCatching {
            gson.fromJson<List<ReservationItemInput>>(
                reservation.items,
                object : TypeToken<List<ReservationItemInput>>() {}.type,
            ).orEmpty()
        }
        ?.getOrDefault(emptyList())
        .orEmpty()
    if (formItems.isNotEmpty()) return formItems

    val displayItems = reservation.expectedItems ?: return emptyList()
    // The literal string "null" is dropped with blanks, so "Oil change、 null\nTires" yields two
    // construction items.
    return displayItems
        .split("、", ",", "，", "\n")
        .map { it.trim() }
        .filter { it.isNotBlank() && it != "null" }
        .map { itemName ->
            ReservationItemInput(
                type = "construction",
                name = itemName,
            )
        }
}
