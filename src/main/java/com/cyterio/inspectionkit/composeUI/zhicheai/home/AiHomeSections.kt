/*
 * Builds the AI home screen's parts: date helpers that turn trial-end strings into a countdown or
 * a dated label, and composables for section headers with trial badges, a credits pill, a
 * two-column workshop tool grid and an upgrade card. Entitlements from the StoreEntitlements
 * repository flow into rememberEntitledAiHomeTools and rememberAiWorkshopTools, which filter tools
 * by feature access and attach trial-end strings. Those strings reach AiSectionHeader, whose
 * AiTrialChip runs them through trialCountdown and formatTrialEnd. parseIso is the single parser
 * behind earliestTrialEnd, trialCountdown and formatTrialEnd, so changing the formats it accepts
 * changes all three.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.home

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiTool
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.composeUI.zhicheai.prilevioAiTools
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.entitlements.StoreEntitlements
import com.cyterio.inspectionkit.entitlements.storeFeatureAccessOf
import com.cyterio.inspectionkit.model.StoreFeature

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** 首页头部渐变（`#3B8DF0 → primary → #1456B0`）。 */
internal val AiHeroGradient: List<Color> = listOf(Color(0xFF3B8DF0), PrilevioAiColors.primary, Color(0xFF1456B0))

/**
 * Wraps shadow with clip = false and derives both shadow colors from one base color: the spot
 * shadow gets twice the level's alpha, so a level alpha of 0.05 gives 0.05 ambient and 0.10 spot.
 */
internal fun Modifier.aiElevation(
    level: AiElevation,
    shape: Shape,
    color: Color = PrilevioAiColors.foreground,
): Modifier =
    shadow(
        elevation = level.elevation,
        shape = shape,
        clip = false,
        ambientColor = color.copy(alpha = level.alpha),
        spotColor = color.copy(alpha = level.alpha * 2f),
    )

/**
 * Never throws: each attempt is wrapped in runCatching, and the function returns the first
 * successful parse, or null when no pattern matches. The zone rewrite exists because the
 * SimpleDateFormat Z letter accepts the "+0800" form but not "+08:00" or a bare "Z".
 */
private fun parseIso(value: String): Date? {
    // 统一时区写法（Z → +0000，+08:00 → +0800）后依次尝试各格式
    val s =
        value.trim()
            .replace(Regex("Z$"), "+0000")
            .replace(Regex("([+-]\\d{2}):(\\d{2})$"), "$1$2")
    // Longer patterns must come first, because SimpleDateFormat.parse stops once its pattern is
    // satisfied and ignores trailing text. With "yyyy-MM-dd" first, a full timestamp would parse
    // as that day's midnight and lose its time.
    val patterns = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
        "yyyy-MM-dd'T'HH:mm:ssZ",
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd",
    )
    for (p in patterns) {
        val sdf = SimpleDateFormat(p, Locale.US)
        // Zone-less patterns are read in the device's default time zone, so a date-only value
        // means local midnight of that day.
        if (!p.endsWith("Z")) sdf.timeZone = TimeZone.getDefault()
        // A pattern that does not match throws ParseException; it is swallowed here so the loop
        // moves on to the next pattern.
        runCatching { sdf.parse(s) }.getOrNull()?.let { return it }
    }
    return null
}

/**
 * 多个试用期中取**最早到期**的那个。
 * 解析不了的当最不紧急。
 */
fun earliestTrialEnd(ends: List<String?>): String? =
    ends.filterNotNull().minByOrNull { parseIso(it)?.time ?: Long.MAX_VALUE }

/**
 * Truncates to local midnight in the default time zone, so trialCountdown compares calendar days
 * rather than elapsed hours.
 */
private fun startOfDay(time: Long): Calendar =
    Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

/**
 * 到期提醒档位。解析失败或 >7 天返回 Far（不提醒）；0-7 天（已过期按 0 天算）返回 Near
 * （`urgent=true` 为 0-3 天，着急；`urgent=false` 为 4-7 天）。
 */
