/*
 * Holds three parallel arrays, sized once, whose slots all start null.
 */
package com.cyterio.inspectionkit.model

import java.io.Serializable

class CacheItem(size: Int) : Serializable {
    var remarks = arrayOfNulls<String?>(size)
    var values = arrayOfNulls<Double>(size)
    var optionIds = arrayOfNulls<Int?>(size)
}
