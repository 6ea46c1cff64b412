package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import kotlin.jvm.functions.Function1

private class ItemKeyLookup(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any>
) : Function1<Int, Any?> {
    /**
     * index must lie within items, or items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
