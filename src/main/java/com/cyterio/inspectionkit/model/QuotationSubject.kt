/*
 * Represents one quotation subject as an Android Parcelable: a named, includable group of
 * construction items, each with its materials, plus issues and money subtotals. The companion
 * CREATOR builds instances in two ways: from a template subject, or from a Parcel. Money amounts
 * are Ints scaled by 100 from the template's decimal values. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them. Nullable Ints go through writeValue/readValue
 * and non-null Ints through writeInt/readInt, so adding, removing or reordering a field means
 * changing both methods in step.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList
import kotlin.math.roundToInt

class QuotationSubject() : Parcelable {
    companion object CREATOR : Parcelable.Creator<QuotationSubject> {
        /**
         * Builds a quotation subject from a template subject. Money values are multiplied by 100
         * and rounded to Int, so 12.5 becomes 1250. issues shares the template's list rather
         * than copying it.
         */
        fun getByTempSubject(sub: QuotationTempSubject): QuotationSubject {
            val subject = QuotationSubject()
            subject.id = sub.id
            subject.name = sub.name
            subject.included = sub.included
            subject.issues = sub.issues
            // items starts as an empty list so the safe-call add below really adds; a template
            // with null items still yields an empty, non-null list.
            subject.items = arrayListOf()

            // A null template item list skips the loop entirely.
            sub.items?.forEach {
                val item = QuotationConstructionItem().apply {
                    // Every construction item gets quantity 1 and type "construction", whatever
                    // the template holds.
                    qty = 1
                    type = "construction"
                    name = it.name
                    code = it.code
                    included = it.included
                    // defaultIncluded starts equal to included, keeping the template's flag even
                    // if included is changed later.
                    defaultIncluded = it.included
                    // A missing manHourCost gives -1 rather than null, e.g. 12.5 gives 1250 and
                    // null gives -1, whereas a missing discount cost below leaves discountPrice
                    // null.
                    price = (it.manHourCost?.times(100)?.roundToInt() ?: -1)
                    // Initialised empty so materials?.add inside the nested loop is not skipped.
                    materials = arrayListOf()
                    discountPrice = (it.discountManHourCost?.times(100)?.roundToInt())
                }

                it.materials?.forEach { material ->
                    val m = QuotationMaterialItem().apply {
                        this.type = "material"
                        // price and discountPrice are assigned only when the template value is
                        // non-null; otherwise the material keeps whatever its own default is.
                        material.price?.let { price ->
                            this.price = (price * 100).roundToInt()
                        }
                        material.discountPrice?.let { discountPrice ->
                            this.discountPrice = (discountPrice * 100).roundToInt()
                        }
                        this.name = material.name
                        this.partNumber = material.partNumber
                        this.brandName = material.brandName
                        this.qty = material.qty
                        this.inventoryStatus = material.inventoryStatus
                        this.remark = material.remark
                        this.discountRemark = material.discountRemark
                        // The template material's type goes into materialType because type on the
                        // new item is fixed to "material".
                        this.materialType = material.type
                        this.included = material.included
                        this.defaultIncluded = material.included
                        this.optionGroup = material.optionGroup
                    }
                    item.materials?.add(m)
                }

                item.discountRemark = it.discountRemark
                item.remark = it.remark
                subject.items?.add(item)
            }
            return subject
        }

        /**
         * Delegates to the secondary constructor, which reads fields in writeToParcel order.
         */
        override fun createFromParcel(parcel: Parcel): QuotationSubject {
            return QuotationSubject(parcel)
        }

        override fun newArray(size: Int): Array<QuotationSubject?> {
            return arrayOfNulls(size)
        }
    }

    var id: String? = null

    // 项目名称
    var name: String? = null

    // 是否包含项目
    var included: Boolean = false

    // 故障列表
    var issues: ArrayList<QuotationIssue>? = null

    // nullable
    var subTotal: Int? = null

    // 该项目的报价合计
    var originalSubTotal: Int = 0

    // 该项目的附加折扣合计
    var additionalSubTotalDiscount: Int = 0

    // nullable, 该项目计算后的合计
    var computedSubTotal: Int? = null

    // 该项目的人工小计
    var manHourCostSubTotal: Int? = null
    /**
     * Non-null with a 0 default, so it is parcelled with a plain writeInt/readInt pair.
     */
    var originalManHourCostSubTotal: Int = 0

    var additionalManHourCostSubTotalDiscount: Int = 0

    // 该项目计算后的人工合计
    var computedManHourCostSubTotal: Int? = null

    // 该项目的所有配件报价的总和
    var materialSubTotal: Int? = null

    // 该项目的所有配件报价的总和
    var originalMaterialSubTotal: Int = 0

    // 配件附加折扣
    var additionalMaterialSubTotalDiscount: Int = 0

    // 该项目计算后的配件合计
    var computedMaterialSubTotal: Int? = null

    // 附加折扣原因
    var additionalSubTotalDiscountRemark: String? = null

    // 人工附加折扣原因
    var additionalManHourCostSubTotalDiscountRemark: String? = null

    // 配件折扣原因
    var additionalMaterialSubTotalDiscountRemark: String? = null

    var authorId: Int = 0

    var authorName: String? = null

    // 施加到报价合计的折扣
    var subTotalDiscount: Int? = null

    var totalFee: Int? = null

    var items: ArrayList<QuotationConstructionItem>? = null

    /**
     * Each read must line up with the matching write in writeToParcel; a mismatch shifts every
     * later field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        // The Boolean travels as one byte, and any non-zero byte reads as true.
        included = parcel.readByte() != 0.toByte()
        issues = parcel.createTypedArrayList(QuotationIssue.CREATOR)
        // readValue returns the boxed Int or null, and as? gives null instead of throwing if the
        // stored value is not an Int.
        subTotal = parcel.readValue(Int::class.java.classLoader) as? Int
        originalSubTotal = parcel.readInt()
        additionalSubTotalDiscount = parcel.readInt()
        computedSubTotal = parcel.readValue(Int::class.java.classLoader) as? Int
        manHourCostSubTotal = parcel.readValue(Int::class.java.classLoader) as? Int
        originalManHourCostSubTotal = parcel.readInt()
        additionalManHourCostSubTotalDiscount = parcel.readInt()
        computedManHourCostSubTotal = parcel.readValue(Int::class.java.classLoader) as? Int
        materialSubTotal = parcel.readValue(Int::class.java.classLoader) as? Int
        originalMaterialSubTotal = parcel.readInt()
        additionalMaterialSubTotalDiscount = parcel.readInt()
        computedMaterialSubTotal = parcel.readValue(Int::class.java.classLoader) as? Int
        additionalSubTotalDiscountRemark = parcel.readString()
        additionalManHourCostSubTotalDiscountRemark = parcel.readString()
        additionalMaterialSubTotalDiscountRemark = parcel.readString()
        authorId = parcel.readInt()
        authorName = parcel.readString()
        subTotalDiscount = parcel.readValue(Int::class.java.classLoader) as? Int
        totalFee = parcel.readValue(Int::class.java.classLoader) as? Int
        // Read last because items is written last.
        items = parcel.createTypedArrayList(QuotationConstructionItem.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // Writes 1 for true and 0 for false, matching the byte check in the Parcel constructor.
        parcel.writeByte(if (included) 1 else 0)
        parcel.writeTypedList(issues)
        parcel.writeValue(subTotal)
        parcel.writeInt(originalSubTotal)
        parcel.writeInt(additionalSubTotalDiscount)
        parcel.writeValue(computedSubTotal)
        parcel.writeValue(manHourCostSubTotal)
        parcel.writeInt(originalManHourCostSubTotal)
        parcel.writeInt(additionalManHourCostSubTotalDiscount)
        parcel.writeValue(computedManHourCostSubTotal)
        parcel.writeValue(materialSubTotal)
        parcel.writeInt(originalMaterialSubTotal)
        parcel.writeInt(additionalMaterialSubTotalDiscount)
        parcel.writeValue(computedMaterialSubTotal)
        parcel.writeString(additionalSubTotalDiscountRemark)
        parcel.writeString(additionalManHourCostSubTotalDiscountRemark)
        parcel.writeString(additionalMaterialSubTotalDiscountRemark)
        parcel.writeInt(authorId)
        parcel.writeString(authorName)
        parcel.writeValue(subTotalDiscount)
        parcel.writeValue(totalFee)
        parcel.writeTypedList(items)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }
}
