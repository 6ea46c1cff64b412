/*
 * Turns feed thread inbox items into notice-row UI models. `toFeedNoticeItemUiModel` picks one
 * builder from the thread scope or the latest message's payload type. The builders read the latest
 * message's JSON params and the thread meta, falling back to fixed labels when fields are missing.
 * The private `obj`, `string` and `int` helpers turn null, missing or wrong-typed JSON into empty
 * or null values. Every timestamp goes through one parser chain and is then formatted against the
 * device clock and time zone.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.feed.model.FeedInboxItem
import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem
import com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.toRewardFeedPayload
import com.cyterio.inspectionkit.composeUI.feed.ui.presentation.toFeedMessagePresentation
import com.cyterio.inspectionkit.composeUI.reward.ui.formatRewardMoney

import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Branch order decides ties: maintenance and lead threads match by scope or by payload type before
 * the rewards check. So a "rewards" thread whose latest payload is "org:lead-remind" gets the lead
 * builder. Any other scope, including "system" and "order", falls to the default builder.
 */
fun FeedThreadInboxItem.toFeedNoticeItemUiModel(): FeedNoticeItemUiModel {
    val snapshot = latestMessage
    return when {
        scope == "marketing-followup" -> toMarketingFollowupNoticeItem()
        scope == "maintenance-plans" || snapshot?.payloadType == "org:maintenance-plan-remind" -> toMaintenancePlanNoticeItem()
        scope == "leads" || snapshot?.payloadType == "org:lead-remind" -> toLeadNoticeItem()
        scope == "rewards" -> toAccountNoticeItem()
        else -> toDefaultNoticeItem()
    }
}

/**
 * Pinned is forced to true here, whatever the thread's own pinned flag says.
 */
private fun FeedThreadInboxItem.toMarketingFollowupNoticeItem(): FeedNoticeItemUiModel {
    val snapshot = latestMessage
    return FeedNoticeItemUiModel(
        id = id,
        title = "营销跟进",
        memberName = "客户回复与草稿审核",
        preview = snapshot?.params.marketingFollowupPreview(),
        time = latestActivityAt.toFeedRelativeTime(),
        unreadCount = unreadCount,
        muted = muted,
        pinned = true,
        avatarStyle = FeedNoticeAvatarStyle.Notice,
    )
}

/**
 * Plate and campaign are joined with " · ", then the message is added after ": ". Blank parts are
 * dropped, so plate "A1", no campaign and message "hi" give "A1: hi". A null receiver gives "".
 */
fun JsonObject?.marketingFollowupPreview(): String {
    val carPart = listOfNotNull(
        string("licensePlateNo"),
        string("campaignTitle"),
    ).joinToString(" · ")
    val messagePart = string("message").orEmpty()
    return listOf(carPart, messagePart)
        .filter { it.isNotEmpty() }
        .joinToString(": ")
}

private fun FeedThreadInboxItem.toLeadNoticeItem(): FeedNoticeItemUiModel {
    val snapshot = latestMessage
    val params = snapshot?.params
    // The plate falls back from params to meta to a placeholder, so the preview is never empty.
    val plateNo = params.string("licensePlateNo")
        ?: meta?.licensePlateNo
        ?: "待跟进商机"
    val carPart = listOfNotNull(
        plateNo,
        params.string("customerName"),
    ).joinToString(" · ")
    return FeedNoticeItemUiModel(
        id = id,
        title = "商机提醒",
        memberName = "待跟进线索",
        preview = carPart,
        customerPreview = params.string("targetServiceDate")?.let { targetDate ->
            "目标进店 $targetDate"
        },
        time = latestActivityAt.toFeedRelativeTime(),
        unreadCount = unreadCount,
        muted = muted,
        pinned = true,
        avatarStyle = FeedNoticeAvatarStyle.Notice,
    )
}

