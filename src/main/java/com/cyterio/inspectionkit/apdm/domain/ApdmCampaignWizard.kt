/*
 * Builds and checks the payloads of a step-by-step campaign editor. wizardDefinition copies a
 * server view into an editable draft. For each step, wizardStepInput serializes that step's field
 * group from the draft, assertWizardStep validates it, and applyWizardLocalStep copies the same
 * group from one definition into another. wizardPreviewCurrent and wizardCanConfirm then decide
 * whether a fetched preview still matches the campaign and whether confirmation may go ahead.
 */
package com.cyterio.inspectionkit.apdm.domain

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.apdm.data.ApdmApiFactory
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDefinitionDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignPreviewResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignViewDto
import com.cyterio.inspectionkit.apdm.data.ApdmVariantDto
import kotlin.math.floor

const val WizardInvalidNumber = -1
val ApdmCampaignPlaceholders = listOf("customerName", "plateNo", "dueItems", "lastVisitDate", "storeName")
/**
 * Captures the text inside a single pair of braces. Empty braces {} never match, and in {{x}} only
 * the inner {x} matches, yielding x.
 */
private val placeholderPattern = Regex("\\{([^{}]+)\\}")
private val aiAttachmentAliasRegex = Regex("^aia_[0-9a-hjkmnp-tv-z]{26}$")

private fun placeholderNames(text: String) = placeholderPattern.findAll(text).map { it.groupValues[1] }.toList()

fun wizardVariant(text: String, applicability: String?): ApdmVariantDto {
    val names = placeholderNames(text)
    // Keeps only known placeholders, in ApdmCampaignPlaceholders order and without duplicates:
    // "{plateNo} hi {customerName} {plateNo} {foo}" gives [customerName, plateNo].
    return ApdmVariantDto(
        text,
        ApdmCampaignPlaceholders.filter { it in names },
        applicability,
    )
}

fun wizardDefinition(view: ApdmCampaignViewDto) = ApdmCampaignDefinitionDto(
    title = view.title,
    kind = view.kind,
    mode = view.mode,
    audience = view.audience,
    content = view.content,
    couponCampaignId = view.couponCampaignId,
    posterTemplateAttachmentId = view.posterTemplateAttachmentId,
    reviewEnabled = view.reviewEnabled,
    schedule = view.schedule,
    policy = view.policy,
    variants = view.variants,
)

private fun wizardJsonValue(value: Any?): JsonElement = ApdmApiFactory.nullSerializingGson.toJsonTree(value)

fun wizardStepInput(
    view: ApdmCampaignViewDto,
    draft: ApdmCampaignDefinitionDto,
    step: String,
): ApdmWizardStepInput {
    // Holds only the named step's fields; these step groups must stay the same as those in
    // applyWizardLocalStep.
    val data = JsonObject()
    when (step) {
        "basics" -> {
            data.add("title", wizardJsonValue(draft.title))
            data.add("kind", wizardJsonValue(draft.kind))
            data.add("mode", wizardJsonValue(draft.mode))
        }
        "schedule" -> {
            data.add("schedule", wizardJsonValue(draft.schedule))
            data.add("policy", wizardJsonValue(draft.policy))
            data.add("reviewEnabled", wizardJsonValue(draft.reviewEnabled))
        }
        "content" -> {
            data.add("content", wizardJsonValue(draft.content))
            data.add("couponCampaignId", wizardJsonValue(draft.couponCampaignId))
            data.add("posterTemplateAttachmentId", wizardJsonValue(draft.posterTemplateAttachmentId))
            data.add("variants", wizardJsonValue(draft.variants))
        }
        "audience" -> {
            data.add("rule", wizardJsonValue(draft.audience.rule))
            data.add("sources", wizardJsonValue(draft.audience.sources))
        }
        else -> throw IllegalArgumentException("Invalid campaign wizard step")
    }
    // Id and version are taken from the server view, not from the draft.
    return ApdmWizardStepInput(view.id, view.version, step, data)
}

/**
 * Copies one step's field group from source into draft and leaves the other steps' fields alone.
 * An unknown step returns draft unchanged, whereas wizardStepInput throws.
 */
