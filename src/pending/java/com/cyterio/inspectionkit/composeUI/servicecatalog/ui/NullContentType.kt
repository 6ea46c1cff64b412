/*
 * Returns null for every item, so no item gets a content type.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

private object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