private fun FeedThreadInboxItem.toDefaultNoticeItem(): FeedNoticeItemUiModel {
    val snapshot = latestMessage
    val preview = snapshot?.toFeedMessagePresentation()
    // For "order" the title prefers a non-blank plate, then a non-blank order number, so it is
    // never blank and avatarText below always has a character.
    val title = when (scope) {
        "system" -> "系统通知"
        "rewards" -> "奖励通知"
        "order" -> meta?.licensePlateNo?.takeIf { it.isNotBlank() }
            ?: meta?.orderNo?.takeIf { it.isNotBlank() }
            ?: "工单通知"
        else -> "通知"
    }
    // For "order", the first non-null vehicle field, the customer and the creation time are
    // joined. An unparseable creation time makes `toFeedDateTimeText` return null, so that part is
    // dropped rather than shown raw.
    val memberName = when (scope) {
        "system" -> "系统消息"
        "rewards" -> meta?.memberName ?: "账户动态"
        "order" -> listOfNotNull(
            meta?.vehicleName ?: meta?.vehicleModel ?: meta?.vehicleBrandName,
            meta?.customerName,
            meta?.orderCreatedAt?.toFeedDateTimeText("建单 "),
        ).joinToString(" · ")
        else -> ""
    }
    return FeedNoticeItemUiModel(
        id = id,
        title = title,
        memberName = memberName,
        tags = meta?.tags
            ?.split(',', '，')
            ?.map { it.trim() }
            ?.filter { it.isNotBlank() }
            .orEmpty(),
        preview = preview?.preview ?: snapshot.toFeedPreviewText(),
        previewAccent = preview?.previewAccent,
        previewMedias = preview?.medias.orEmpty(),
        time = latestActivityAt.toFeedRelativeTime(),
        unreadCount = unreadCount,
        muted = muted,
        pinned = pinned,
        avatarUrl = meta?.vehicleBrandLogo,
        avatarText = title.take(1),
        avatarStyle = when (scope) {
            "rewards" -> FeedNoticeAvatarStyle.Rewards
            "system" -> FeedNoticeAvatarStyle.System
            else -> if (meta?.vehicleBrandLogo.isNullOrBlank()) FeedNoticeAvatarStyle.Notice else FeedNoticeAvatarStyle.Logo
        },
    )
}

private fun FeedThreadInboxItem.toAccountNoticeItem(): FeedNoticeItemUiModel {
    val snapshot = latestMessage
    val params = snapshot?.params
    val rewardPayload = params.toRewardFeedPayload()
    // Deposits show "+amount" and the balance. Withdrawals show the absolute amount, so an amount
    // of -50 is formatted as 50. Other types try "summary" before "_s", which is the reverse of
    // the fallback order in `toFeedPreviewText`.
    val preview = when (snapshot?.payloadType.orEmpty()) {
        "org:product-referral-reward-deposited" ->
            "推广分润 +${formatRewardMoney(rewardPayload.amount)} · 账户余额 ${formatRewardMoney(rewardPayload.balance)}"
        "org:campaign-reward-deposited" ->
            "活动奖励 +${formatRewardMoney(rewardPayload.amount)} · 账户余额 ${formatRewardMoney(rewardPayload.balance)}"
        "org:member-account-withdraw" ->
            "提现 ${formatRewardMoney(kotlin.math.abs(rewardPayload.amount))} · 账户余额 ${formatRewardMoney(rewardPayload.balance)}"
        else -> params.string("summary") ?: params.string("_s") ?: snapshot.toFeedPreviewText()
    }

    return FeedNoticeItemUiModel(
        id = id,
        title = "我的账户",
        memberName = "推广收益与提现",
        preview = preview,
        time = latestActivityAt.toFeedRelativeTime(),
        unreadCount = unreadCount,
        muted = muted,
        pinned = pinned,
        avatarText = "i",
        avatarStyle = FeedNoticeAvatarStyle.Account,
    )
}

