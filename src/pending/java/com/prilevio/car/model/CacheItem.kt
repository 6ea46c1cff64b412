/*
 * Three parallel arrays of the given size, every slot null until assigned.
 */
package com.prilevio.car.model

import java.io.Serializable

class CacheItem(size: Int) : Serializable {
    var values: Array<Double?> = arrayOfNulls(size)
    var remarks: Array<String?> = arrayOfNulls(size)
    var optionIds: Array<Int?> = arrayOfNulls(size)
}
