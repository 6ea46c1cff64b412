/*
 * Severity filter choices, each with a numeric level; ALL's level is null.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

enum class SeverityFilter(val level: Int?) {
    ALL(null),
    URGENT(100),
    SUGGESTED(80),
    MINOR(50),
}
