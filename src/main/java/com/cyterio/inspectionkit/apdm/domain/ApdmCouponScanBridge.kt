package com.cyterio.inspectionkit.apdm.domain

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Cross-screen handoff for scanned coupon QR codes: the raw QR string is offered here
 * and delivered to collectors of [pending].
 */
object ApdmCouponScanBridge {
    /**
     * With no replay, a code offered while nothing is collecting is lost. One slot holds a code
     * while a collector is busy.
     */
    private val _pending = MutableSharedFlow<String>(replay = 0, extraBufferCapacity = 1)
    val pending: SharedFlow<String> = _pending.asSharedFlow()

    fun offer(code: String) {
        // This never suspends. When the slot is full, the code is dropped.
        _pending.tryEmit(code)
    }
}
