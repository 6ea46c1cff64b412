/*
 * String callback that opens the delivery check screen with the value, skipping empty or
 * whitespace-only strings.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.activity.DeliveryCheckActivity

internal class IndependenceDeliveryStartHandler(private val fragment: TechCarDetailFragment) :
    Function1<String, Unit> {
    override fun invoke(it: String) {
        if (it.isNotBlank()) {
            DeliveryCheckActivity.startActivity(fragment.mActivity, it)
        }
    }
}
