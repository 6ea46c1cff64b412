package com.cyterio.inspectionkit.bi.domain

/**
 * Map a single cell to its display value: swaps the raw stored value for its label via
 * [valueLabels]. Booleans, nulls and unmapped values are returned unchanged.
 */
fun biLabelledCell(cell: Any?, valueLabels: Map<String, String>?): Any? {
    if (valueLabels == null || cell == null || cell is Boolean) return cell
    // Labels are keyed by the cell's string form; unmapped keys keep the original cell.
    return valueLabels[BiJs.stringOf(cell)] ?: cell
}
