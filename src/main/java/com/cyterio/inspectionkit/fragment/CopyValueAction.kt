/*
 * Stateless singleton callback forwarding each received string to CommUtil.copyValue.
 */
package com.cyterio.inspectionkit.fragment

import com.cyterio.inspectionkit.utils.CommUtil

internal object CopyValueAction : (String) -> Unit {

    override fun invoke(it: String) {
        CommUtil.copyValue(it)
    }
}
