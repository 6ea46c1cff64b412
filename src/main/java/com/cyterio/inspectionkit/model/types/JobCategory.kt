/*
 * Holds the string codes for the job categories as compile-time constants.
 */
package com.cyterio.inspectionkit.model.types

object JobCategory {
    //预检
    const val inspection = "before"

    //维修施工
    const val process = "proc"

    //无过程施工
    const val new = "new-pro"

    //活修施工
    const val old = "old-pro"

    //自定义施工
    const val Custom = "custom"
}