fun trialCountdown(trialEndsAt: String, now: Long = System.currentTimeMillis()): TrialCountdown {
    // An unparseable date yields Far, and the chip then falls back to formatTrialEnd, which also
    // fails to parse and shows the bare "试用中".
    val end = parseIso(trialEndsAt) ?: return TrialCountdown.Far
    // Subtracts two local midnights and divides by one day in milliseconds. For example, an end at
    // 09:00 tomorrow checked at 23:00 today gives 1, not 0. A past end gives a negative count,
    // which is clamped to 0.
    val days = ((startOfDay(end.time).timeInMillis - startOfDay(now).timeInMillis) / 86_400_000)
        .toInt().coerceAtLeast(0)
    // For example, 3 days is urgent, 5 days is Near but not urgent, and 8 days is Far.
    if (days > 7) return TrialCountdown.Far
    return TrialCountdown.Near(urgent = days <= 3, daysLeft = days)
}

/**
 * Leaves out the year only when the end falls in the device's current calendar year; an end in any
 * other year prints with its year.
 */
fun formatTrialEnd(trialEndsAt: String): String {
    val date = parseIso(trialEndsAt) ?: return "试用中"
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    val endYear = Calendar.getInstance().apply { time = date }.get(Calendar.YEAR)
    val sdf =
        if (currentYear == endYear) SimpleDateFormat("M月d日", Locale.CHINA)
        else SimpleDateFormat("yyyy年M月d日", Locale.CHINA)
    return "试用至 ${sdf.format(date)}"
}

// region 区段标题 + 试用徽章 ------------------------

/** 试用到期徽章：7 天内显示剩余天数，否则显示到期日期。 */
@Composable
fun AiTrialChip(trialEndsAt: String) {
    // The countdown is computed against the current time on each recomposition and is not
    // remembered, so the label only changes when the chip recomposes.
    val countdown = trialCountdown(trialEndsAt)
    // 配色：0-3 天红色（destructive + 红底）；4-7 天橙色；其余主色。
    val (fg, bg) = when {
        // If this branch fails, countdown is smart-cast to Near, which lets the next branch read
        // urgent.
        countdown !is TrialCountdown.Near -> PrilevioAiColors.primary to tint(PrilevioAiColors.primary, 0.1f)
        countdown.urgent -> PrilevioAiColors.destructive to tint(PrilevioAiColors.red, 0.12f)
        else -> Color(0xFFB45309) to tint(PrilevioAiColors.amber, 0.16f)
    }
    // A Near result with 0 days covers both a trial ending today and one already expired, because
    // trialCountdown clamps negative days to 0.
    val text = when (countdown) {
        is TrialCountdown.Near -> if (countdown.daysLeft == 0) "今天到期" else "${countdown.daysLeft} 天后到期"
        else -> formatTrialEnd(trialEndsAt)
    }
    // The 999.dp corner radius rounds the padded text into a pill at any width.
    Text(
        text,
        modifier = Modifier.clip(RoundedCornerShape(999.dp)).background(bg)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = fg,
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium,
    )
}

