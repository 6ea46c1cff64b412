/*
 * Content-type selector that gives every item, including null, the same null type.
 */
package com.cyterio.inspectionkit.composeUI.screen

private object DefaultItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
