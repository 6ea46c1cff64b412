/*
 * Starts the delivery-check activity for an order number.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.activity.DeliveryCheckActivity

internal suspend fun TaskDetailFragment.openDeliveryCheck(orderNo: String) {
    // Whitespace-only values such as "  " are skipped too, not just empty ones.
    if (orderNo.isNotBlank()) {
        DeliveryCheckActivity.startActivity(requireActivity(), orderNo)
    }
}