private fun FeedThreadInboxItem.toMaintenancePlanNoticeItem(): FeedNoticeItemUiModel {
    val snapshot = latestMessage
    val params = snapshot?.params
    // `obj` returns an empty object when planDetail is missing, so the lookups below just yield
    // null and fall back.
    val planDetail = params.obj("planDetail")
    val planName = planDetail.string("customAlertSubjectName")
        ?: planDetail.string("name")
        ?: "维保计划"
    val plateNo = params.string("licensePlateNo")
        ?: meta?.licensePlateNo
        ?: "车辆"
    val nextServiceDate = planDetail.string("nextServiceDate").orEmpty()
    // The current mileage from params wins over the plan's next service mileage.
    val mileage = params.int("currentMileage") ?: planDetail.int("nextServiceMileage")
    val days = params.int("daysUntilService")
    // Customer name comes first, then vehicleName or "brand model". A brand/model pair that is all
    // blank is turned into null and left out.
    val subtitleParts = listOfNotNull(
        params.string("customerName"),
        params.string("vehicleName")
            ?: listOfNotNull(
                params.string("vehicleBrandName"),
                params.string("vehicleModel"),
            ).joinToString(" ").takeIf { it.isNotBlank() },
    )
    // 3 gives "3天后到期", 0 gives the due-today text, and -2 is negated to give "已逾期2天".
    val metricText = days?.let { value ->
        when {
            value > 0 -> "${value}天后到期"
            value == 0 -> "今天到期"
            else -> "已逾期${-value}天"
        }
    }
    return FeedNoticeItemUiModel(
        id = id,
        title = "保养提醒",
        memberName = "到期维保计划",
        preview = "$plateNo · $planName",
        customerPreview = listOfNotNull(
            nextServiceDate.takeIf { it.isNotBlank() }?.let { "下次保养 $it" },
            mileage?.let { km ->
                metricText?.let { "$km 公里: $it" } ?: "$km 公里"
            },
            *subtitleParts.toTypedArray(),
        ).joinToString(" · "),
        time = latestActivityAt.toFeedRelativeTime(),
        unreadCount = unreadCount,
        muted = muted,
        pinned = pinned,
        avatarStyle = FeedNoticeAvatarStyle.Maintenance,
    )
}

/**
 * A null item gives "". Unknown payload types try "_s", then "summary", then a generic label.
 */
private fun FeedInboxItem?.toFeedPreviewText(): String {
    if (this == null) return ""
    return when (payloadType) {
        "org:global-message" -> {
            params.string("title") ?: params.string("message") ?: "广播通知"
        }

        "org:new-order" -> "新建工单"
        "org:task-status-update" -> "工单状态已更新"
        "org:task-assigned" -> {
            // Falls back from the params name to the author's name, then to a placeholder.
            val technician = params.string("technicianName") ?: (author.name ?: "有人")
            val task = params.string("taskName")
            if (task.isNullOrBlank()) "$technician 接到任务" else "$technician 接到任务「${task}」"
        }

        "org:task-flow-status-update" -> "任务流程状态已更新"
        "org:customer-viewed-report" -> {
            val customer = params.string("customerName") ?: "车主"
            // Only reportType 1, 3, 4 and 5 get their own labels. Any other value, or a missing
            // one, uses the generic report label.
            val report = when (params.int("reportType")) {
                1 -> "预检报告"
                3 -> "施工报告"
                4 -> "交车报告"
                5 -> "抽检报告"
                else -> "检测报告"
            }
            "$customer 查看了$report"
        }

        "org:report-shared" -> {
            val sender = params.string("sharedByName") ?: (author.name ?: "有人")
            // Only shareTarget 2 selects the advisor label. Any other value, or a missing one,
            // selects the owner label.
            val target = if (params.int("shareTarget") == 2) "服务顾问" else "车主"
            val report = when (params.int("reportType")) {
                1 -> "预检报告"
                3 -> "施工报告"
                4 -> "交车报告"
                5 -> "抽检报告"
                else -> "检测报告"
            }
            "$sender 分享了$report给$target"
        }

        "org:rework-request" -> {
            params.string("title") ?: "返工请求"
        }

        "org:customer-comment-posted" -> {
            val customer = params.string("customerName") ?: "车主"
            "$customer 提交了服务评价"
        }

        "org:product-referral-reward-deposited" -> "推荐奖励已到账"
        "org:campaign-reward-deposited" -> "活动奖励已到账"
        "org:lead-remind" -> "商机跟进提醒"
        "org:marketing-followup" -> params.marketingFollowupPreview()
        "org:maintenance-plan-settings-changed" -> "维保提醒设置已更新"
        "org:system-alert" -> {
            params.string("title") ?: params.string("message") ?: "系统通知"
        }

        "org:member-account-withdraw" -> "账户提现通知"
        "org:maintenance-plan-updated" -> "维保计划已更新"
        else -> params.string("_s") ?: params.string("summary") ?: "通知"
    }
}


