/*
 * Rebuilds a service record from a Parcel. The record holds a VIN, mileage and date as strings,
 * plus a task and two job lists. The Parcel-taking primary constructor is its only constructor.
 * Properties read the parcel as they initialize, in declaration order, so writeToParcel must write
 * the same six values in that order.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class ServiceRecode(val parcel: Parcel) : Parcelable {
    var vin: String? = parcel.readString()
    var mileage: String? = parcel.readString()
    var date: String? = parcel.readString()
    /**
     * TaskInfo's class loader resolves the class name that writeParcelable stored, and a null task
     * round-trips as null.
     */
    var task: TaskInfo? = parcel.readParcelable(TaskInfo::class.java.classLoader)
    var constructionJobs: List<ConstructJob>? = parcel.createTypedArrayList(ConstructJob)
    var diagnosticJobs: List<DiagnosticJob>? = parcel.createTypedArrayList(DiagnosticJob)


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vin)
        parcel.writeString(mileage)
        parcel.writeString(date)
        parcel.writeParcelable(task, flags)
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
