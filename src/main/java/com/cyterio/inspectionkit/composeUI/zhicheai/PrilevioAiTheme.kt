/*
 * Provides the AI assistant's palette composition local, alpha helpers and the fixed list of home
 * tools. It also provides lookups that map a bundle id, a stored session's bundle id or a feature
 * key to one of those tools. The tool list is built on first read and reused after that. Each
 * lookup scans the list in order and returns the first entry of kind Chat that matches. The
 * session lookup applies one extra rule before falling back to the bundle lookup.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

/** 当前生效的色板。 */
val LocalPrilevioAiColors = staticCompositionLocalOf { PrilevioAiColors }

/**
 * Replaces alpha rather than scaling it: a color already at 0.2f alpha, tinted with 0.5f, ends at
 * 0.5f, not 0.1f. The red, green and blue channels are unchanged.
 */
fun Color.tint(alpha: Float): Color = copy(alpha = alpha)

/** [color] with its alpha set to [alpha]; the same as `color.tint(alpha)`. */
@JvmName("tintOf")
fun tint(color: Color, alpha: Float): Color = color.tint(alpha)

/** 首页工具列表：三个对话工具和一个独立页面工具。 */
val prilevioAiTools: List<PrilevioAiTool> by lazy {
  // The lookups below scan these entries in this order. If a bundleId or feature key appeared on
  // two Chat entries, it would only ever resolve to the first one. The poster entry has kind Page,
  // so the bundle and feature lookups never return it; for example,
  // prilevioAiToolForBundle("posters") gives null. Its blank welcome texts and empty starters are
  // therefore never reached through those lookups. Tool keys also differ between the two lookups:
  // the coaching entry matches bundle id "coaching" but feature key "sales_coaching".
  listOf(
    PrilevioAiTool(
      bundleId = "apdm",
      title = "私域营销",
      subtitle = "精准触达老客户",
      color = PrilevioAiColors.blue,
      icon = PrilevioAiIcons.users,
      feature = "apdm",
      welcomeEmphasis = "想要开始一个什么样的营销活动？",
      welcomeText = "告诉我想联系哪些客户、给什么优惠，我来拟文案和活动，确认后再发送。",
      composerPlaceholder = "说说想联系哪些客户，或想改哪里…",
      starters = listOf(
        PrilevioAiStarter(
          "给半年没到店的客户发一张保养优惠券",
          PrilevioAiIcons.ticket,
          PrilevioAiColors.blue,
        ),
        PrilevioAiStarter(
          "提醒两周内保养到期的客户预约",
          PrilevioAiIcons.calendarDays,
          PrilevioAiColors.green,
        ),
        PrilevioAiStarter(
          "上传客户表格，给他们发一条问候",
          PrilevioAiIcons.upload,
          PrilevioAiColors.violet,
        ),
      ),
    ),
    PrilevioAiTool(
      bundleId = "coaching",
      title = "销售对练",
      subtitle = "话术训练与情景演练",
      color = PrilevioAiColors.green,
      icon = PrilevioAiIcons.messagesSquare,
      feature = "sales_coaching",
      welcomeEmphasis = "想练习哪个销售场景？",
      welcomeText = "描述一个销售场景，我扮演客户陪你练习，结束后给出点评。",
      composerPlaceholder = "说一个想练的销售场景…",
      starters = listOf(
        PrilevioAiStarter(
          "客户嫌刹车保养太贵，我该怎么回应",
          PrilevioAiIcons.handCoins,
          PrilevioAiColors.amber,
        ),
        PrilevioAiStarter(
          "练习向老客户推荐年度保养套餐",
          PrilevioAiIcons.badgePercent,
          PrilevioAiColors.blue,
        ),
        PrilevioAiStarter(
          "客户只想做最便宜的方案，怎么引导",
          PrilevioAiIcons.messagesSquare,
          PrilevioAiColors.green,
        ),
      ),
    ),
    PrilevioAiTool(
      bundleId = "bi",
      title = "经营分析",
      subtitle = "数据洞察与报表",
      color = PrilevioAiColors.amber,
      icon = PrilevioAiIcons.chartColumn,
      feature = "workshop",
      welcomeEmphasis = "想了解门店的哪些数据？",
      welcomeText = "问我门店的营收、工单和客户数据，我会用图表回答。",
      composerPlaceholder = "想看哪项数据，直接问…",
      starters = listOf(
        PrilevioAiStarter("本周工单营收是多少", PrilevioAiIcons.receipt, PrilevioAiColors.blue),
        PrilevioAiStarter(
          "上个月哪些服务项目最赚钱",
          PrilevioAiIcons.trendingUp,
          PrilevioAiColors.green,
        ),
        PrilevioAiStarter(
          "最近一个月的到店客户趋势",
          PrilevioAiIcons.chartLine,
          PrilevioAiColors.violet,
        ),
      ),
    ),
    // 海报工具是独立页面，没有首页文案和开场建议。
    PrilevioAiTool(
      bundleId = "posters",
      title = "朋友圈海报",
      subtitle = "社交海报设计",
      color = PrilevioAiColors.violet,
      icon = PrilevioAiIcons.imagePlus,
      feature = null,
      welcomeEmphasis = "",
      welcomeText = "",
      composerPlaceholder = "",
      starters = emptyList(),
      kind = PrilevioAiToolKind.Page,
    ),
  )
}

/** 按 bundleId 查找对话类工具，找不到时返回 null。 */
fun prilevioAiToolForBundle(bundleId: String?): PrilevioAiTool? =
  prilevioAiTools.firstOrNull { it.kind == PrilevioAiToolKind.Chat && it.bundleId == bundleId }

/** 已存会话归属映射：'workshop' 会话不对应任何首页工具。 */
fun prilevioAiToolForSession(bundleId: String?): PrilevioAiTool? =
  if (bundleId == "workshop") null else prilevioAiToolForBundle(bundleId)

/**
 * Feature keys differ from bundle ids. For example, "workshop" here returns the "bi" tool, while
 * prilevioAiToolForSession("workshop") returns null. Page tools are skipped, so null never matches
 * "posters".
 */
fun prilevioAiToolForFeature(feature: String?): PrilevioAiTool? =
  prilevioAiTools.firstOrNull { it.kind == PrilevioAiToolKind.Chat && it.feature == feature }
