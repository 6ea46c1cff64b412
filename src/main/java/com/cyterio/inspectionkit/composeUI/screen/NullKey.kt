/*
 * Function that returns null for every argument, whatever item is passed.
 */
package com.cyterio.inspectionkit.composeUI.screen

private object NullKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
