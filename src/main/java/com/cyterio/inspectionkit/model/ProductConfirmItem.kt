/*
 * Carries one product confirmation record so it can travel in a Parcel: job, contract and product
 * ids, adoption state, a list of ConfirmationProcedure entries, the author and a quantity. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, so adding or
 * reordering a field means changing both.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class ProductConfirmItem():Parcelable{

    var jobId:Int?=null
    var contractId: String? = null
    var productId: String? = null
    var adopted = false
    var procedures: List<ConfirmationProcedure>? = null
    var proceduresRequired = false
    var proceduresAppliedAs: String? = null
    var authorId = 0
    var authorName: String? = null
    var confirmedAt: String? = null
    var qty: Int = 1

    constructor(parcel: Parcel) : this() {
        // writeValue stores the nullable jobId together with its type, so null survives the round
        // trip. The safe cast then restores the value as an Int or as null.
        jobId=parcel.readValue(Int::class.java.classLoader) as? Int
        contractId = parcel.readString()
        productId = parcel.readString()
        adopted = parcel.readByte() != 0.toByte()
        // This pairs with writeTypedList and uses ConfirmationProcedure's companion as the
        // Parcelable creator. A null list that was written comes back as null.
        procedures = parcel.createTypedArrayList(ConfirmationProcedure)
        proceduresRequired = parcel.readByte() != 0.toByte()
        proceduresAppliedAs = parcel.readString()
        authorId = parcel.readInt()
        authorName = parcel.readString()
        confirmedAt = parcel.readString()
        qty = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(jobId)
        parcel.writeString(contractId)
        parcel.writeString(productId)
        parcel.writeByte(if (adopted) 1 else 0)
        parcel.writeTypedList(procedures)
        parcel.writeByte(if (proceduresRequired) 1 else 0)
        parcel.writeString(proceduresAppliedAs)
        parcel.writeInt(authorId)
        parcel.writeString(authorName)
        parcel.writeString(confirmedAt)
        parcel.writeInt(qty)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductConfirmItem> {
        override fun createFromParcel(parcel: Parcel): ProductConfirmItem {
            return ProductConfirmItem(parcel)
        }

        override fun newArray(size: Int): Array<ProductConfirmItem?> {
            return arrayOfNulls(size)
        }
    }

}
