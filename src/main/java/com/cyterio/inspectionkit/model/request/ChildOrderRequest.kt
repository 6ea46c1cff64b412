/*
 * Mutable request model for a child order; it is Parcelable so it can be carried in an Android
 * Bundle or Intent.
 */
package com.cyterio.inspectionkit.model.request

import android.os.Parcelable
import com.cyterio.inspectionkit.model.OrderDetail
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates Parcel read and write code from the constructor properties, so detail and
 * source must be parcelable types.
 */
@Parcelize
data class ChildOrderRequest(
    var orderType: String? = null,
    var tags: String? = null,
    var remark: String? = null,
    var estimatedFinishTime: String? = null,
    var estimatedFinishTimeUpdateRemark: String? = null,
    var estimatedFinishTimeUpdateReason: String? = null,
    var detail: OrderDetail = OrderDetail(),
    var source: ServerAgent? = null,
) : Parcelable
