/*
 * Int codes 0, 1 and 2 for the old-part disposal types.
 */
package com.cyterio.inspectionkit.enums

/**
 * 旧件处理类型
 */
object OldPartDisposalType {
    const val None = 0
    const val Keep = 1
    const val KeepForLook = 2
}
