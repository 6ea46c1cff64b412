package com.cyterio.inspectionkit.composeUI.message.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.cyterio.inspectionkit.apdm.domain.canManageApdmImports
import com.cyterio.inspectionkit.apdm.ui.imports.ApdmImportCard
import com.cyterio.inspectionkit.apdm.ui.imports.rememberApdmImport
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatFirstMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatOpenTarget
import com.cyterio.inspectionkit.composeUI.zhicheai.openAiChat
import com.cyterio.inspectionkit.composeUI.zhicheai.prilevioAiToolForSession
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.LocalPrilevioAiNavigator
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.network.ai.parseAiBundleHandoff
import com.cyterio.inspectionkit.utils.UserCache
import kotlin.math.floor

// ---------------------------------------------------------------------------
// APDM chat widgets. Each card carries an exact-key thin payload:
//   - apdm_campaign_preview / apdm_coupon_detail  {campaignId, expectedVersion}
//   - apdm_import_mapping  {importId: pdi_<id>} → ApdmImportCard
//   - handoff_to_ai_bundle  {bundleId, prompt} → "为这个目标新建对话"
// ---------------------------------------------------------------------------

val LabelColor = Colors.color333

// Exact-key thin payloads; ids are validated by shape only.
private val CampaignIdPattern = Regex("""^apc_[a-z0-9]{26}$""")
/**
 * Import ids are "pdi_" followed by exactly 26 lowercase letters or digits. Uppercase or any other
 * length is rejected.
 */
private val ImportIdPattern = Regex("""^pdi_[a-z0-9]{26}$""")

/**
 * Best-effort JSON parse; returns null for a null or unparsable payload.
 */
fun parseWidgetJson(payload: String?): JsonElement? {
    if (payload == null) return null
    return try {
        JsonParser.parseString(payload)
    } catch (_: Throwable) {
        null
    }
}

internal fun parseApdmCampaignPreviewWidgetPayload(value: JsonElement?): ApdmCampaignVersionRef? {
    val obj = value?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
    // The key set must match exactly, so a payload with an extra or missing key is rejected rather
    // than partly read.
    if (obj.keySet() != setOf("campaignId", "expectedVersion")) return null
    val campaignId = obj["campaignId"]
        ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }
        ?.asString
        ?.takeIf { CampaignIdPattern.matches(it) } ?: return null
    // Gson may parse the version as a double, so it must be a whole number from 1 to Int.MAX_VALUE
    // - 1 before toInt. For example, 3 and 3.0 give 3, while 3.5, 0 and -2 return null.
    val version = obj["expectedVersion"]
        ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }
        ?.asDouble
        ?.takeIf { it == floor(it) && it >= 1 && it <= (Int.MAX_VALUE - 1).toDouble() }
        ?: return null
    return ApdmCampaignVersionRef(campaignId, version.toInt())
}

/**
 * Coupon detail cards carry the same {campaignId, expectedVersion} shape, so they share the
 * campaign preview rules.
 */
internal fun parseApdmCouponWidgetPayload(value: JsonElement?): ApdmCampaignVersionRef? =
    parseApdmCampaignPreviewWidgetPayload(value)

internal fun parseApdmImportMappingWidgetPayload(value: JsonElement?): String? {
    val obj = value?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
    if (obj.keySet() != setOf("importId")) return null
    return obj["importId"]
        ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }
        ?.asString
        ?.takeIf { ImportIdPattern.matches(it) }
}

/**
 * Current login user, or null when it cannot be read.
 */
fun currentUser(): User? = try {
    UserCache.cache.user
} catch (_: Throwable) {
    null
}

fun currentStore(): Store? = try {
    Store.store
} catch (_: Throwable) {
    null
}

/**
 * `handoff_to_ai_bundle` {bundleId,prompt}: shows the prompt and, when a
 * navigator is available, offers to open a new conversation for the bundle
 * with the prompt as the first message. An invalid payload shows a hint.
 */
@Composable
fun AiBundleHandoffWidget(payload: String?, streaming: Boolean = false) {
    // The payload is re-parsed only when its text changes, not on every recomposition.
    val handoff = remember(payload) { parseAiBundleHandoff(parseWidgetJson(payload)) }
    val navigator = LocalPrilevioAiNavigator.current
    if (handoff == null) {
        Text(
            text = "对话入口格式不完整，请重新描述您的目标。",
            color = LabelColor,
            fontSize = 14.sp,
        )
        return
    }
    Column(modifier = Modifier.padding(vertical = 12.dp)) {
        Text(
            text = handoff.prompt,
            color = LabelColor,
            fontSize = 14.sp,
            modifier = Modifier.padding(bottom = 8.dp),
        )
        // Without a navigator, only the prompt is shown and no action is offered.
        if (navigator != null) {
            ReviewAction(
                "为这个目标新建对话",
                {
                    openAiChat(
                        navigator,
                        AiChatOpenTarget.New(
                            tool = prilevioAiToolForSession(handoff.bundleId),
                            bundleId = handoff.bundleId,
                            message = AiChatFirstMessage(handoff.prompt, emptyList()),
                        ),
                    )
                },
                streaming,
            )
        }
    }
}

/**
 * `apdm_import_mapping` {importId: pdi_<id>}: shows the import card once the
 * message has finished streaming and the current user may manage imports;
 * an invalid reference or missing permission shows a message instead.
 */
@Composable
fun ApdmImportMappingWidget(payload: String?, streaming: Boolean = false) {
    val importId = remember(payload) {
        parseApdmImportMappingWidgetPayload(parseWidgetJson(payload))
    }
    if (importId == null) {
        Text(
            text = "导入引用无效，请重新选择导入文件。",
            color = LabelColor,
            fontSize = 14.sp,
        )
        return
    }
    // The permission check runs before the streaming check, so a user without permission sees the
    // message at once.
    if (!canManageApdmImports(currentUser())) {
        Text(
            text = "当前账号无法查看这次导入。",
            color = LabelColor,
            fontSize = 14.sp,
        )
        return
    }
    // Mount the card only once the message has finished streaming, keyed by
    // user, Store and import so a session switch starts from a fresh state.
    if (streaming) return
    val currentUser = currentUser()
    val currentStore = currentStore()
    // A null user or store becomes the text "null" in the key, so a signed-out state still gets
    // its own key. Changing user, store or import disposes the old controller.
    key("${currentUser?.userId}:${currentStore?.id}:$importId") {
        val controller = rememberApdmImport(id = importId)
        Box(modifier = Modifier.padding(vertical = 12.dp)) {
            ApdmImportCard(controller = controller, onImported = {})
        }
    }
}

@Preview
@Composable
private fun AiBundleHandoffWidgetPreview() {
    Column {
        AiBundleHandoffWidget(
            payload = "{\"bundleId\":\"apdm\",\"prompt\":\"给半年没到店的客户发一张保养优惠券\"}",
        )
        AiBundleHandoffWidget(payload = "{\"bundleId\":\"nope\"}")
    }
}
