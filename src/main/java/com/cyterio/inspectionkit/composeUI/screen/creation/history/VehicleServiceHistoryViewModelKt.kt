/*
 * Returns a Base's payload when successful and non-null, else throws with message, subCode or
 * code.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import com.cyterio.inspectionkit.network.Base

internal fun <T : Any> unwrap(base: Base<out T?>): T {
    val response = base.response
    if (base.success() && response != null) return response
    throw IllegalStateException(base.message ?: base.subCode ?: base.code ?: "请求失败")
}
