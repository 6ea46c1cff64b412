/*
 * Holds one service comment's text, timestamp and five nullable integer scores, and passes them
 * through an Android Parcel. writeToParcel writes the fields in a fixed order, the Parcel
 * constructor reads them back in that same order, and CREATOR builds instances from a parcel.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class VehicleServiceComment():Parcelable {
    var commentId: String? = null
    var score: Int? = null
    var serviceAttitudeScore: Int? = null
    var serviceEfficiencyScore: Int? = null
    var professionalDegreeScore: Int? = null
    var satisfactionDegreeScore: Int? = null
    var comment: String? = null
    var timestamp: String? = null

    /**
     * Each read must match writeToParcel field for field. Adding, dropping or swapping a field on
     * only one side shifts every later read and yields wrong values.
     */
    constructor(parcel: Parcel) : this() {
        commentId = parcel.readString()
        // readValue followed by as? Int keeps a null score null, because writeValue stores a null
        // marker in place of an int. A plain readInt could not carry null.
        score = parcel.readValue(Int::class.java.classLoader) as? Int
        serviceAttitudeScore = parcel.readValue(Int::class.java.classLoader) as? Int
        serviceEfficiencyScore = parcel.readValue(Int::class.java.classLoader) as? Int
        professionalDegreeScore = parcel.readValue(Int::class.java.classLoader) as? Int
        satisfactionDegreeScore = parcel.readValue(Int::class.java.classLoader) as? Int
        comment = parcel.readString()
        timestamp = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(commentId)
        parcel.writeValue(score)
        parcel.writeValue(serviceAttitudeScore)
        parcel.writeValue(serviceEfficiencyScore)
        parcel.writeValue(professionalDegreeScore)
        parcel.writeValue(satisfactionDegreeScore)
        parcel.writeString(comment)
        parcel.writeString(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework looks up this static CREATOR to rebuild instances. newArray returns an array
     * of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<VehicleServiceComment> {
        override fun createFromParcel(parcel: Parcel): VehicleServiceComment {
            return VehicleServiceComment(parcel)
        }

        override fun newArray(size: Int): Array<VehicleServiceComment?> {
            return arrayOfNulls(size)
        }
    }
}
