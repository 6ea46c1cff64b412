/*
 * Lets Android pass a manifest item's author or closer between components as a Parcelable. The
 * parcel constructor reads id, name and type in the order writeToParcel writes them; changing one
 * side alone would hand the reader shifted or wrong values.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The member who added (author) or closed (closer) a product manifest item.
 */
class AuthorDTO() : Parcelable {
    var id: Int = 0
    var name: String? = null
    var type: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        type = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(type)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AuthorDTO> {
        override fun createFromParcel(parcel: Parcel): AuthorDTO = AuthorDTO(parcel)

        override fun newArray(size: Int): Array<AuthorDTO?> = arrayOfNulls(size)
    }
}
