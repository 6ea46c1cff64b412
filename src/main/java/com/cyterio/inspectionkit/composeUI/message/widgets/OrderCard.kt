/*
 * Renders a JSON order payload as a card in Compose. OrderCard parses the string once per payload
 * through parseOrderCard, which relies on string, number and arrayStrings to turn missing or
 * wrongly typed fields into blanks or nulls, and returns null for invalid input so that nothing is
 * drawn. meta turns the status into a label and accent color, which the side bar and StatusBadge
 * share. Meta skips blank lines, so optional fields leave no gap.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonObject
import com.google.gson.JsonParser

@Composable
fun OrderCard(payload: String, onNavigate: (OrderCardNavigation) -> Unit = {}) {
    // Keyed on payload, so parsing reruns only when the string changes. A null result makes the
    // composable return before emitting anything.
    val card = remember(payload) { parseOrderCard(payload) } ?: return
    val meta = meta(card.status)
    val navigation = card.navigation
    val title = if (card.showVehicleBasics) {
        // Falls back in order: vehicle name, then brand and model joined by a space, then plate
        // number, then a fixed label. For example, a blank name with brand "A" and a blank model
        // gives "A".
        card.vehicle.name.ifBlank { listOf(card.vehicle.brandName, card.vehicle.modelName).filter(String::isNotBlank).joinToString(" ").ifBlank { card.licensePlateNo.ifBlank { "车辆" } } }
    } else if (card.status == "finished") "服务记录" else "工单"
    // Tapping is enabled only when the parsed card carries a navigation target.
    val clickModifier = if (navigation != null) Modifier.clickable { onNavigate(navigation) } else Modifier
    Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color.White).then(clickModifier)) {
        Box(Modifier.width(4.dp).height(196.dp).background(meta.color))
        Column(Modifier.fillMaxWidth().padding(start = 18.dp, top = 14.dp, end = 14.dp, bottom = 14.dp), verticalArrangement = Arrangement.spacedBy(5.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(title, modifier = Modifier.weight(1f), color = Color(0xFF1F2937), fontSize = 17.sp, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
                StatusBadge(meta.label, meta.color)
            }
            if (card.showVehicleBasics) {
                // mileage is a Double, so 12000 in the JSON shows as "12000.0 km". Null mileage or
                // age becomes an empty string and is dropped by joinNonBlank.
                Meta(joinNonBlank(card.licensePlateNo, card.mileage?.let { "$it km" }.orEmpty(), card.vehicle.fuelType, card.vehicle.age?.let { "车龄${it}年" }.orEmpty()))
                Meta(card.vehicle.modelYear.takeIf(String::isNotBlank)?.let { "${it}款" }.orEmpty())
            }
            if (card.orderDate.isNotBlank() || card.finishedDate.isNotBlank()) {
                // A blank order date shows a dash. The finish date is appended only for finished
                // orders, so a finished card with only a finish date X reads "进店: —  →  完工: X".
                Meta("进店: ${card.orderDate.ifBlank { "—" }}" + if (card.status == "finished" && card.finishedDate.isNotBlank()) "  →  完工: ${card.finishedDate}" else "")
            }
            Meta(joinNonBlank(card.serviceType.takeIf(String::isNotBlank)?.let { "服务类型: $it" }.orEmpty(), card.serviceAgentName.takeIf(String::isNotBlank)?.let { "服务顾问: $it" }.orEmpty(), separator = " | "))
            Meta(card.customerName.takeIf(String::isNotBlank)?.let { "客户: $it" }.orEmpty() + if (card.subscribed) "  · 已订阅" else "")
            if (card.tags.isNotEmpty()) Meta(card.tags.joinToString(" · "))
            // Each flow gets a dot colored by its status. Any value other than the two matched
            // ones gets the grey color.
            card.flows.forEach { flow ->
                val dotColor = when (flow.status) {
                    "completed" -> Color(0xFF22C55E)
                    "in_progress" -> Color(0xFF3B82F6)
                    else -> Color(0xFFCBD5E1)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.width(7.dp).height(7.dp).clip(RoundedCornerShape(4.dp)).background(dotColor))
                    Spacer(Modifier.width(6.dp))
                    Text(flow.name, color = Color(0xFF475569), fontSize = 12.sp)
                }
            }
        }
    }
}

@Composable
private fun Meta(value: String) {
    // A blank value emits no Text at all, so spacedBy in the parent column adds no space for it.
    if (value.isNotBlank()) Text(value, color = Color(0xFF6B7C95), fontSize = 14.sp, lineHeight = 20.sp)
}

@Composable
private fun StatusBadge(label: String, color: Color) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(14.dp))
            .background(color.copy(alpha = 0.12f))
            .padding(horizontal = 10.dp, vertical = 5.dp)
    ) {
        Text(label, color = color, fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * Unknown statuses fall into the in-progress branch. That branch also covers "inprogress", which
 * parseOrderCard accepts.
 */
