package com.cyterio.inspectionkit.entitlements

/**
 * [com.cyterio.inspectionkit.model.Store.editionProductLine] 的版本线取值：
 *  - [Full]：全功能版；
 *  - [Ai]：AI 智能版；
 *  - [Workshop]：工作台版。
 */
object StoreProductLine {
    const val Full = "full"
    const val Ai = "ai"
    const val Workshop = "workshop"
}