fun applyWizardLocalStep(
    draft: ApdmCampaignDefinitionDto,
    source: ApdmCampaignDefinitionDto,
    step: String,
) = when (step) {
    "basics" -> draft.copy(title = source.title, kind = source.kind, mode = source.mode)
    "schedule" -> draft.copy(
        schedule = source.schedule,
        policy = source.policy,
        reviewEnabled = source.reviewEnabled,
    )
    "content" -> draft.copy(
        content = source.content,
        couponCampaignId = source.couponCampaignId,
        posterTemplateAttachmentId = source.posterTemplateAttachmentId,
        variants = source.variants,
    )
    "audience" -> draft.copy(audience = source.audience)
    else -> draft
}

// Rejects negative, fractional, NaN or beyond-safe-integer numbers anywhere in the tree.
private fun assertSafeNumber(value: JsonElement?) {
    if (value == null || value.isJsonNull) return
    if (value.isJsonPrimitive && value.asJsonPrimitive.isNumber) {
        val number = value.asDouble
        // 9_007_199_254_740_991 is 2^53 − 1, the largest integer a double holds exactly. Because
        // the test runs on asDouble, 3.0 passes while 3.5 and -1 fail.
        if (number.isNaN() || number < 0 || number != floor(number) || number > 9_007_199_254_740_991.0) {
            throw IllegalArgumentException("Invalid numeric wizard field")
        }
    } else if (value.isJsonArray) {
        value.asJsonArray.forEach(::assertSafeNumber)
    } else if (value.isJsonObject) {
        value.asJsonObject.entrySet().forEach { assertSafeNumber(it.value) }
    }
}

fun assertWizardStep(input: ApdmWizardStepInput) {
    assertSafeNumber(input.data)
    // Only the content step gets structural checks; the other steps are checked for numbers alone.
    if (input.step == "content") {
        val variants = input.data.getAsJsonArray("variants")
        if (variants.size() !in 3..5) throw IllegalArgumentException("Three to five variants are required")
        variants.forEach { variant ->
            val text = variant.asJsonObject.get("text")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
            // A variant fails if its text is missing, not a string, or blank, or if it uses a name
            // outside ApdmCampaignPlaceholders: {storeName} passes and {store} fails.
            if (text.isBlank() || placeholderNames(text).any { it !in ApdmCampaignPlaceholders }) {
                throw IllegalArgumentException("Invalid variant text or placeholder")
            }
        }
    }
}

/**
 * True only when neither side is null, no step is dirty, and the preview carries the same campaign
 * id and version.
 */
fun wizardPreviewCurrent(
    campaign: ApdmCampaignViewDto?,
    preview: ApdmCampaignPreviewResultDto?,
    dirty: List<String>,
) = campaign != null && preview != null && dirty.isEmpty() && campaign.id == preview.campaign.id &&
    campaign.version == preview.campaign.version

/**
 * Beyond the flags, draft status and a current preview, one of two things must hold. Either the
 * preview has no samples and counts every member as excluded, or there is one ready, non-blank
 * example per variant at matching indexes. With 4 variants, indexes 0,1,2,3 pass, but 0,2,1,3 or
 * only three examples fail.
 */
fun wizardCanConfirm(
    campaign: ApdmCampaignViewDto?,
    preview: ApdmCampaignPreviewResultDto?,
    dirty: List<String>,
    authorized: Boolean,
    reviewed: Boolean,
) = authorized && reviewed && campaign?.status == "draft" && campaign.variants.size in 3..5 &&
    wizardPreviewCurrent(campaign, preview, dirty) && preview != null &&
    preview.samplesList.none { it.kind == "unavailable" } && (preview.samplesList.isEmpty() &&
        preview.counts.total == preview.counts.excluded || preview.variantExamples?.let { examples ->
            examples.size == campaign.variants.size && examples.withIndex().all { (index, example) ->
                example.variantIndex == index && example.kind == "ready" && example.text.orEmpty().trim().isNotEmpty()
            }
        } == true)

/**
 * Null gives false; a match needs the aia_ prefix followed by exactly 26 characters from the
 * pattern's alphabet.
 */
fun isAiAttachmentId(value: String?) = value != null && aiAttachmentAliasRegex.matches(value)
