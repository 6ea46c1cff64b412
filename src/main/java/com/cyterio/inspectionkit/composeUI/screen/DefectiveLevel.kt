/*
 * Three severity grades, in ordinal order from Fine to Urgent, private to this file.
 */
package com.cyterio.inspectionkit.composeUI.screen

private enum class DefectiveLevel {
    Fine,
    Defective,
    Urgent
}
