/*
 * Converts quotation forms from the API into editable drafts and converts drafts back into API
 * models. Loading starts at QuotationForm.toDraft, which walks subjects, construction items and
 * their materials, and gives each level a string key built from its parent key, its position, and
 * its id or name. Saving goes through toPayload, which builds a FormPayload, or through
 * toLegacySubjects, which builds a QuotationSubject list; both reuse the same item converters.
 * Prices below zero become null in the draft, and a null draft price goes back out as -1. Every
 * Money amount leaves through toApiInt.
 */
package com.cyterio.inspectionkit.composeUI.quotation.data

import com.cyterio.inspectionkit.composeUI.quotation.domain.Money
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationConstructionDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationMaterialDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationMode
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDiscounts
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft
import com.cyterio.inspectionkit.model.FormPayload
import com.cyterio.inspectionkit.model.QuotationConstructionItem
import com.cyterio.inspectionkit.model.QuotationForm
import com.cyterio.inspectionkit.model.QuotationMaterialItem
import com.cyterio.inspectionkit.model.QuotationSubject
import com.cyterio.inspectionkit.model.QuotationSubjectPayload
import com.cyterio.inspectionkit.model.toPayload

/**
 * An explicit mode wins; otherwise a status of exactly "confirmed" gives Confirmed, and any other
 * status, null included, gives Edit.
 */
fun QuotationForm.toDraft(mode: QuotationMode? = null): QuotationDraft =
    QuotationDraft(
        formId = id,
        formNo = formNo,
        version = version,
        mode = mode ?: if (status == "confirmed") {
            QuotationMode.Confirmed
        } else {
            QuotationMode.Edit
        },
        subjects = subjects.orEmpty().mapIndexed { index, subject ->
            subject.toDraft("subject:$index:${subject.id ?: subject.name ?: ""}")
        },
        additionalTotalDiscount = Money(additionalTotalFeeDiscount),
        customerSignImgUrl = customerSignImgUrl,
        customerSignUnavailableReason = customerSignUnavailableReason,
        remark = remark
    )

/**
 * The given key becomes the prefix of every child key, so item 1 named "Paint" under "subject:0:7"
 * gets "subject:0:7:item:1:Paint", and its materials extend that key again.
 */
fun QuotationSubject.toDraft(key: String): QuotationSubjectDraft =
    QuotationSubjectDraft(
        key = key,
        serverId = id,
        name = name.orEmpty(),
        included = included,
        issues = issues.orEmpty().toList(),
        items = items.orEmpty().mapIndexed { index, item ->
            item.toDraft("$key:item:$index:${item.id ?: item.name.orEmpty()}")
        },
        discounts = QuotationSubjectDiscounts(
            labor = Money(additionalManHourCostSubTotalDiscount),
            material = Money(additionalMaterialSubTotalDiscount),
            subtotal = Money(additionalSubTotalDiscount),
            laborRemark = additionalManHourCostSubTotalDiscountRemark,
            materialRemark = additionalMaterialSubTotalDiscountRemark,
            subtotalRemark = additionalSubTotalDiscountRemark
        )
    )

private fun QuotationConstructionItem.toDraft(key: String): QuotationConstructionDraft =
    QuotationConstructionDraft(
        key = key,
        serverId = id,
        name = name.orEmpty(),
        code = code,
        included = included,
        defaultIncluded = defaultIncluded,
        price = price.takeIf { it >= 0 }?.let(::Money),
        discountPrice = discountPrice?.takeIf { it >= 0 }?.let(::Money),
        discountRemark = discountRemark,
        remark = remark,
        materials = materials.orEmpty().mapIndexed { index, material ->
            material.toDraft("$key:material:$index:${material.id ?: material.name.orEmpty()}")
        }
    )

private fun QuotationMaterialItem.toDraft(key: String): QuotationMaterialDraft =
    QuotationMaterialDraft(
        key = key,
        serverId = id,
        name = name.orEmpty(),
        code = code,
        included = included,
        defaultIncluded = defaultIncluded,
        optionGroup = optionGroup,
        price = price.takeIf { it >= 0 }?.let(::Money),
        discountPrice = discountPrice?.takeIf { it >= 0 }?.let(::Money),
        quantity = qty ?: 1,
        brandName = brandName,
        partNumber = partNumber,
        inventoryStatus = inventoryStatus,
        materialType = materialType,
        discountRemark = discountRemark,
        remark = remark
    )

/**
 * The author id and name come from the caller rather than from the draft. Subjects keep their
 * draft order, and their items are built with the same converters that toLegacySubjects uses.
 */
