/*
 * Sorts CountDetailBean items by descending planRate, returning the second rate minus the first.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.model.CountDetailBean

object PlanRateComparator : Comparator<CountDetailBean> {
    override fun compare(o1: CountDetailBean, o2: CountDetailBean): Int {
        return o2.planRate - o1.planRate
    }

}
