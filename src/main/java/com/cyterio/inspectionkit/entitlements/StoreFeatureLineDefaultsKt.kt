/*
 * Decides whether AI credit balances apply to a product line and collects the trial end dates of
 * the AI credit features. currentProductLine supplies the default line to showsAiCreditBalance,
 * which gates aiTrialEndsAt before any rows are read.
 */
@file:JvmName("StoreFeatureLineDefaultsKt")

package com.cyterio.inspectionkit.entitlements

import com.cyterio.inspectionkit.composeUI.zhicheai.home.earliestTrialEnd
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.StoreEntitlement
import com.cyterio.inspectionkit.model.StoreFeature

/** 按 AI 额度点计费的 StoreFeature 集合。 */
val kAiCreditFeatures: List<StoreFeature> = listOf(
    StoreFeature.ChatBot,
    StoreFeature.Apdm,
    StoreFeature.MomentPoster,
    StoreFeature.PosterStudio,
    StoreFeature.Bi,
    StoreFeature.AiAssistant,
    StoreFeature.Coaching,
    StoreFeature.VoiceInput,
    StoreFeature.VoiceSynthesis,
)

/** 当前门店的版本线；无门店或读取出错时返 null。 */
fun currentProductLine(): String? = runCatching { Store.store?.editionProductLine }.getOrNull()

/** 是否显示 AI 额度点余额：版本线缺位（null）或工作台版（[StoreProductLine.Workshop]）时显示。 */
fun showsAiCreditBalance(line: String? = currentProductLine()): Boolean =
    line == null || line == StoreProductLine.Workshop

/** AI 能力试用到期 roll-up：[kAiCreditFeatures] 中最早到期的 trialEndsAt；
 *  不显示余额的版本线返 null。 */
fun aiTrialEndsAt(
    entitlements: List<StoreEntitlement>?,
    line: String? = currentProductLine(),
): String? {
    // Full and Ai lines return null here even if their AI rows carry trial dates.
    if (!showsAiCreditBalance(line)) return null
    // The list passed on has one entry per feature, in kAiCreditFeatures order, with nulls kept
    // for unknown, missing or non-trial rows. A null entitlements list gives all nulls.
    return earliestTrialEnd(kAiCreditFeatures.map { f -> storeFeatureAccessOf(entitlements, f).trialEndsAt })
}
