/*
 * Defines the fence labels that the markdown parser treats as widgets and groups them into sets.
 * custom is the parser's default whitelist. nullOnBadJson marks labels that still become a
 * component, with a null payload, when their JSON is invalid. workshop holds the labels the parser
 * drops for unclosed fences outside streaming.
 */
package com.cyterio.inspectionkit.composeUI.message.markdown

import com.cyterio.inspectionkit.bi.BiFeatureFlag

object AiWidgetTypes {
    const val AiBundleHandoff = "ai_bundle_handoff"
    const val CoachingSetupCard = "coaching_setup_card"
    const val ApdmCampaignPreview = "apdm_campaign_preview"
    const val ApdmImportMapping = "apdm_import_mapping"
    const val ApdmCouponChoice = "apdm_coupon_choice"
    const val ApdmCouponCampaign = "apdm_coupon_campaign"
    const val ApdmPlanStep = "apdm_plan_step"
    const val ApdmPlanCard = "apdm_plan_card"
    const val ApdmPlanProgress = "apdm_plan_progress"
    const val ApdmPlanSettled = "apdm_plan_settled"
    const val ApdmCampaignControl = "apdm_campaign_control"
    const val BiVisualization = "bi_visualization"
    const val BiDashboardChoice = "bi_dashboard_choice"
    const val BiDashboardChanges = "bi_dashboard_changes"
    const val BiUpload = "bi_upload"
    const val BiInsightProposals = "bi_insight_proposals"
    const val BiDatasetChoice = "bi_dataset_choice"
    const val SuggestedQuestions = "suggested_questions"

    /**
     * linkedSetOf keeps insertion order. Some labels appear only as literals here, with no
     * constant.
     */
    val custom: Set<String> = linkedSetOf(
        AiBundleHandoff,
        CoachingSetupCard,
        ApdmCampaignPreview,
        ApdmImportMapping,
        ApdmCouponChoice,
        ApdmCouponCampaign,
        ApdmPlanStep,
        ApdmPlanCard,
        ApdmPlanProgress,
        ApdmPlanSettled,
        ApdmCampaignControl,
        BiVisualization,
        BiDashboardChoice,
        BiDashboardChanges,
        BiUpload,
        BiInsightProposals,
        BiDatasetChoice,
        "order_card",
        "vehicle_card",
        "workflow_progress",
        "technician_workload",
        SuggestedQuestions,
        "client_action",
        "chart",
        "gauge",
        "report_link",
        "facade",
        "milestone",
    )

    /**
     * Every entry is also in custom. Whitelisted labels outside this set, such as
     * ApdmCampaignControl, fall back to a Code block on bad JSON.
     */
    val nullOnBadJson: Set<String> = linkedSetOf(
        AiBundleHandoff,
        CoachingSetupCard,
        ApdmCampaignPreview,
        ApdmImportMapping,
        ApdmCouponChoice,
        ApdmCouponCampaign,
        ApdmPlanStep,
        ApdmPlanCard,
        ApdmPlanProgress,
        ApdmPlanSettled,
        BiVisualization,
        BiDashboardChoice,
        BiDashboardChanges,
        BiUpload,
        BiInsightProposals,
        BiDatasetChoice,
    )

    val bi: Set<String> = linkedSetOf(BiVisualization, BiDashboardChoice, BiDashboardChanges, BiUpload, BiInsightProposals, BiDatasetChoice)

    /**
     * A getter re-reads BiFeatureFlag.declareBi on each access. When the flag is true this is
     * empty; otherwise it is every bi label.
     */
    val disabled: Set<String>
        get() = if (BiFeatureFlag.declareBi) emptySet() else bi

    /**
     * Built from every AiComponentType entry except Unknown. Entries sharing a fenceLabel collapse
     * into one.
     */
    val workshop: Set<String> = AiComponentType.entries
        .filter { it != AiComponentType.Unknown }
        .map { it.fenceLabel }
        .toSet()
}
