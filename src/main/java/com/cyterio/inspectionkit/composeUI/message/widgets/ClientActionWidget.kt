/*
 * Turns a JSON payload into a ClientAction and draws it as a message widget: either a yes/no
 * confirmation prompt or a tappable chip. parseClientAction checks the action type and that type's
 * required fields, and returns null on any failure. ClientActionWidget parses once per payload and
 * shows placeholder text when parsing fails. For confirmed actions, a local answer is kept, a
 * caller-supplied savedDecision overrides it, and onDecide can veto recording a choice.
 * Unconfirmed actions may run automatically when onAutoExecute agrees, and tapping the chip runs
 * them at any time.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cyterio.inspectionkit.R

// Navigate targets whose actions are not shown.
private val UnshippedPages: Set<String> = emptySet()

/**
 * True only for Navigate actions whose page is listed in UnshippedPages; the widget then renders
 * nothing at all.
 */
fun ClientAction.isUnshipped(): Boolean =
    type == ClientActionType.Navigate && page in UnshippedPages

@Composable
fun ClientActionWidget(
    payload: String,
    autoExecute: Boolean,
    onAutoExecute: () -> Boolean,
    savedDecision: Boolean? = null,
    onDecide: ((Boolean) -> Boolean)? = null,
    onExecute: (ClientAction) -> Unit
) {
    // Keyed on payload, so parsing reruns only when the payload text changes; null means
    // parseClientAction rejected it.
    val action = remember(payload) { parseClientAction(payload) }
    if (action == null) {
        Text("操作信息缺失", color = Color(0xFF94A3B8), fontSize = 13.sp)
        return
    }
    if (action.isUnshipped()) return

    // Also keyed on payload, so a new payload resets the local answer to unanswered.
    val answer = remember(payload) { mutableStateOf<Boolean?>(null) }
    // A persisted decision wins over the local one; for example, savedDecision=true with answer
    // null gives true, so the buttons stay hidden when the message is redrawn from saved state.
    val decided = savedDecision ?: answer.value
    // Confirm actions return before the LaunchedEffect below, so they are never auto-executed.
    if (action.confirm) {
        // A declined action renders nothing, and an accepted one renders a short status line
        // instead of the buttons.
        when (decided) {
            false -> return
            true -> {
                Text("已为您打开", color = Color(0xFF94A3B8), fontSize = 12.sp)
                return
            }
            null -> Unit
        }
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFFF8FAFC))
                .border(1.dp, Color(0xFFE2E8F0), RoundedCornerShape(12.dp))
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(action.label, color = Color(0xFF1E293B), fontSize = 14.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                Text(
                    "是",
                    color = Color.White,
                    fontSize = 13.sp,
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(Color(0xFF1D4ED8))
                        .clickable {
                            // Only the first tap counts, and taps do nothing once a saved decision
                            // exists. If onDecide returns false, nothing is recorded and the
                            // prompt stays answerable; with no onDecide, the choice is accepted.
                            if (answer.value == null && savedDecision == null) {
                                val shouldRun = onDecide?.invoke(true) ?: true
                                if (shouldRun) {
                                    answer.value = true
                                    // The answer is set before onExecute, so the prompt turns into
                                    // the status line even if execution fails.
                                    onExecute(action)
                                }
                            }
                        }
                        .padding(horizontal = 20.dp, vertical = 8.dp)
                )
                Text(
                    "否",
                    color = Color(0xFF64748B),
                    fontSize = 13.sp,
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(Color.White)
                        .border(1.dp, Color(0xFFCBD5E1), RoundedCornerShape(20.dp))
                        .clickable {
                            if (answer.value == null && savedDecision == null) {
                                val shouldRun = onDecide?.invoke(false) ?: true
                                // Declining only records the answer; onExecute is never called on
                                // this path.
                                if (shouldRun) answer.value = false
                            }
                        }
                        .padding(horizontal = 20.dp, vertical = 8.dp)
                )
            }
        }
        return
    }

    // The effect restarts whenever action or autoExecute changes. onAutoExecute is asked each
    // time, and a false return blocks the run, which lets the caller stop repeats.
    LaunchedEffect(action, autoExecute) {
        if (autoExecute && !action.confirm && onAutoExecute()) {
            onExecute(action)
        }
    }

    // Tapping the chip runs the action whether or not autoExecute is set.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(Color(0xFFEFF6FF))
            .border(1.dp, Color(0xFFDBEAFE), RoundedCornerShape(20.dp))
            .clickable { onExecute(action) }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(9.dp)
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
            ClientActionIcon(action.type)
            Text(action.label, color = Color(0xFF1D4ED8), fontSize = 13.sp, fontWeight = FontWeight.Medium)
        }
    }
}

