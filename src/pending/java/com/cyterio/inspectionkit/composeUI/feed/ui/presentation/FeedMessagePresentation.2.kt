/*
 * Turns a feed inbox item's payloadType and JSON params into a FeedMessagePresentation with
 * category, title, optional subtitle, combined text, accent and media. toFeedMessagePresentation
 * branches on payloadType and reads params through the lenient feed* accessors, which give null or
 * an empty JsonObject instead of throwing when a key is missing or has the wrong shape. It fills
 * text from the label lookups below and passes everything to presentation(), which builds the
 * joined text. renderFeedChangedValue uses the two private tables at the top to show a single
 * changed order field as readable text.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.presentation

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.feed.model.FeedInboxItem
import com.cyterio.inspectionkit.composeUI.feed.model.FeedMediaSnapshot
import com.cyterio.inspectionkit.composeUI.feed.ui.toFeedFullDateTimeText

/** 工单信息里按枚举码展示文案的字段。 */
private val ORDER_INFO_ENUM_LABELS: Map<String, Map<Int, String>> = mapOf(
    "returnType" to mapOf(0 to "不需要", 1 to "在厂等待", 2 to "需要送车", 3 to "客户自取"),
    "oldPartDisposalType" to mapOf(0 to "无", 1 to "需保留", 2 to "需查看"),
    "reservationType" to mapOf(0 to "无", 1 to "预约服务", 2 to "未预约"),
)

/** 工单信息里按日期时间展示的字段。 */
private val ORDER_INFO_DATE_TIME_FIELDS: Set<String> =
    setOf("expectedDeliveryAt", "estimatedFinishTime", "enstedFinishedTime")

