package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import kotlin.jvm.functions.Function1

private class ItemKeyLookup(
    private val key1: Function1<Any?, Any?>,
    private val items: List<Any>
) : Function1<Int, Any?> {
    /**
     * p1 must lie within items, or items[p1] throws IndexOutOfBoundsException.
     */
    override fun invoke(p1: Int): Any? {
        return key1.invoke(items[p1])
    }
}
