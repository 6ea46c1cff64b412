/*
 * Works like ProductManifest, with the same Parcelable round trip, but it has no closer or qty,
 * and origin is written between author and confirmations. jobRefs is not written to the parcel, so
 * a rebuilt report always has it null.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class ProductManifestReport() : Parcelable {
    var id: String? = null
    var subject: String? = null

    // 产品信息
    var product: ProductDTO? = null

    // 上传者信息（可选）
    var author: AuthorDTO? = null

    // 该条目适用的作业序号（可多选）
    var jobRefs: List<Float>? = null

    var confirmations: List<ProductConfirmItem>? = null

    // 产品添加的来源
    var origin: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        subject = parcel.readString()
        product = parcel.readParcelable(ProductDTO::class.java.classLoader)
        author = parcel.readParcelable(AuthorDTO::class.java.classLoader)
        origin =  parcel.readString()
        // createTypedArrayList rebuilds each item through ProductConfirmItem.CREATOR; a null list
        // written by writeTypedList reads back as null rather than empty.
        confirmations = parcel.createTypedArrayList(ProductConfirmItem.CREATOR)
    }

    /**
     * The order here must match the Parcel constructor above: id, subject, product, author,
     * origin, confirmations.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(subject)
        parcel.writeParcelable(product, flags)
        parcel.writeParcelable(author, flags)
        parcel.writeString(origin)
        parcel.writeTypedList(confirmations)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductManifestReport> {
        override fun createFromParcel(parcel: Parcel): ProductManifestReport {
            return ProductManifestReport(parcel)
        }

        override fun newArray(size: Int): Array<ProductManifestReport?> {
            return arrayOfNulls(size)
        }
    }
}