/** 把 Feed 的 payloadType + params 翻成稳定可渲染的展示模型。 */
internal fun FeedInboxItem.toFeedMessagePresentation(): FeedMessagePresentation {
    val params = params
    // Any payloadType not listed here falls to the else branch, which builds a grey generic notice
    // from whatever params are present.
    return when (payloadType) {
        "org:new-order" -> {
            val customerName = params.feedString("customerName")
            val serviceSubjects = params.feedString("serviceSubjects")
            // feedString already drops blank values, so the subtitle is null only when both values
            // are missing. For example, customerName "A" with no serviceSubjects gives "A".
            presentation(
                category = "新工单",
                title = "新建工单",
                subtitle = listOfNotNull(customerName, serviceSubjects).joinToString(" · ").takeIf { it.isNotBlank() },
                accent = FeedAccent.Blue,
            )
        }

        "org:task-assigned" -> {
            val technicianName = params.feedString("technicianName") ?: "技师"
            val taskName = params.feedString("taskName")
            val taskLabel = if (taskName != null) "「$taskName」任务" else "任务"
            // The responsible member id stands in when technicianId is absent. feedPrimitiveText
            // keeps blank strings, so the author id is checked for blank below. Without that
            // check, an empty author id would match an empty technician id and the task would show
            // as claimed.
            val technicianId = params.feedPrimitiveText("technicianId")
                ?: params.feedPrimitiveText("responsibleMemberId")
            val isClaimed = !author.id.isNullOrBlank() && author.id == technicianId
            val title = if (isClaimed) {
                "$technicianName 认领了$taskLabel"
            } else {
                "${author.name ?: "同事"} 将$taskLabel派给了 $technicianName"
            }
            presentation(
                category = "任务分派",
                title = title,
                subtitle = params.feedString("serviceSubjects"),
                accent = FeedAccent.Teal,
            )
        }

        "org:customer-viewed-report" -> {
            val customerName = params.feedString("customerName") ?: "车主"
            presentation(
                category = "车主查看",
                title = "$customerName 查看了${reportTypeLabel(params.feedInt("reportType"))}",
                subtitle = null,
                accent = FeedAccent.Purple,
            )
        }

        "org:order-info-updated" -> {
            // feedObject returns an empty object when "changes" is missing, so the list is empty
            // and the title has no count.
            val changes = params.feedObject("changes").entrySet()
            // Entries whose before and after serialise the same are dropped, and entries that are
            // not objects are kept. Labels can repeat because three date keys share one label. For
            // example, {"mileage":{"before":1,"after":1},"vin":"X"} gives ["VIN"] and the title
            // "工单信息已更新 (1)".
            val changedLabels = changes
                .filterNot { it.value.isNoOpChange() }
                .map { orderInfoFieldLabel(it.key) }
            presentation(
                category = "工单信息",
                title = if (changedLabels.isEmpty()) "工单信息已更新" else "工单信息已更新 (${changedLabels.size})",
                subtitle = changedLabels.joinToString("、").takeIf { it.isNotBlank() },
                accent = FeedAccent.Amber,
            )
        }

        "org:task-flow-status-update" -> {
            val refs = params.feedObject("refs")
            val status = params.feedString("status")
            // A missing or unreadable isRollback counts as not a rollback.
            val isRollback = params.feedBoolean("isRollback") == true
            presentation(
                category = buildString {
                    append(taskFlowTypeLabel(refs.feedString("flowType")))
                    append(taskFlowStatusLabel(status))
                    if (isRollback) append("（回滚）")
                },
                title = taskFlowSubjectLabel(refs.feedString("flowType"), refs.feedString("flowName")),
                subtitle = params.feedString("remark"),
                accent = when {
                    status == "finished" -> FeedAccent.Green
                    status == "cancelled" -> FeedAccent.Grey
                    else -> FeedAccent.Blue
                },
                medias = params.feedMedias(),
            )
        }

        "org:task-status-update" -> {
            val status = params.feedString("status")
            presentation(
                category = if (status == "rollback") "返单" else "工单状态",
                title = when (status) {
                    "rollback" -> "返单"
                    "cancelled" -> "工单已取消"
                    "finished" -> "工单已完成"
                    else -> "工单状态已更新"
                },
                subtitle = params.feedString("remark"),
                accent = when {
                    status == "rollback" -> FeedAccent.Red
                    status == "cancelled" -> FeedAccent.Grey
                    status == "finished" -> FeedAccent.Green
                    else -> FeedAccent.Blue
                },
                previewAccent = if (status == "rollback") FeedAccent.Red else null,
            )
        }

        "org:report-shared" -> {
            presentation(
                category = "报告分享",
                title = "${params.feedString("sharedByName") ?: author.name ?: "同事"} 分享了" +
                    "${reportTypeLabel(params.feedInt("reportType"))}给${shareTargetLabel(params.feedInt("shareTarget"))}",
                subtitle = null,
                accent = FeedAccent.Blue,
            )
        }

        "org:customer-comment-posted" -> {
            val customerName = params.feedString("customerName") ?: "车主"
            // A score of 4.50 renders as "4.5", and 5.0 renders as "5". Text that does not parse
            // as a number gives null, and the score suffix is then left out.
            val score = params.feedNumberText("score")
            presentation(
                category = "车主评价",
                title = buildString {
                    append("$customerName 提交评价")
                    if (!score.isNullOrBlank()) {
                        append(" $score/5")
                    }
                },
                subtitle = params.feedString("comment"),
                accent = FeedAccent.Amber,
            )
        }

        "org:rework-request" -> {
            val responsibleMemberName = params.feedString("responsibleMemberName")
            val remarks = params.feedString("remarks")
            // With both a name and remarks this gives "指派给 N · R", and with only a name it gives
            // "指派给 N". With no name the remarks alone are used, which may be null.
            val assignLabel = if (!responsibleMemberName.isNullOrBlank()) {
                if (remarks.isNullOrBlank()) "指派给 $responsibleMemberName" else "指派给 $responsibleMemberName · $remarks"
            } else {
                remarks
            }
            presentation(
                category = "返单",
                title = params.feedString("title") ?: "返单请求",
                subtitle = assignLabel,
                accent = FeedAccent.Red,
                previewAccent = FeedAccent.Red,
            )
        }

        else -> {
            // The fallback title is the first non-blank of "_s", title and summary, and a generic
            // notice label otherwise.
            val fallback = params.feedString("_s")
                ?: params.feedString("title")
                ?: params.feedString("summary")
                ?: "通知"
            presentation(
                category = params.feedString("category") ?: "通知",
                title = fallback,
                subtitle = params.feedString("message"),
                accent = FeedAccent.Grey,
            )
        }
    }
}

