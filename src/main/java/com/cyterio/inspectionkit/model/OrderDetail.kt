/*
 * Holds an order's service subjects, trouble lights, facade media count, and extended property
 * definitions and values, and carries them across Android parcels. The parcel constructor must
 * read fields in the same order that writeToParcel writes them, so any change has to be made to
 * both.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable
import com.cyterio.inspectionkit.model.request.TroubleLight

/**
 * 订单详情：服务科目、故障灯、外观记录媒体数量以及动态属性定义和取值。
 */
class OrderDetail() :Parcelable{

    var serviceSubjects: List<OrderSubjectItem>? = null
    var troubleLights: List<TroubleLight>? = null
    var facadeRecordMediaCount: Int = 0
    var extendedPropDefs: List<ExtendedPropertyDef>? = null
    /**
     * The JVM names are renamed so these generated accessors do not clash with the explicit
     * getExtendedProps and setExtendedProps methods below.
     */
    @get:JvmName("extendedProps") @set:JvmName("extendedProps")
    var extendedProps:MutableList<PropertyOption>?= mutableListOf()
    fun getExtendedProps():List<PropertyOption>?{
        return extendedProps
    }

    fun setExtendedProps(props: List<PropertyOption>?) {
        // Copies the incoming list into a new mutable list, while a null argument stays null.
        this.extendedProps = props?.toMutableList()
    }
    constructor(parcel: Parcel) : this() {
        serviceSubjects=parcel.createTypedArrayList(OrderSubjectItem.CREATOR)
        troubleLights=parcel.createTypedArrayList(TroubleLight.CREATOR)
        facadeRecordMediaCount=parcel.readInt()
        extendedPropDefs=parcel.createTypedArrayList(ExtendedPropertyDef.CREATOR)
        // A null list read from the parcel becomes an empty mutable list, so a written null does
        // not come back as null.
        extendedProps=parcel.createTypedArrayList(PropertyOption.CREATOR)?: mutableListOf()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(serviceSubjects)
        parcel.writeTypedList(troubleLights)
        parcel.writeInt(facadeRecordMediaCount)
        parcel.writeTypedList(extendedPropDefs)
        parcel.writeTypedList(extendedProps)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR gives Java the static CREATOR field that Android looks
     * up to unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<OrderDetail> {
        override fun createFromParcel(parcel: Parcel): OrderDetail {
            return OrderDetail(parcel)
        }

        override fun newArray(size: Int): Array<OrderDetail?> {
            return arrayOfNulls(size)
        }
    }
}
