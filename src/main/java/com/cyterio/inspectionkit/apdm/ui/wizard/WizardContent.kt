/*
 * Renders one wizard step as a Compose form for message variants, coupon, webpage link and images.
 * Every edit builds a new copy of the caller's draft and passes it to onChange. AI drafting,
 * adoption, catalog paging and attachments go through the wizard controller, and suspend work runs
 * through execute. Remembered local state holds the AI instructions, the attachment target and the
 * current attachment ticket. The ticket lives in a DisposableEffect, and uploads are applied only
 * against the ticket that is currently held.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDefinitionDto
import com.cyterio.inspectionkit.apdm.domain.wizardVariant
import com.cyterio.inspectionkit.apdm.ui.components.ReviewAction
import com.cyterio.inspectionkit.apdm.ui.components.ReviewChoice
import com.cyterio.inspectionkit.apdm.ui.components.ReviewField
import com.cyterio.inspectionkit.apdm.ui.coupon.ApdmCouponPreview
import com.cyterio.inspectionkit.apdm.ui.imports.ApdmUploadAppearance
import com.cyterio.inspectionkit.apdm.ui.imports.ApdmUploadButton
import com.cyterio.inspectionkit.apdm.ui.imports.ApdmUploadMode

// Reads a primitive member as a string; missing or non-primitive members (including JSON null) give null.
private fun JsonObject.text(key: String): String? =
    get(key)?.takeIf { it.isJsonPrimitive }?.asString

/**
 * Builds a blank link; the thumbnail is an explicit JSON null, so text() reads it as null and no
 * remove action is offered.
 */
private fun newWebpageLink(): JsonObject = JsonObject().apply {
    addProperty("kind", "link")
    addProperty("url", "")
    addProperty("title", "")
    addProperty("desc", "")
    add("thumbnailAttachmentId", JsonNull.INSTANCE)
}