private fun presentation(
    category: String,
    title: String,
    subtitle: String?,
    accent: FeedAccent,
    previewAccent: FeedAccent? = null,
    medias: List<FeedMediaSnapshot> = emptyList(),
): FeedMessagePresentation {
    // A blank subtitle is left out of text but still stored as given. For example, title "T" with
    // subtitle "S" gives "T · S", and with a null subtitle text is just "T".
    val text = listOfNotNull(title, subtitle?.takeIf { it.isNotBlank() }).joinToString(" · ")
    return FeedMessagePresentation(
        category = category,
        title = title,
        subtitle = subtitle,
        text = text,
        accent = accent,
        previewAccent = previewAccent,
        medias = medias,
    )
}

/**
 * Maps flow-type keys to short labels used as the category prefix, with a generic order-flow label
 * for unknown or null types.
 */
internal fun taskFlowTypeLabel(value: String?): String = when (value) {
    "pre-inspection" -> "预检"
    "construction" -> "施工"
    "inspection" -> "检测"
    "completion-check" -> "交车"
    "sampling-check" -> "抽检"
    "construction-job" -> "施工任务"
    "inspection-flow" -> "检测项"
    else -> "工单流程"
}

/**
 * Any status other than started, finished or cancelled, including null, reads as an update.
 */
internal fun taskFlowStatusLabel(value: String?): String = when (value) {
    "started" -> "开始"
    "finished" -> "完成"
    "cancelled" -> "取消"
    else -> "更新"
}

/**
 * The five fixed flow types use fixed subject names and ignore flowName. The other branches prefer
 * flowName and fall back to a default.
 */
internal fun taskFlowSubjectLabel(flowType: String?, flowName: String?): String = when (flowType) {
    "pre-inspection" -> "接车预检"
    "construction" -> "全部施工项目"
    "inspection" -> "维修 / 保养检测"
    "completion-check" -> "竣工检验"
    "sampling-check" -> "完工抽检"
    "construction-job" -> flowName ?: "施工任务"
    "inspection-flow" -> flowName ?: "检测流程"
    else -> flowName ?: "工单流程"
}

/**
 * Unknown keys are returned unchanged, so new fields still show as their raw key.
 */
internal fun orderInfoFieldLabel(key: String): String = mapOf(
    "customerName" to "车主姓名",
    "customerPhone" to "车主电话",
    "customerMobile" to "客户电话",
    "licensePlateNo" to "车牌号",
    "vehicleBrandName" to "品牌",
    "vehicleName" to "车型",
    "vehicleModel" to "型号",
    "vin" to "VIN",
    "mileage" to "里程",
    "serviceSubjects" to "服务项目",
    "returnType" to "返车方式",
    "oldPartDisposalType" to "旧件处理",
    "reservationType" to "预约类型",
    "dashboardImgUrl" to "仪表盘照片",
    "preInspectionSignatureImgUrl" to "客户签名",
    "expectedDeliveryAt" to "预计交车时间",
    "estimatedFinishTime" to "预计交车时间",
    "enstedFinishedTime" to "预计交车时间",
    "remark" to "备注",
    "referrerName" to "推荐人",
    "salesId" to "销售",
    "serviceAgentId" to "服务顾问",
    "quotedAmount" to "报价",
).getOrElse(key) { key }

/**
 * Codes other than those listed, including null, fall back to the generic inspection-report label.
 */
internal fun reportTypeLabel(value: Int?): String = when (value) {
    0 -> "整体报告"
    1 -> "预检报告"
    3 -> "施工报告"
    4 -> "交车报告"
    5 -> "抽检报告"
    else -> "检测报告"
}

/**
 * Any code not listed, including null, maps to the "other method" label.
 */
internal fun shareMethodLabel(value: Int?): String = when (value) {
    1 -> "微信好友"
    2 -> "微信小程序"
    3 -> "短信链接"
    4 -> "企业微信小程序"
    5 -> "企业微信"
    else -> "其他方式"
}

internal fun shareTargetLabel(value: Int?): String = if (value == 2) "服务顾问" else "车主"

/**
 * Unlike the other lookups, this returns null for unknown codes, so callers can omit the channel.
 */
