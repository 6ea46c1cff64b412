/*
 * Renders a vehicle summary card from a JSON payload string. The payload is parsed with Gson into
 * VehicleData, and this happens again only when the string changes. If parsing fails, nothing is
 * drawn. The title falls back to a fixed label, and each detail line appears only when its field
 * is non-blank or present.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonObject
import com.google.gson.JsonParser

@Composable
fun VehicleCard(payload: String) {
    // The elvis return leaves before any UI is emitted when parseVehicle yields null.
    val data = remember(payload) { parseVehicle(payload) } ?: return
    // Joins brand, model and year, dropping the blank parts; a modelYear of 2021.0 shows as
    // "2021款", while 2021.5 keeps its decimal.
    val target = listOf(
        data.brandName,
        data.modelName,
        data.modelYear?.let { "${if (it % 1.0 == 0.0) it.toLong() else it}款" } ?: ""
    ).filter { it.isNotBlank() }.joinToString(" ")

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = data.name.ifBlank { "车辆信息" },
            color = Color(0xFF1F2937),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
        // Skips this line when it would repeat the title exactly.
        if (target.isNotBlank() && target != data.name) {
            VehicleLine(target)
        }
        if (data.licensePlateNo.isNotBlank()) {
            VehicleLine("车牌: ${data.licensePlateNo}")
        }
        if (data.fuelType.isNotBlank()) {
            VehicleLine("燃油类型: ${data.fuelType}")
        }
        if (data.vin.isNotBlank()) {
            VehicleLine("VIN: ${data.vin}")
        }
        // Mileage is a Double, so 12000 prints as "12000.0 km".
        data.mileage?.let {
            VehicleLine("里程: $it km")
        }
    }
}

@Composable
private fun VehicleLine(value: String) {
    Text(
        text = value,
        color = Color(0xFF6B7C95),
        fontSize = 14.sp,
        lineHeight = 21.sp
    )
}

// Returns null when the payload is not a valid JSON object.
private fun parseVehicle(payload: String): VehicleData? {
    // runCatching turns malformed JSON, and a root that is not an object (asJsonObject throws),
    // into null.
    return runCatching {
        val root = JsonParser.parseString(payload).asJsonObject
        VehicleData(
            vin = root.jsonString("vin"),
            licensePlateNo = root.jsonString("licensePlateNo"),
            name = root.jsonString("name"),
            brandName = root.jsonString("brandName"),
            modelName = root.jsonString("modelName"),
            modelYear = root.jsonNumber("modelYear"),
            fuelType = root.jsonString("fuelType"),
            mileage = root.jsonNumber("mileage")
        )
    }.getOrNull()
}

/**
 * Missing keys, JSON null, arrays and objects all yield an empty string; numbers and booleans
 * become their text form.
 */
private fun JsonObject.jsonString(key: String): String =
    get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

/**
 * Yields null unless the value is a JSON number, so a quoted "2021" gives null.
 */
private fun JsonObject.jsonNumber(key: String): Double? =
    get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asDouble
