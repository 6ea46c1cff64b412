package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

internal class IndexedNullLambda(
    private val items: List<Any>
): (Int) -> Any? {
    // Every row gets the same (null) content type.
    override fun invoke(index: Int): Any? {
        // Read only so an out-of-range index throws, even though the value is unused.
        items[index]
        return null
    }
}