@Composable
private fun ClientActionIcon(type: ClientActionType) {
    val tint = Color(0xFF1D4ED8)
    // The when covers all four types exhaustively, so adding a ClientActionType requires an icon
    // here.
    val iconRes = when (type) {
        ClientActionType.Navigate -> R.drawable.ic_ai_action_arrow_right
        ClientActionType.Copy -> R.drawable.ic_ai_action_copy
        ClientActionType.Call -> R.drawable.ic_ai_action_phone_call
        ClientActionType.Share -> R.drawable.ic_ai_action_share_2
    }
    Icon(
        painter = painterResource(iconRes),
        contentDescription = null,
        tint = tint,
        modifier = Modifier.size(14.dp)
    )
}

/**
 * Returns null when the payload is not a JSON object, has no non-empty string label, or names an
 * unknown action. runCatching turns parse and cast exceptions into null. Because runCatching is
 * inline, each return null exits parseClientAction itself.
 */
fun parseClientAction(payload: String): ClientAction? {
    return runCatching {
        val json = JsonParser.parseString(payload).asJsonObject
        val label = json.stringValue("label")?.takeIf { it.isNotEmpty() } ?: return null
        val action = when (json.stringValue("action")) {
            "navigate" -> ClientActionType.Navigate
            "copy" -> ClientActionType.Copy
            "call" -> ClientActionType.Call
            "share" -> ClientActionType.Share
            else -> return null
        }
        // Keeps only primitive params, converted to strings; for example, {"id":5,"x":{}} gives
        // {"id":"5"}. A missing params gives an empty map, but a params that is not an object
        // throws inside getAsJsonObject, so the whole result becomes null.
        val params = json.getAsJsonObject("params")?.entrySet()
            ?.mapNotNull { (key, value) ->
                if (value.isJsonPrimitive) key to value.asString else null
            }
            ?.toMap()
            .orEmpty()
        // Only a real JSON boolean counts; a missing value or the string "true" gives false.
        val confirm = json.get("confirm")
            ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }
            ?.asBoolean
            ?: false
        // An unlisted shareMethod or shareTarget becomes null instead of rejecting the payload.
        val parsed = ClientAction(
            type = action,
            label = label,
            confirm = confirm,
            page = json.stringValue("page"),
            params = params,
            text = json.stringValue("text"),
            toast = json.stringValue("toast"),
            phone = json.stringValue("phone"),
            method = json.stringValue("shareMethod")
                ?.takeIf { it == "wechat" || it == "wework" || it == "sms" },
            target = json.stringValue("shareTarget")
                ?.takeIf { it == "customer" || it == "sa" },
            shareType = json.stringValue("shareType"),
            orderNo = json.stringValue("orderNo"),
            reportNo = json.stringValue("reportNo"),
            licensePlateNo = json.stringValue("licensePlateNo"),
            reportType = json.stringValue("reportType")
        )
        // Each type has its own required fields. Navigate needs a page, which may be empty. Copy
        // needs non-empty text and Call a non-empty phone. Share needs shareType "report" plus all
        // four identifiers.
        when (parsed.type) {
            ClientActionType.Navigate -> parsed.takeIf { it.page != null }
            ClientActionType.Copy -> parsed.takeIf { !it.text.isNullOrEmpty() }
            ClientActionType.Call -> parsed.takeIf { !it.phone.isNullOrEmpty() }
            ClientActionType.Share -> parsed.takeIf {
                it.shareType == "report" &&
                    it.orderNo != null &&
                    it.reportNo != null &&
                    it.licensePlateNo != null &&
                    it.reportType != null
            }
        }
    }.getOrNull()
}

/**
 * Returns the value only when the key holds a JSON string; numbers, booleans, JSON null and
 * objects give null, so {"page":3} yields a null page.
 */
private fun JsonObject.stringValue(key: String): String? {
    val value = get(key)
    return value?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }?.asString
}
