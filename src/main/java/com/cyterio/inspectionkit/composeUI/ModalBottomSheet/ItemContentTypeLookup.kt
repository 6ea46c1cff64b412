package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import kotlin.jvm.functions.Function1

private class ItemContentTypeLookup(
    private val contentType1: Function1<Any?, Any?>,
    private val items: List<Any>
) : Function1<Int, Any?> {
    /**
     * An out-of-range p1 throws; a valid one passes its item to contentType1.
     */
    override fun invoke(p1: Int): Any? {
        return contentType1.invoke(items[p1])
    }
}
