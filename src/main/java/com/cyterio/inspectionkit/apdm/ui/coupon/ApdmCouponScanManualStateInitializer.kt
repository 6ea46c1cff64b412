/*
 * Creates a new Compose Boolean state, initially false, each time the lambda is invoked.
 */
package com.cyterio.inspectionkit.apdm.ui.coupon

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private val ApdmCouponScanManualStateInitializer: () -> MutableState<Boolean> = { mutableStateOf(false) }
