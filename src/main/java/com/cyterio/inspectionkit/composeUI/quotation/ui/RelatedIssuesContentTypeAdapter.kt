/*
 * Adapts an item-based content-type function into an index-based one by looking the item up in a
 * fixed list.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import kotlin.jvm.functions.Function1

private class RelatedIssuesContentTypeAdapter(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
