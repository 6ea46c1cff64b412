/*
 * Adapts an item-based key function into an index-based one: invoke passes items[index] to key.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import kotlin.jvm.functions.Function1

private class RelatedIssuesKeyAdapter(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
