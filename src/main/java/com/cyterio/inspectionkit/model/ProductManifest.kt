/*
 * Carries one manifest entry (product, uploader, closer, origin, quantity and confirmations)
 * across Android components as a Parcelable. It nests ProductDTO and AuthorDTO parcels and a typed
 * list of ProductConfirmItem. The Parcel constructor reads in the same order that writeToParcel
 * writes, and jobRefs is not written, so it comes back null.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class ProductManifest() : Parcelable {
    var id: String? = null
    var subject: String? = null

    // 产品信息
    var product: ProductDTO? = null

    // 上传者信息（可选）
    var author: AuthorDTO? = null

    // 完工确认者信息（可选）
    var closer: AuthorDTO? = null

    // 产品添加的来源
    var origin: String? = null

    // 该条目适用的作业序号（可多选）
    var jobRefs: List<Float>? = null

    // 数量
    var qty:Int = 1

    var confirmations: List<ProductConfirmItem>? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        subject = parcel.readString()
        // Each nested object is read with its own class's loader; a null product, author or closer
        // written by writeParcelable reads back as null.
        product = parcel.readParcelable(ProductDTO::class.java.classLoader)
        author = parcel.readParcelable(AuthorDTO::class.java.classLoader)
        closer = parcel.readParcelable(AuthorDTO::class.java.classLoader)
        origin = parcel.readString()
        qty = parcel.readInt()
        // qty must be read before the list, mirroring writeToParcel, or the list length would be
        // taken from the wrong int.
        confirmations = parcel.createTypedArrayList(ProductConfirmItem.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(subject)
        parcel.writeParcelable(product, flags)
        parcel.writeParcelable(author, flags)
        parcel.writeParcelable(closer, flags)
        parcel.writeString(origin)
        parcel.writeInt(qty)
        parcel.writeTypedList(confirmations)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductManifest> {
        override fun createFromParcel(parcel: Parcel): ProductManifest {
            return ProductManifest(parcel)
        }

        override fun newArray(size: Int): Array<ProductManifest?> {
            return arrayOfNulls(size)
        }
    }
}