fun QuotationDraft.toPayload(authorId: Int, authorName: String?): FormPayload =
    FormPayload().apply {
        version = this@toPayload.version
        customerSignImgUrl = this@toPayload.customerSignImgUrl
        customerSignUnavailableReason = this@toPayload.customerSignUnavailableReason
        // The clamping in toApiInt applies here, so amounts beyond the Int range are cut to
        // Int.MIN_VALUE or Int.MAX_VALUE.
        additionalTotalFeeDiscount = additionalTotalDiscount.toApiInt()
        this.authorId = authorId
        this.authorName = authorName
        remark = this@toPayload.remark
        subjects = this@toPayload.subjects.mapTo(ArrayList()) { subject ->
            QuotationSubjectPayload().apply {
                name = subject.name
                included = subject.included
                additionalManHourCostSubTotalDiscount = subject.discounts.labor.toApiInt()
                additionalMaterialSubTotalDiscount = subject.discounts.material.toApiInt()
                additionalSubTotalDiscount = subject.discounts.subtotal.toApiInt()
                additionalManHourCostSubTotalDiscountRemark =
                    subject.discounts.laborRemark
                additionalMaterialSubTotalDiscountRemark =
                    subject.discounts.materialRemark
                additionalSubTotalDiscountRemark =
                    subject.discounts.subtotalRemark
                // Issues are converted one by one with the model's toPayload.
                issues = ArrayList(subject.issues.map { it.toPayload() })
                items = ArrayList(subject.items.map { it.toLegacyItem() })
            }
        }
    }

/**
 * Unlike the payload, each legacy subject carries its server id.
 */
fun QuotationDraft.toLegacySubjects(): ArrayList<QuotationSubject> =
    ArrayList(subjects.map { it.toLegacySubject() })

private fun QuotationSubjectDraft.toLegacySubject(): QuotationSubject =
    QuotationSubject().apply {
        id = serverId
        name = this@toLegacySubject.name
        included = this@toLegacySubject.included
        // The issues are copied into a new ArrayList, so the draft and the legacy subject do not
        // share one list.
        issues = ArrayList(this@toLegacySubject.issues)
        items = ArrayList(this@toLegacySubject.items.map { it.toLegacyItem() })
        additionalManHourCostSubTotalDiscount = discounts.labor.toApiInt()
        additionalMaterialSubTotalDiscount = discounts.material.toApiInt()
        additionalSubTotalDiscount = discounts.subtotal.toApiInt()
        additionalManHourCostSubTotalDiscountRemark = discounts.laborRemark
        additionalMaterialSubTotalDiscountRemark = discounts.materialRemark
        additionalSubTotalDiscountRemark = discounts.subtotalRemark
    }

private fun QuotationConstructionDraft.toLegacyItem(): QuotationConstructionItem =
    QuotationConstructionItem().apply {
        id = serverId
        type = "construction"
        name = this@toLegacyItem.name
        code = this@toLegacyItem.code
        included = this@toLegacyItem.included
        defaultIncluded = this@toLegacyItem.defaultIncluded
        // A null draft price goes out as -1. Reading it back through toDraft gives null again, so
        // a missing price survives a round trip.
        price = this@toLegacyItem.price?.toApiInt() ?: -1
        // The discount price is sent only when a price exists. With a null price it becomes null,
        // even if the draft holds a discount.
        discountPrice = this@toLegacyItem.discountPrice?.toApiInt()
            .takeIf { this@toLegacyItem.price != null }
        discountRemark = this@toLegacyItem.discountRemark
        remark = this@toLegacyItem.remark
        // Construction items are always sent with a quantity of one. Only material items carry a
        // quantity from the draft.
        qty = 1
        materials = ArrayList(this@toLegacyItem.materials.map { it.toLegacyItem() })
    }

private fun QuotationMaterialDraft.toLegacyItem(): QuotationMaterialItem =
    QuotationMaterialItem().apply {
        id = serverId
        type = "material"
        name = this@toLegacyItem.name
        code = this@toLegacyItem.code
        included = this@toLegacyItem.included
        defaultIncluded = this@toLegacyItem.defaultIncluded
        optionGroup = this@toLegacyItem.optionGroup
        // This follows the same -1 rule as construction items, so a missing material price also
        // reloads as null.
        price = this@toLegacyItem.price?.toApiInt() ?: -1
        discountPrice = this@toLegacyItem.discountPrice?.toApiInt()
            .takeIf { this@toLegacyItem.price != null }
        // This writes the draft's quantity, which toDraft defaulted to 1 when the API gave none.
        qty = quantity
        brandName = this@toLegacyItem.brandName
        partNumber = this@toLegacyItem.partNumber
        inventoryStatus = this@toLegacyItem.inventoryStatus
        materialType = this@toLegacyItem.materialType
        discountRemark = this@toLegacyItem.discountRemark
        remark = this@toLegacyItem.remark
    }

// Clamps the amount into the Int range used by the API models.
private fun Money.toApiInt(): Int =
    value.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
