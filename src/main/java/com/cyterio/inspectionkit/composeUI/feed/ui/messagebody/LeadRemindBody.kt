/*
 * Renders a lead reminder card for a feed inbox item. It reads the plate, vehicle, lead id and
 * detail fields from the item's JSON params through null-tolerant Gson helpers, so a field that is
 * missing, not a primitive, or blank becomes null and its row is hidden. The layout is a framed
 * plate row, up to four label/value rows and an action row. Clicks go back to the caller: one
 * button passes the lead id to onOpenLead, and the other passes the message id to onMarkRead. The
 * caller's marking flag disables the mark-read button while a request is pending.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.feed.model.FeedInboxItem

/** 围绕商机展开的轻量按钮内容。 */
internal val leadRemindButtonContent: @Composable RowScope.() -> Unit = {
    Text("查看商机 →", fontSize = 13.sp)
}

@Composable
fun LeadRemindBody(
    message: FeedInboxItem,
    marking: Boolean,
    onOpenLead: (String) -> Unit,
    onMarkRead: (String) -> Unit
) {
    val params = message.params
    val refs = params.obj("refs")
    // The nested refs object is checked first and top-level params second. When refs is absent,
    // obj returns an empty object, so this lookup gives null instead of failing.
    val leadId = refs.string("leadId") ?: params.string("leadId")
    // A missing or blank plate is replaced by fixed placeholder text, so the plate row always
    // renders. The length of whichever text is used decides the frame colour below.
    val plate = params.string("licensePlateNo") ?: "车牌未知"
    // vehicleName takes precedence over vehicleModel. When both are absent, the spacer and name
    // text below are skipped.
    val vehicleName = params.string("vehicleName") ?: params.string("vehicleModel")
    // 8-character plates get the green frame, all others the blue one
    val plateColor = if (plate.length == 8) Color(0xFF40C779) else Color(0xFF1F80FF)

    Column(verticalArrangement = Arrangement.spacedBy(9.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = plate,
                color = plateColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .border(1.dp, plateColor, RoundedCornerShape(5.dp))
                    .padding(horizontal = 8.dp, vertical = 3.dp)
            )
            vehicleName?.let {
                Spacer(Modifier.width(8.dp))
                Text(text = it, color = Color(0xFF374151), fontSize = 13.sp)
            }
        }
        // Each LeadValueRow omits itself when its value is null or blank, so the column can show
        // anywhere from zero to four of these rows.
        LeadValueRow("目标进店", params.string("targetServiceDate"))
        LeadValueRow("车主信息", params.string("customerName"))
        LeadValueRow("服务顾问", params.string("assigneeName"))
        LeadValueRow("上次联系", params.string("lastReachAt"))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The open button appears only when there is a non-blank lead id. Without it, the row
            // can hold only the mark-read button, which still keeps its leading 12dp spacer.
            if (!leadId.isNullOrBlank()) {
                Button(
                    onClick = { onOpenLead(leadId) },
                    shape = RoundedCornerShape(6.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF0066FF)
                    )
                ) {
                    Text("立即处理", fontSize = 13.sp)
                }
            }
            // Only unread items offer mark-read. While marking is true, the button is disabled and
            // shows the in-progress label, which blocks repeated requests.
            if (message.unread) {
                Spacer(Modifier.width(12.dp))
                OutlinedButton(
                    onClick = { onMarkRead(message.id) },
                    enabled = !marking,
                    shape = RoundedCornerShape(6.dp)
                ) {
                    Text(if (marking) "处理中" else "标记为已读", fontSize = 13.sp)
                }
            }
        }
    }
}

@Composable
private fun LeadValueRow(label: String, value: String?) {
    // Emitting nothing here means a blank value takes no space in the parent's spacedBy
    // arrangement.
    if (value.isNullOrBlank()) return
    Row(verticalAlignment = Alignment.Top) {
        // The fixed 72dp label width keeps values aligned across rows.
        Text(label, color = Color(0xFF9CA3AF), fontSize = 13.sp, modifier = Modifier.width(72.dp))
        Text(value, color = Color(0xFF374151), fontSize = 13.sp)
    }
}

/**
 * A missing or non-object member yields a fresh empty JsonObject, so callers can chain lookups
 * without null checks.
 */
private fun JsonObject?.obj(name: String): JsonObject =
    this?.get(name)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

/**
 * Gives null for a missing key, JSON null, an array, an object or blank text. Numbers and booleans
 * come back as their string form, e.g. 3 becomes "3".
 */
private fun JsonObject?.string(name: String): String? =
    this?.get(name)?.takeIf { it.isJsonPrimitive }?.asStringOrNull()?.takeIf { it.isNotBlank() }

/**
 * Any exception thrown by asString becomes null instead of propagating.
 */
private fun JsonElement.asStringOrNull(): String? = runCatching { asString }.getOrNull()
