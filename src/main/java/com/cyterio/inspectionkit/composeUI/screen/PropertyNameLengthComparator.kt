/*
 * Orders PropertyBean items by ascending name length, counting a null name as length zero.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.PropertyBean

class PropertyNameLengthComparator<T> : Comparator<PropertyBean> {

    override fun compare(a: PropertyBean, b: PropertyBean): Int {
        return compareValues(a.name?.length ?: 0, b.name?.length ?: 0)
    }
}
