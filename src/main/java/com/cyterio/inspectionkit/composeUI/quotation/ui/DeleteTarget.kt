/*
 * Names what a delete removes: a subject, an item in a subject, or a material in an item, each
 * found by its keys.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

internal sealed interface DeleteTarget {
    data class Subject(val key: String) : DeleteTarget
    data class Construction(val subjectKey: String, val itemKey: String) : DeleteTarget
    data class Material(val subjectKey: String, val itemKey: String, val materialKey: String) : DeleteTarget
}
