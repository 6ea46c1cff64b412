/*
 * Computes quotation totals from a draft by keeping only included subjects, rows and materials,
 * summing original and discounted amounts, and then applying labor, material, subtotal and
 * whole-quotation discounts in that order. calculate gathers per-subject results from
 * calculateSubject, and applyDiscount writes into the same mutable issue list, so every validation
 * problem ends up in one list that is deduplicated at the end. A missing price, a bad quantity or
 * an oversized discount does not throw; it makes the affected discounted or payable figure null,
 * and that null carries upward through the nullable sums.
 */
package com.cyterio.inspectionkit.composeUI.quotation.domain

object QuotationCalculator {
    fun calculate(draft: QuotationDraft): QuotationCalculation {
        val issues = mutableListOf<QuotationValidationIssue>()
        val includedSubjects = draft.subjects.filter { it.included }
        if (includedSubjects.isEmpty()) {
            issues += QuotationValidationIssue.NoIncludedSubject
        }

        // If two subjects share a key, the later calculation replaces the earlier one in the map,
        // and the sums below only read the map's values.
        val subjectCalculations = includedSubjects.associate { subject ->
            subject.key to calculateSubject(subject, issues)
        }
        val usableSubjects = subjectCalculations.values
        val laborOriginal = usableSubjects.sumMoney { it.originalLaborSubtotal }
        val materialOriginal = usableSubjects.sumMoney { it.originalMaterialSubtotal }
        // sumNullableMoney returns null as soon as any subject's value is null, so one unpriced
        // row clears these totals while the original totals are still added up.
        val laborDiscounted = usableSubjects.sumNullableMoney { it.discountedLaborSubtotal }
        val materialDiscounted = usableSubjects.sumNullableMoney { it.discountedMaterialSubtotal }
        val payableBeforeAdditional = usableSubjects.sumNullableMoney { it.payableSubtotal }
        val itemDiscount = usableSubjects.sumMoney { it.itemDiscount }
        val subjectAdditionalDiscount = usableSubjects.sumMoney { it.additionalDiscount }
        val additional = draft.additionalTotalDiscount
        // Example: payable 1000 and additional 200 gives 800, while additional 1200 fails takeIf
        // and records an issue. When payableBeforeAdditional is already null, no second issue is
        // added.
        val totalPayable = payableBeforeAdditional
            ?.takeIf { additional <= it }
            ?.minus(additional)
            ?: run {
                if (payableBeforeAdditional != null) {
                    issues += QuotationValidationIssue.AdditionalDiscountExceedsSubtotal("quotation")
                }
                null
            }
        // This covers subject-level and quotation-level additional discounts only; item discounts
        // are added on top for the overall discount argument.
        val totalDiscount = subjectAdditionalDiscount + additional

        // Arguments are positional, and many share the types Money or Money?, so a change in order
        // would still compile.
        return QuotationCalculation(
            subjectCalculations,
            includedSubjects.size,
            laborOriginal,
            laborDiscounted,
            materialOriginal,
            materialDiscounted,
            itemDiscount,
            totalDiscount,
            itemDiscount + totalDiscount,
            totalPayable,
            issues.distinct(),
        )
    }

