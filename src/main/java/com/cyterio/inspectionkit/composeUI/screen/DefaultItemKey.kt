/*
 * Key selector that maps any item, including null, to null.
 */
package com.cyterio.inspectionkit.composeUI.screen

private object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
