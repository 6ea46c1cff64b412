package com.cyterio.inspectionkit.composeUI.screen

/**
 * Returns null for every item, whatever its type.
 */
private object NullContentType : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