@Composable
internal fun WizardContent(
    draft: ApdmCampaignDefinitionDto,
    disabled: Boolean,
    onChange: (ApdmCampaignDefinitionDto) -> Unit,
    wizard: ApdmCampaignWizardController,
    execute: (suspend () -> Unit) -> Unit
) {
    // The instructions live only in this composable, not in the draft, so onChange never carries
    // them.
    var instructions by remember { mutableStateOf("") }
    var target by remember { mutableStateOf(WizardAttachmentTarget.Images) }
    var uploadScope by remember { mutableStateOf<WizardAttachmentTicket?>(null) }
    val campaignId = wizard.state.campaign?.id
    val campaignVersion = wizard.state.campaign?.version
    // When the target, campaign id or campaign version changes, onDispose cancels the old ticket
    // before a new one is begun for the new keys.
    DisposableEffect(target, campaignId, campaignVersion) {
        val ticket = wizard.beginAttachment(target)
        uploadScope = ticket
        onDispose { wizard.cancelAttachment(ticket) }
    }
    // An empty draft shows three blank placeholders. They reach the draft only on the first edit,
    // because every callback maps over variants rather than draft.variants. For example, typing
    // into slot 2 of an empty draft sends three variants with only that slot filled.
    val variants = draft.variants.ifEmpty { List(3) { wizardVariant("", null) } }
    WizardText("手动编写 3–5 条文案。变量：{customerName} {plateNo} {dueItems} {lastVisitDate} {storeName}。VIN 与里程不会成为文案必填字段。", Modifier.padding(bottom = 12.dp))
    variants.forEachIndexed { index, variant ->
        Column(Modifier.padding(bottom = 16.dp)) {
            ReviewField("文案 ${index + 1}", variant.text, {
                onChange(draft.copy(variants = variants.mapIndexed { i, v ->
                    if (i == index) wizardVariant(it, v.applicability) else v
                }))
            }, multiline = true, disabled = disabled)
            // "unset" is only a display sentinel; choosing it stores a null applicability.
            ReviewChoice(
                "这条文案适用的保养依据",
                variant.applicability ?: "unset",
                listOf(
                    "unset" to "尚未指定（需人工选择）",
                    "confirmed" to "已确认的保养时间",
                    "estimated" to "仅估算／提醒",
                    "all" to "两者均适用（须谨慎措辞）"
                ),
                { value -> onChange(draft.copy(variants = variants.mapIndexed { i, v -> if (i == index) wizardVariant(v.text, value.takeIf { it != "unset" }) else v })) },
                disabled
            )
            WizardText("所需字段：${variant.requiredFields.joinToString("、").ifEmpty { "无" }}")
            // Deleting is offered only above three variants, and adding is disabled at five, so
            // buttons alone cannot leave the 3–5 range.
            if (variants.size > 3) ReviewAction("删除此文案", { onChange(draft.copy(variants = variants.filterIndexed { i, _ -> i != index })) }, disabled)
        }
    }
    ReviewAction("添加文案", { onChange(draft.copy(variants = variants + wizardVariant("", null))) }, disabled || variants.size >= 5)
    ReviewField("给 AI 的补充要求（可选，最多 2000 字）", instructions, { instructions = it }, multiline = true, disabled = disabled)
    // Drafting stays disabled while there is no ticket, while unsaved dirty changes exist, or
    // while the instructions exceed 2000 UTF-16 chars.
    ReviewAction("让 AI 起草 3–5 条候选文案", {
        execute { wizard.writeVariants(instructions) }
    }, disabled || uploadScope == null || wizard.state.dirty.isNotEmpty() || instructions.length > 2000)
    WizardText("AI 候选不会自动保存或确认。先保存已有修改，才可获取与当前版本对应的建议。", Modifier.padding(top = 8.dp))
    // The proposal is only displayed; it changes nothing until adopt is pressed.
    wizard.state.proposal?.let { proposal ->
        Column(Modifier.padding(vertical = 12.dp)) {
            proposal.variants.forEach { variant -> WizardText("${variant.text} · ${variant.applicability ?: "尚未指定"}", Modifier.padding(bottom = 8.dp)) }
            ReviewAction("采用这些候选并继续人工修改", { execute { wizard.adopt(proposal) } }, disabled)
        }
    }

    val couponId = draft.couponCampaignId
    val options = wizard.state.options
    val selectedCoupon = options?.couponList?.firstOrNull { it.id == couponId }
    // "none" maps back to a null coupon id. Any coupon change also resets couponLinkCard to false,
    // so the card must be switched on again after a switch.
    ReviewChoice(
        "现有优惠券",
        couponId ?: "none",
        listOf("none" to "不附优惠券") + (options?.couponList.orEmpty().map { coupon ->
            coupon.id to "${coupon.title} · ${coupon.brandName}"
        }),
        { selected ->
            onChange(draft.copy(couponCampaignId = selected.takeIf { it != "none" }, content = draft.content.copy(couponLinkCard = false)))
        },
        disabled
    )
    // The id can point outside the loaded catalog page. In that case the preview is hidden and
    // this warning is shown.
    if (couponId != null && selectedCoupon == null) {
        WizardText("当前选择不在已加载的券目录中，请刷新或加载更多并重新核对。")
    }
    // More coupons are offered only while the options report a next cursor.
    if (options?.nextAfterCouponCampaignId != null) {
        ReviewAction("加载更多优惠券", { execute { wizard.refreshCatalog(true) } }, disabled)
    }
    selectedCoupon?.let { coupon ->
        ApdmCouponPreview(coupon.title, coupon.brandName, coupon.startsAt, coupon.endsAt, coupon.itemList)
    }
    // The card cannot be toggled without a coupon.
    WizardToggle("附带优惠券链接卡片（默认关闭）", draft.content.couponLinkCard, {
        onChange(draft.copy(content = draft.content.copy(couponLinkCard = it)))
    }, disabled || couponId == null)
    if (couponId != null) WizardText("默认海报由服务器根据所选优惠券生成，不支持上传替换模板。")

    // The toggle state is derived from whether the link exists. Switching it on installs a fresh
    // blank link, and switching it off drops the whole link.
    WizardToggle("附带网页链接", draft.content.webpageLink != null, {
        val content = draft.content
        onChange(draft.copy(content = content.copy(webpageLinkJson = if (it) newWebpageLink() else null)))
    }, disabled)
    draft.content.webpageLink?.let { link ->
        ReviewField("网页 URL（HTTPS）", link.text("url").orEmpty(), {
            val content = draft.content
            // deepCopy leaves the JsonObject held by the current draft unmodified; each keystroke
            // produces a new object.
            onChange(draft.copy(content = content.copy(webpageLinkJson = link.deepCopy().apply { addProperty("url", it) })))
        }, disabled = disabled)
        ReviewField("网页标题", link.text("title").orEmpty(), {
            val content = draft.content
            onChange(draft.copy(content = content.copy(webpageLinkJson = link.deepCopy().apply { addProperty("title", it) })))
        }, disabled = disabled)
        ReviewField("网页简介（可选）", link.text("desc").orEmpty(), {
            val content = draft.content
            onChange(draft.copy(content = content.copy(webpageLinkJson = link.deepCopy().apply { addProperty("desc", it) })))
        }, disabled = disabled)
        // JSON null and a missing key both give null here, so the remove button appears only when
        // a thumbnail id is set.
        link.text("thumbnailAttachmentId")?.let {
            ReviewAction("移除网页缩略图 $it", {
                val content = draft.content
                onChange(draft.copy(content = content.copy(webpageLinkJson = link.deepCopy().apply { add("thumbnailAttachmentId", JsonNull.INSTANCE) })))
            }, disabled)
        }
    }
    ReviewChoice(
        "图片用途（仅 JPEG／PNG）",
        target.name,
        listOf(WizardAttachmentTarget.Images.name to "消息图片", WizardAttachmentTarget.Thumbnail.name to "网页缩略图"),
        {
            // Cancelling and clearing at once means an upload that finishes before the effect
            // reruns finds no ticket; the effect then begins a ticket for the new target.
            wizard.cancelAttachment(uploadScope)
            uploadScope = null
            target = WizardAttachmentTarget.valueOf(it)
        },
        disabled
    )
    // A thumbnail upload needs an existing webpage link to attach to.
    ApdmUploadButton(
        disabled || target == WizardAttachmentTarget.Thumbnail && draft.content.webpageLink == null,
        { attachment ->
            require(attachment.mimeType in listOf("image/jpeg", "image/png")) { "Only JPEG and PNG attachments are allowed" }
            // Non-JPEG/PNG files throw in require above. With no current ticket, the attachment is
            // ignored.
            uploadScope?.let { ticket -> wizard.applyAttachment(ticket, attachment) }
        },
        mode = ApdmUploadMode.Image,
        appearance = ApdmUploadAppearance.Button
    )
    // filterNot removes every entry equal to the id, including duplicates.
    draft.content.imageAttachmentIds.forEach { id ->
        ReviewAction("移除消息图片 $id", {
            onChange(draft.copy(content = draft.content.copy(imageAttachmentIds = draft.content.imageAttachmentIds.filterNot { it == id })))
        }, disabled)
    }
}