private fun JsonObject?.obj(name: String): JsonObject {
    // Never returns null: a missing or non-object value becomes a fresh empty object.
    return this?.get(name)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
}

private fun JsonObject?.string(name: String): String? {
    // Only primitives are read, so a number 123 becomes "123". A blank value becomes null, which
    // lets the callers' ?: fallbacks treat "" as missing.
    val value = this?.get(name)?.takeIf { it.isJsonPrimitive } ?: return null
    return runCatching { value.asString }.getOrNull()?.takeIf { it.isNotBlank() }
}

private fun JsonObject?.int(name: String): Int? {
    val value = this?.get(name)?.takeIf { it.isJsonPrimitive } ?: return null
    // A numeric string such as "12" parses to 12. A non-numeric string throws inside `runCatching`
    // and yields null.
    return runCatching { value.asInt }.getOrNull()
}

private fun String.toFeedRelativeTime(): String {
    // If the text can't be parsed it is shown roughly as-is: "T" is replaced by a space and
    // everything from the first "." on is cut off.
    val time = toFeedLocalDateTimeOrNull() ?: return replace("T", " ").substringBefore(".")
    val date = time.toLocalDate()
    val today = LocalDate.now()
    // Minutes are counted up to the device's current time. Future times give negative minutes,
    // skip the first branch and fall through to the date checks.
    val minutes = Duration.between(time, LocalDateTime.now()).toMinutes()
    return when {
        // The minutes branch comes before the date checks. So something 30 minutes ago, but before
        // midnight, still reads "30分钟前" and not "昨天".
        minutes in 0..<60 -> if (minutes <= 0) "刚刚" else "${minutes}分钟前"
        date == today -> time.format(FEED_TIME_FORMATTER)
        date == today.minusDays(1) -> "昨天"
        date.year == today.year -> time.format(FEED_DATE_FORMATTER)
        else -> time.format(FEED_YEAR_DATE_FORMATTER)
    }
}

private fun String.toFeedDateTimeText(prefix: String = ""): String? {
    val time = toFeedLocalDateTimeOrNull() ?: return null
    // Returns null instead of raw text, so callers can drop the part with `listOfNotNull`.
    return prefix + time.format(FEED_SHORT_DATE_TIME_FORMATTER)
}

// Tries offset and zoned timestamps first, then the known local patterns, ISO local time and a bare date.
private fun String.toFeedLocalDateTimeOrNull(): LocalDateTime? {
    val raw = trim()
    if (raw.isBlank()) return null
    // Only the first space becomes "T", so "date time+offset" text fits the ISO offset and zoned
    // parsers. The pattern formatters below still get the raw text with its space.
    val normalized = raw.replaceFirst(' ', 'T')
    return runCatching {
        // Offset and zoned times are moved to the device zone before the zone is dropped. Plain
        // local times keep their wall-clock value.
        OffsetDateTime.parse(normalized)
            .atZoneSameInstant(ZoneId.systemDefault())
            .toLocalDateTime()
    }.getOrNull()
        ?: runCatching {
            ZonedDateTime.parse(normalized)
                .withZoneSameInstant(ZoneId.systemDefault())
                .toLocalDateTime()
        }.getOrNull()
        ?: FEED_LOCAL_DATE_TIME_FORMATTERS.firstNotNullOfOrNull { formatter ->
            runCatching { LocalDateTime.parse(raw, formatter) }.getOrNull()
        }
        ?: runCatching { LocalDateTime.parse(normalized) }.getOrNull()
        ?: runCatching { LocalDate.parse(raw).atStartOfDay() }.getOrNull()
}

private val FEED_TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm")
private val FEED_DATE_FORMATTER = DateTimeFormatter.ofPattern("M月d日")
private val FEED_YEAR_DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy年M月d日")
private val FEED_SHORT_DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("M/d HH:mm")
/**
 * Each pattern has to match the whole string. So text with milliseconds matches only the first
 * pattern, and text without seconds matches only the last.
 */
private val FEED_LOCAL_DATE_TIME_FORMATTERS = listOf(
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"),
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
)
