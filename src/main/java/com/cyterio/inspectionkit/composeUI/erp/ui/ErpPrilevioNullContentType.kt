package com.cyterio.inspectionkit.composeUI.erp.ui

/**
 * Supplies no content type for prilevio list items.
 */
object ErpPrilevioNullContentType : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? {
        // Null puts every item into one shared reuse pool.
        return null
    }
}
