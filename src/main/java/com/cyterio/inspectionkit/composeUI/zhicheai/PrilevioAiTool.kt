package com.cyterio.inspectionkit.composeUI.zhicheai

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Describes one AI tool entry. Only kind has a default, so every other field must be supplied;
 * feature is null for a tool that no feature gates.
 */
data class PrilevioAiTool(
    val feature: String?,
    val title: String,
    val subtitle: String,
    /** 工具的主题色 */
    val color: Color,
    val icon: ImageVector,
    /** 预制消息 bundleId，可为 null */
    val bundleId: String?,
    /** 引导标题 */
    val welcomeEmphasis: String,
    /** 引导介绍 */
    val welcomeText: String,
    val composerPlaceholder: String,
    val starters: List<PrilevioAiStarter>,
    /** 入口形态，默认为 [PrilevioAiToolKind.Chat] */
    val kind: PrilevioAiToolKind = PrilevioAiToolKind.Chat,
)
