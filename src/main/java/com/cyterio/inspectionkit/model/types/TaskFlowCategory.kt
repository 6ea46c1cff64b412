/*
 * Holds integer codes for task flow categories, compile-time constants usable in annotations and
 * when branches.
 */
package com.cyterio.inspectionkit.model.types

object TaskFlowCategory {
    /**
     * 预检
     */
    const val PreInspection = 1

    /**
     * 检测
     */
    const val Inspection = 2
}
