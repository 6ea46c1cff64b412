/*
 * Models one price entry in a grouped form list. It exposes its view type to a multi-item adapter
 * and keeps sale price, time price and number as optional text that is set after construction.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity

class PriceForm (
    private var type: Int,
    var value: Int,
    /**
     * 该表单所属组id
     */
    var groupId: Int
) : Parcelable, MultiItemEntity {
    var salePrice: String? = null
    var timePrice: String? = null
    var number: String? = null


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PriceForm> {
            override fun createFromParcel(parcel: Parcel): PriceForm {
                return PriceForm(parcel)
            }

            override fun newArray(size: Int): Array<PriceForm?> {
                return arrayOfNulls(size)
            }
        }
    }

    protected constructor(parcel: Parcel) : this(0,0,0)

    /**
     * The adapter calls this to pick the layout for each row, so type decides which form view is
     * shown.
     */
    override fun getItemType(): Int {
        return type
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }


}