/** 区段标题 + 尾部试用徽章。`trialEndsAt` 为 null 时不显示徽章。 */
@Composable
fun AiSectionHeader(title: String, trialEndsAt: String?) {
    Row(
        Modifier.padding(top = 22.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, color = PrilevioAiColors.foreground, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        if (trialEndsAt != null) {
            AiTrialChip(trialEndsAt)
        }
    }
}

// endregion

// region 试用积分条 -----------------------------------------------

/** “试用中 · 剩余积分：N”提示条；无积分时只显“试用中”。`dark` 为 true 时用主色文字。 */
@Composable
fun AiTrialPill(trial: AiTrialCredits, dark: Boolean) {
    // A null credits value gives an empty suffix through orEmpty. Any non-null value is printed as
    // it is.
    val suffix = trial.credits?.let { " · 剩余积分：$it" }.orEmpty()
    val label = "试用中$suffix"
    val fg = if (dark) PrilevioAiColors.primary else PrilevioAiColors.primaryForeground
    val bg = if (dark) tint(PrilevioAiColors.primary, 0.1f) else tint(Color.White, 0.18f)
    // alpha sits before clip and background, so it fades the whole pill, text and fill together.
    // maxLines 1 with ellipsis keeps a long credits value on a single line.
    Text(
        label,
        modifier = Modifier.padding(top = 2.dp).alpha(0.75f).clip(RoundedCornerShape(999.dp))
            .background(bg).padding(horizontal = 8.dp, vertical = 1.dp),
        color = fg,
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

// endregion

/** 工具对应的权益能力；无需权益的工具返回 null。 */
private fun toolFeature(tool: PrilevioAiTool): StoreFeature? =
    when (tool.feature) {
        "coaching" -> StoreFeature.Coaching
        "posters" -> StoreFeature.PosterStudio
        "apdm" -> StoreFeature.Apdm
        else -> null
    }

/**
 * 按 entitlements 过滤首页工具：无对应能力的工具保留；有对应能力的仅在开启时保留，
 * 并带上该能力的试用到期时间。
 */
@Composable
fun rememberEntitledAiHomeTools(): List<EntitledAiHomeTool> {
    val entitlements by StoreEntitlements.repository.entitlements.collectAsState()
    // Recomputes only when the entitlements flow emits a new value. Tool order follows
    // prilevioAiTools.
    return remember(entitlements) {
        // mapNotNull drops tools whose feature is disabled. A tool with no mapped feature is
        // always kept, with a null trial date, so it gets no badge.
        prilevioAiTools.mapNotNull { tool ->
            val feature = toolFeature(tool)
            if (feature == null) {
                EntitledAiHomeTool(tool, trialEndsAt = null)
            } else {
                // Access is looked up per tool, so two tools mapped to the same feature share the
                // same enabled flag and trial date.
                val access = storeFeatureAccessOf(entitlements, feature)
                if (!access.enabled) null else EntitledAiHomeTool(tool, access.trialEndsAt)
            }
        }
    }
}

/** 工坊工具及其对应的权益能力。 */
private val WorkshopTools: List<Pair<AiWorkshopTool, StoreFeature>> by lazy {
    // Built once, on first access: one tool per AiWorkshopToolKind entry, in declaration order,
    // paired with that kind's feature.
    AiWorkshopToolKind.entries.map { kind -> AiWorkshopTool(kind) to kind.feature }
}

/**
 * AI 工坊：`active` 时返回对应能力已开启的工具（`showFinished` 为 false 时去掉 Finished），
 * 附带其中最早的试用到期时间；未激活或无可用工具时返回 null。
 */
@Composable
fun rememberAiWorkshopTools(active: Boolean, showFinished: Boolean): AiWorkshopTools? {
    val entitlements by StoreEntitlements.repository.entitlements.collectAsState()
    // The keys include active and showFinished as well as entitlements, so toggling either flag
    // recomputes the result even when the flow has not emitted.
    return remember(entitlements, active, showFinished) {
        if (!active) {
            null
        } else {
            // A tool stays only if its feature is enabled, and the Finished kind also needs
            // showFinished. For example, with every feature enabled and showFinished false, all
            // kinds except Finished remain.
            val visible = WorkshopTools.filter { (tool, feature) ->
                storeFeatureAccessOf(entitlements, feature).enabled &&
                    (tool.kind != AiWorkshopToolKind.Finished || showFinished)
            }
            // An empty result is reported as null, the same as an inactive workshop, so callers
            // cannot tell the two cases apart.
            if (visible.isEmpty()) {
                null
            } else {
                // Access is queried a second time to collect trial dates. earliestTrialEnd skips
                // null dates and ranks unparseable ones last, so the badge shows the first trial
                // to expire.
                AiWorkshopTools(
                    tools = visible.map { it.first },
                    trialEndsAt = earliestTrialEnd(visible.map { (_, feature) ->
                        storeFeatureAccessOf(entitlements, feature).trialEndsAt
                    }),
                )
            }
        }
    }
}

// region AI 工坊工具 section ------------------------------------------

/**
 * “您的门店增长引擎”区段：标题 + 每行两张的工具卡片，点击时回调该工具的 kind。
 * 可用工具由 [rememberAiWorkshopTools] 算出。
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AiWorkshopToolsSection(workshop: AiWorkshopTools, onPress: (AiWorkshopToolKind) -> Unit) {
    Column {
        // The header takes the earliest trial end across all visible tools, so one chip stands for
        // every card.
        AiSectionHeader("您的门店增长引擎", workshop.trialEndsAt)
        // maxItemsInEachRow = 2 combined with weight(1f) on each card splits a row evenly. With an
        // odd number of tools, the last card sits alone and fills the full row width.
        FlowRow(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            maxItemsInEachRow = 2,
        ) {
            for (tool in workshop.tools) {
                // The same shape is passed to the shadow, the clip and the border, so all three
                // outlines line up.
                val shape = RoundedCornerShape(14.dp)
                // Modifier order matters here. The shadow comes before clip so it is not cut off,
                // clip comes before background so the fill is rounded, and padding comes last so
                // the click ripple covers the whole card.
                Column(
                    Modifier.weight(1f).aiElevation(AiElevation.Card, shape)
                        .clip(shape).background(PrilevioAiColors.card)
                        .border(1.dp, PrilevioAiColors.border, shape)
                        .semantics { contentDescription = tool.title }
                        .clickable(onClick = { onPress(tool.kind) })
                        .padding(12.dp),
                ) {
                    Box(
                        Modifier.size(32.dp).clip(CircleShape).background(tint(tool.color, 0.15f)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The icon has no description because the card's semantics already carry
                        // the tool title.
                        Icon(tool.icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = tool.color)
                    }
                    Text(tool.title, modifier = Modifier.padding(top = 12.dp), color = PrilevioAiColors.foreground, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

// endregion

// region 升级引导卡 ------------------------------------------

internal fun aiUpgradeFrom(line: String?): AiUpgradeFrom? =
    when (line) {
        "workshop" -> AiUpgradeFrom.Workshop
        "ai" -> AiUpgradeFrom.Ai
        else -> null
    }

/**
 * 品牌色升级推广卡：品牌色底 + `white/0.10` 装饰圆 + 白底「立即咨询」按钮。
 * 标题和说明按来源区分；`busy` 时按钮显示转圈并禁用点击。
 */
@Composable
fun AiUpgradeCard(from: AiUpgradeFrom, busy: Boolean, onPress: () -> Unit) {
    // The when has no else branch, so it must cover every AiUpgradeFrom value; adding a value will
    // not compile until a text pair is added here.
    val (headline, description) = when (from) {
        AiUpgradeFrom.Ai -> "升级知车全功能版" to "让门店运营更高效：增加营收、降低运营成本，并更深入地了解门店经营状况。"
        AiUpgradeFrom.Workshop -> "升级知车全功能版，解锁全部 AI 能力" to "私域营销、销售对练、经营分析、朋友圈海报一次开通：让 AI 帮门店拉新留客、提升成交，把经营数据变成决策。"
    }
    // The clip on this outer box confines the decorative circle below it. That circle is offset
    // 48dp past the top-right corner, so only part of the 144dp circle shows.
    Box(Modifier.padding(top = 22.dp).fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(PrilevioAiColors.primary)) {
        Box(Modifier.align(Alignment.TopEnd).offset(x = 48.dp, y = (-48).dp).size(144.dp).clip(CircleShape).background(tint(Color.White, 0.1f)))
        Column(Modifier.padding(20.dp)) {
            Box(Modifier.size(36.dp).clip(RoundedCornerShape(10.dp)).background(tint(Color.White, 0.15f)), contentAlignment = Alignment.Center) {
                Icon(PrilevioAiIcons.sparkles, contentDescription = null, modifier = Modifier.size(18.dp), tint = PrilevioAiColors.primaryForeground)
            }
            Text(headline, modifier = Modifier.padding(top = 12.dp), color = PrilevioAiColors.primaryForeground, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(description, modifier = Modifier.padding(top = 6.dp), color = tint(Color.White, 0.8f), fontSize = 14.sp, lineHeight = 21.sp)
            // The semantics label matches the visible text, so screen readers still announce the
            // button while the spinner replaces that text.
            Row(
                Modifier.padding(top = 16.dp).fillMaxWidth().height(44.dp).clip(RoundedCornerShape(12.dp)).background(Color.White)
                    .semantics { contentDescription = "立即咨询" }
                    // busy 时禁用点击，防止重复触发
                    .clickable(enabled = !busy, onClick = onPress),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The spinner replaces both the text and the arrow. The centered 8dp spacing keeps
                // either content centered horizontally in the bar.
                if (busy) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), color = PrilevioAiColors.primary, strokeWidth = 2.dp)
                } else {
                    Text("立即咨询", color = PrilevioAiColors.primary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Icon(PrilevioAiIcons.arrowRight, contentDescription = null, modifier = Modifier.size(16.dp), tint = PrilevioAiColors.primary)
                }
            }
        }
    }
}

// endregion