    private fun calculateSubject(
        subject: QuotationSubjectDraft,
        issues: MutableList<QuotationValidationIssue>,
    ): SubjectCalculation {
        val includedRows = subject.items.filter { it.included }
        if (includedRows.isEmpty()) {
            issues += QuotationValidationIssue.NoIncludedConstruction(subject.key)
        }

        var laborOriginal = Money.zero
        // The discounted accumulators start at zero. Once one becomes null it stays null, because
        // the additions further down only run while it is non-null.
        var laborDiscounted: Money? = Money.zero
        var materialOriginal = Money.zero
        var materialDiscounted: Money? = Money.zero
        var itemDiscount = Money.zero

        includedRows.forEach { item ->
            val laborPrice = item.price
            val laborFinal = item.discountPrice ?: item.price
            when {
                laborPrice == null -> {
                    issues += QuotationValidationIssue.MissingLaborPrice(subject.key, item.key)
                    laborDiscounted = null
                }
                else -> {
                    laborOriginal += laborPrice
                    // A discount price equal to the price is allowed. Example: price 100 and
                    // discountPrice 80 add 80 to the discounted labor and 20 to itemDiscount.
                    if (item.discountPrice != null && item.discountPrice > laborPrice) {
                        issues += QuotationValidationIssue.DiscountExceedsPrice(item.key)
                        laborDiscounted = null
                    } else if (laborDiscounted != null && laborFinal != null) {
                        laborDiscounted += laborFinal
                        itemDiscount += (laborPrice - laborFinal)
                    }
                }
            }

            item.materials.filter { it.included }.forEach { material ->
                if (material.quantity < 1) {
                    issues += QuotationValidationIssue.InvalidQuantity(material.key)
                    materialDiscounted = null
                    return@forEach
                }
                val price = material.price
                val final = material.discountPrice ?: material.price
                if (price == null) {
                    issues += QuotationValidationIssue.MissingMaterialPrice(subject.key, material.key)
                    materialDiscounted = null
                } else {
                    // Example: price 30 × quantity 4 adds 120 to the original total; with
                    // discountPrice 25 it adds 100 to the discounted total and 20 to itemDiscount.
                    materialOriginal += price * material.quantity
                    if (material.discountPrice != null && material.discountPrice > price) {
                        issues += QuotationValidationIssue.DiscountExceedsPrice(material.key)
                        materialDiscounted = null
                    } else if (materialDiscounted != null && final != null) {
                        materialDiscounted = materialDiscounted?.plus(final * material.quantity)
                        itemDiscount += (price - final) * material.quantity
                    }
                }
            }
        }

        // The labor and material discounts are applied separately, and the subtotal discount is
        // applied afterwards to their sum.
        val laborAfter = applyDiscount(laborDiscounted, subject.discounts.labor, "${subject.key}:labor", issues)
        val materialAfter = applyDiscount(materialDiscounted, subject.discounts.material, "${subject.key}:material", issues)
        // This uses the amounts after item discounts and before the subject-level labor and
        // material discounts.
        val subtotalAfterItemDiscounts = if (laborDiscounted != null && materialDiscounted != null) {
            laborDiscounted + materialDiscounted
        } else {
            null
        }
        val payable = if (laborAfter != null && materialAfter != null) {
            applyDiscount(laborAfter + materialAfter, subject.discounts.subtotal, "${subject.key}:subtotal", issues)
        } else {
            null
        }
        // This adds up the configured discounts even when applyDiscount rejected them or nothing
        // was payable.
        val additionalDiscountTotal = subject.discounts.labor + subject.discounts.material + subject.discounts.subtotal

        return SubjectCalculation(
            laborOriginal,
            laborDiscounted,
            laborAfter,
            materialOriginal,
            materialDiscounted,
            materialAfter,
            laborOriginal + materialOriginal,
            subtotalAfterItemDiscounts,
            payable,
            itemDiscount,
            additionalDiscountTotal,
            itemDiscount + additionalDiscountTotal,
        )
    }

    private fun applyDiscount(
        value: Money?,
        discount: Money,
        key: String,
        issues: MutableList<QuotationValidationIssue>,
    ): Money? {
        // A null input returns null without a new issue, so the problem is reported only where it
        // first arose.
        value ?: return null
        // A negative discount is rejected as well and is reported with the same issue type.
        // Example: value 500 with discount 500 gives 0, and with 501 gives null.
        if (discount < Money.zero || discount > value) {
            issues += QuotationValidationIssue.AdditionalDiscountExceedsSubtotal(key)
            return null
        }
        return value - discount
    }

    private inline fun <T> Iterable<T>.sumMoney(selector: (T) -> Money): Money =
        fold(Money.zero) { total, item -> total + selector(item) }

    /**
     * Because the function is inline, the return inside the lambda exits the whole function at the
     * first null; an empty collection yields zero.
     */
    private inline fun <T> Iterable<T>.sumNullableMoney(selector: (T) -> Money?): Money? {
        var total = Money.zero
        forEach { item ->
            val value = selector(item) ?: return null
            total += value
        }
        return total
    }
}