internal fun reportOpenChannelLabel(value: Int?): String? = when (value) {
    1 -> "微信模板消息"
    2 -> "小程序报告分享"
    else -> null
}

/**
 * These keys use underscores, unlike the hyphenated flow-type keys above.
 */
internal fun deliverySceneLabel(value: String?): String = when (value) {
    "completion_check" -> "竣工检验"
    "sampling_check" -> "完工抽检"
    else -> "交付检查"
}

/**
 * Checks run in order: null or JsonNull gives "空", and objects or arrays give raw JSON. Date
 * fields format non-blank strings. Integer text is then looked up in the enum table for fieldKey,
 * so fieldKey "returnType" with 2 or "2" gives "需要送车", but "1.0" gives no label. Booleans map to
 * yes or no, blank strings give "空", and numbers use their JSON form.
 */
internal fun JsonElement?.renderFeedChangedValue(fieldKey: String? = null): String {
    if (this == null || isJsonNull) return "空"
    if (!isJsonPrimitive) return toString()
    val primitive = asJsonPrimitive
    val text = primitive.asString
    if (primitive.isString && fieldKey != null && fieldKey in ORDER_INFO_DATE_TIME_FIELDS) {
        return text.takeIf { it.isNotBlank() }?.toFeedFullDateTimeText() ?: "空"
    }

    val enumLabel = text.toIntOrNull()?.let { code -> fieldKey?.let { ORDER_INFO_ENUM_LABELS[it]?.get(code) } }
    if (enumLabel != null) return enumLabel
    if (primitive.isBoolean) return if (primitive.asBoolean) "是" else "否"
    return when {
        primitive.isString -> text.ifBlank { "空" }
        else -> primitive.toString()
    }
}

/**
 * Differs from feedPrimitiveText only in turning blank strings into null.
 */
internal fun JsonObject?.feedString(name: String): String? =
    this?.get(name)?.takeIf { it.isJsonPrimitive }?.runCatching { asString }?.getOrNull()?.takeIf { it.isNotBlank() }

internal fun JsonObject?.feedPrimitiveText(name: String): String? =
    this?.get(name)?.takeIf { it.isJsonPrimitive }?.runCatching { asString }?.getOrNull()

/**
 * Text that cannot be read as an int is turned into null by runCatching instead of throwing.
 */
internal fun JsonObject?.feedInt(name: String): Int? =
    this?.get(name)?.takeIf { it.isJsonPrimitive }?.runCatching { asInt }?.getOrNull()

internal fun JsonObject?.feedBoolean(name: String): Boolean? =
    this?.get(name)?.takeIf { it.isJsonPrimitive }?.runCatching { asBoolean }?.getOrNull()

/**
 * toPlainString keeps the stripped value out of exponent form, so 10 stays "10" instead of "1E+1".
 */
internal fun JsonObject?.feedNumberText(name: String): String? =
    this?.get(name)
        ?.takeIf { it.isJsonPrimitive }
        ?.runCatching { asBigDecimal.stripTrailingZeros().toPlainString() }
        ?.getOrNull()

/**
 * Returns a fresh empty object when the key is missing or not an object, so chained reads never
 * see null.
 */
internal fun JsonObject?.feedObject(name: String): JsonObject =
    this?.get(name)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

/**
 * Skips array entries that are not objects or have no non-blank url. kind falls back to the "type"
 * field.
 */
internal fun JsonObject?.feedMedias(): List<FeedMediaSnapshot> {
    val arr = this?.get("medias")?.takeIf { it.isJsonArray }?.asJsonArray ?: return emptyList()
    return arr.mapNotNull { el ->
        val obj = el.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNull null
        val url = obj.feedString("url") ?: return@mapNotNull null
        FeedMediaSnapshot(
            url = url,
            coverUrl = obj.feedString("coverUrl"),
            kind = obj.feedString("kind") ?: obj.feedString("type"),
        )
    }
}

/**
 * Non-object changes are never treated as no-ops. An object missing both before and after compares
 * null to null and counts as a no-op.
 */
private fun JsonElement.isNoOpChange(): Boolean {
    val obj = takeIf { it.isJsonObject }?.asJsonObject ?: return false
    return obj.get("before")?.toString() == obj.get("after")?.toString()
}
