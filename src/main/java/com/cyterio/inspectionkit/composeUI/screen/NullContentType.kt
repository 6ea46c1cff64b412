/*
 * Gives every item a null content type, whatever the item is.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
