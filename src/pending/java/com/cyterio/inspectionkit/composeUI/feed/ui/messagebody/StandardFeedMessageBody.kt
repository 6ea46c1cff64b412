/*
 * Builds the body of a feed inbox item as a bold title over aligned label/value rows, choosing the
 * rows from the message's JSON params by payload type. The helpers at the end read params
 * leniently, so missing, non-primitive or unparsable fields become null and their rows vanish. For
 * global messages it may also add an action opening a campaign report.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.apdm.domain.globalMessageApdmReportCampaignId
import com.cyterio.inspectionkit.apdm.ui.components.ReviewAction
import com.cyterio.inspectionkit.composeUI.feed.model.FeedInboxItem
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.LocalPrilevioAiNavigator
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.utils.UserCache

@Composable
internal fun StandardFeedMessageBody(
    message: FeedInboxItem,
    fallbackTitle: String,
) {
    val params = message.params
    // Each known payload type maps to fixed label/value pairs, and unknown types give no rows. A
    // missing planDetail or refs object becomes empty through obj, so its fields are just null.
    // With two keys joined by ?:, the first non-blank wins, e.g. message over content. The filter
    // drops every null or blank value, including an empty changes object, whose joined key list is
    // an empty string.
    val rows = when (message.payloadType) {
        "org:new-order" -> listOf(
            "客户" to params.string("customerName"),
            "服务项目" to params.string("serviceSubjects"),
        )
        "org:task-assigned" -> listOf(
            "任务" to params.string("taskName"),
            "负责人" to params.string("technicianName"),
            "服务项目" to params.string("serviceSubjects"),
        )
        "org:task-status-update" -> listOf(
            "状态" to params.string("status"),
            "备注" to params.string("remark"),
        )
        "org:order-info-updated" -> listOf(
            "变更内容" to params.obj("changes").entrySet().joinToString("、") { it.key },
        )
        "org:task-flow-status-update" -> listOf(
            "流程" to params.obj("refs").string("flowName"),
            "状态" to params.string("status"),
            "备注" to params.string("remark"),
        )
        "org:maintenance-plan-updated" -> listOf(
            "项目" to params.obj("planDetail").string("name"),
            "下次保养" to params.obj("planDetail").string("nextServiceDate"),
        )
        "org:maintenance-plan-settings-changed" -> listOf(
            "项目" to params.obj("planDetail").string("name"),
            "门店提醒" to params.boolText("alertEnabled"),
            "客户提醒" to params.boolText("customerAlertEnabled"),
        )
        "org:system-alert" -> listOf(
            "内容" to (params.string("message") ?: params.string("content")),
        )
        "org:global-message" -> listOf(
            "内容" to (params.string("message") ?: params.string("content")),
        )
        "org:customer-comment-posted" -> listOf(
            "客户" to params.string("customerName"),
            "综合评分" to params.numberText("score"),
            "评价" to params.string("comment"),
        )
        "org:rework-request" -> listOf(
            "负责人" to params.string("responsibleMemberName"),
            "返单说明" to (params.string("remarks") ?: params.string("title")),
        )
        else -> emptyList()
    }.filter { !it.second.isNullOrBlank() }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = fallbackTitle,
            color = Color(0xFF1F2937),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        rows.forEach { (label, value) ->
            Row(
                modifier = Modifier.padding(top = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The fixed label width makes every value start at the same offset, whatever the
                // label length.
                Text(
                    text = label,
                    modifier = Modifier.width(76.dp),
                    color = Color(0xFF9CA3AF),
                    fontSize = 13.sp,
                )
                Spacer(modifier = Modifier.width(4.dp))
                // The filter has already removed null values, so the elvis only satisfies the
                // nullable type.
                Text(
                    text = value ?: "",
                    color = Color(0xFF374151),
                    fontSize = 13.sp,
                )
            }
        }
        if (message.payloadType == "org:global-message") {
            // The navigator is read during composition because a CompositionLocal can't be read
            // inside onClick. It may be null, and then the click does nothing.
            val navigator = LocalPrilevioAiNavigator.current
            // Prefer the current store's id, falling back to the cached user's store id.
            val storeId = Store.store?.id?.takeIf { it > 0 }
                ?: UserCache.cache.user?.storeId?.takeIf { it > 0 }
            // storeId is null when neither source has a positive id, since ids of zero or below
            // are skipped. Without a resolved campaign id, the report action below is not shown.
            val campaignId = params.globalMessageApdmReportCampaignId(storeId?.toLong())
            if (campaignId != null) {
                ReviewAction(
                    text = "查看活动报告",
                    onClick = { navigator?.openApdmCampaign(campaignId, "analysis") },
                )
            }
        }
    }
}

/**
 * Returns an empty JsonObject instead of null for a null receiver, a missing key or a non-object
 * value, so lookups can be chained without null checks.
 */
private fun JsonObject?.obj(name: String): JsonObject =
    this?.get(name)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

/**
 * Only primitives are read, so a number comes back as its text. Blank strings and conversion
 * failures give null.
 */
private fun JsonObject?.string(name: String): String? =
    this?.get(name)?.takeIf { it.isJsonPrimitive }?.let { element ->
        runCatching { element.asString }.getOrNull()?.takeIf { it.isNotBlank() }
    }

/**
 * 4.50 becomes "4.5", and 10, which stripTrailingZeros turns into 1E+1, becomes "10". A
 * non-numeric string fails to parse and yields null.
 */
private fun JsonObject?.numberText(name: String): String? =
    this?.get(name)?.takeIf { it.isJsonPrimitive }?.let { element ->
        runCatching { element.asBigDecimal.stripTrailingZeros().toPlainString() }.getOrNull()
    }

/**
 * Maps the boolean to one of two fixed labels. A failed conversion gives null, which drops the
 * row.
 */
private fun JsonObject?.boolText(name: String): String? =
    this?.get(name)?.takeIf { it.isJsonPrimitive }?.let { element ->
        runCatching { if (element.asBoolean) "已开启" else "已关闭" }.getOrNull()
    }
