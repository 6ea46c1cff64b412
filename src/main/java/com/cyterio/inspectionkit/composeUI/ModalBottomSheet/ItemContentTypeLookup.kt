package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import kotlin.jvm.functions.Function1

private class ItemContentTypeLookup(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any>
) : Function1<Int, Any?> {
    /**
     * An out-of-range index throws; a valid one passes its item to contentType.
     */
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