private fun meta(status: String): StatusMeta = when (status) {
    "pending" -> StatusMeta("待处理", Color(0xFFF59E0B))
    "finished" -> StatusMeta("已完工", Color(0xFF22C55E))
    "cancelled" -> StatusMeta("已取消", Color(0xFF94A3B8))
    else -> StatusMeta("进行中", Color(0xFF3B82F6))
}

private fun parseOrderCard(payload: String): OrderData? {
    return try {
        val root = JsonParser.parseString(payload).asJsonObject
        val orderNo = string(root, "orderNo")
        val status = string(root, "status")
        // A blank orderNo or a status outside these four values rejects the whole card.
        if (orderNo.isBlank() || status !in setOf("pending", "inprogress", "finished", "cancelled")) return null
        // An absent or JSON-null vehicle becomes an empty object, so every vehicle field reads as
        // blank or null. A vehicle that is not an object throws and is caught below.
        val vehicle = root.get("vehicle")?.takeIf { !it.isJsonNull }?.asJsonObject ?: JsonObject()
        OrderData(
            orderNo = orderNo,
            taskNo = string(root, "taskNo"),
            serviceRecordNo = string(root, "serviceRecordNo"),
            status = status,
            licensePlateNo = string(root, "licensePlateNo"),
            mileage = number(root, "mileage"),
            vehicle = VehicleBasics(
                name = string(vehicle, "name"),
                brandName = string(vehicle, "brandName"),
                modelName = string(vehicle, "modelName"),
                modelYear = string(vehicle, "modelYear"),
                fuelType = string(vehicle, "fuelType"),
                age = number(vehicle, "age")
            ),
            tags = arrayStrings(root, "tags"),
            serviceType = string(root, "serviceType"),
            serviceAgentName = string(root, "serviceAgentName"),
            customerName = string(root, "customerName"),
            orderDate = string(root, "orderDate"),
            finishedDate = string(root, "finishedDate"),
            subscribed = root.get("subscribed")?.takeIf { it.isJsonPrimitive }?.asBoolean == true,
            flows = root.getAsJsonArray("flows")?.mapNotNull { item ->
                runCatching { item.asJsonObject }.getOrNull()?.let { OrderFlow(string(it, "name"), string(it, "status")) }
            }.orEmpty(),
            showVehicleBasics = root.get("showVehicleBasics")?.takeIf { it.isJsonPrimitive }?.asBoolean ?: true
        )
    } catch (_: Throwable) {
        // Any parse or cast failure, including malformed JSON, yields null, so OrderCard shows
        // nothing.
        null
    }
}

/**
 * Objects, arrays and JSON null give "". Numeric or boolean primitives come back in their string
 * form.
 */
private fun string(obj: JsonObject, key: String): String = obj.get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
/**
 * Only numeric primitives count. A quoted "12" gives null.
 */
private fun number(obj: JsonObject, key: String): Double? = obj.get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asDouble
/**
 * Non-primitive elements are dropped. A non-array value under the key throws to the caller.
 */
private fun arrayStrings(obj: JsonObject, key: String): List<String> = obj.getAsJsonArray(key)?.mapNotNull { it.takeIf { item -> item.isJsonPrimitive }?.asString }.orEmpty()
private fun joinNonBlank(vararg values: String, separator: String = " · "): String = values.filter(String::isNotBlank).joinToString(separator)
