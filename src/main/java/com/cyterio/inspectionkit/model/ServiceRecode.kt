/*
 * Holds one service record (VIN, mileage, date, task info and lists of construction and diagnostic
 * jobs) and carries it as a Parcelable. It has no no-argument constructor: each property reads its
 * value from the Parcel passed to the constructor.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 养车记录
 */
class ServiceRecode(val parcel: Parcel) : Parcelable {

        /**
         * Property initializers run from top to bottom during construction, so each one takes the
         * next value from the parcel. Moving a declaration changes what it reads and breaks the
         * match with writeToParcel.
         */
        var vin = parcel.readString()
        var mileage: String? = parcel.readString()
        var date: String? = parcel.readString()
        /**
         * The class loader of TaskInfo is passed so the nested parcelable's class can be resolved
         * while it is read.
         */
        var task: TaskInfo? = parcel.readParcelable(TaskInfo::class.java.classLoader)
        var constructionJobs: List<ConstructJob>? =  parcel.createTypedArrayList(ConstructJob.CREATOR)
        var diagnosticJobs: List<DiagnosticJob>? = parcel.createTypedArrayList(DiagnosticJob.CREATOR)
    /**
     * The write order (three strings, the task, then the two job lists) must match the declaration
     * order of the initializers above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vin)
        parcel.writeString(mileage)
        parcel.writeString(date)
        parcel.writeParcelable(task,flags)
        parcel.writeTypedList(constructionJobs)
        parcel.writeTypedList(diagnosticJobs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceRecode> {
        override fun createFromParcel(parcel: Parcel): ServiceRecode {
            return ServiceRecode(parcel)
        }

        override fun newArray(size: Int): Array<ServiceRecode?> {
            return arrayOfNulls(size)
        }
    }
}
