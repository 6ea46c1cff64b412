/*
 * Supplier that builds a new ApdmRepository on each invocation.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.apdm.data.ApdmRepository

internal object CouponDefaultRepository : () -> ApdmRepository {
    override fun invoke(): ApdmRepository = ApdmRepository()
}
