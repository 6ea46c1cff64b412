/*
 * Renders the basic fields of a campaign draft; every edit passes a new copy of the draft to
 * onChange rather than changing it in place, and kind and mode also lock when identityFrozen is
 * set.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDefinitionDto
import com.cyterio.inspectionkit.apdm.ui.components.ReviewChoice
import com.cyterio.inspectionkit.apdm.ui.components.ReviewField

@Composable
fun WizardBasics(
    draft: ApdmCampaignDefinitionDto,
    disabled: Boolean,
    onChange: (ApdmCampaignDefinitionDto) -> Unit,
    identityFrozen: Boolean,
) {
    // The title ignores identityFrozen, so only disabled blocks it.
    ReviewField("活动名称", draft.title, { onChange(draft.copy(title = it)) }, disabled = disabled)
    ReviewChoice("活动类型（更改并保存后重置人群规则与提醒策略）", draft.kind, WizardKindOptions, { onChange(draft.copy(kind = it)) }, disabled = disabled || identityFrozen)
    ReviewChoice("活动模式", draft.mode, WizardModeOptions, { onChange(draft.copy(mode = it)) }, disabled = disabled || identityFrozen)
}

/**
 * Each entry pairs a code with its label, such as "win_back" with 唤回客户.
 */
val WizardKindOptions = listOf("win_back" to "唤回客户", "maintenance_due" to "保养提醒", "promotion" to "优惠活动", "greeting" to "节日问候")

val WizardModeOptions = listOf("one_shot" to "一次性", "ongoing" to "持续进行")
