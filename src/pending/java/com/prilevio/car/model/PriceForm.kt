/*
 * Represents one row of a price list shown through a multi-type list adapter, holding a type,
 * value and group id plus three optional price strings.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity

class PriceForm(private var type: Int, var value: Int, var groupId: Int) : Parcelable, MultiItemEntity {
    /**
     * Returns the type given at construction. The adapter reads this to choose the row layout for
     * the item.
     */
    override fun getItemType(): Int {
        return type
    }

    var salePrice: String? = null
    var timePrice: String? = null
    var number: String? = null

    // 不从Parcel读取任何字段
    protected constructor(`in`: Parcel) : this(0, 0, 0) {

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PriceForm> = object : Parcelable.Creator<PriceForm> {
            override fun createFromParcel(`in`: Parcel): PriceForm {
                return PriceForm(`in`)
            }

            override fun newArray(size: Int): Array<PriceForm?> {
                return arrayOfNulls(size)
            }
        }
    }
}
