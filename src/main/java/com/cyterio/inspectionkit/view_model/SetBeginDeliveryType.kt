/*
 * Records the given type string as the beginDelivery value.
 */
package com.cyterio.inspectionkit.view_model

internal fun TaskDetailViewModel.setBeginDeliveryType(type: String) {
    beginDelivery.value = type
}
