/*
 * Adapts a key function of position and media item into one of position alone, reading the item
 * from a fixed list.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.model.MediaBase
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

private class SubjectIssueKeyAdapter(
    private val key: Function2<Int, MediaBase, Any>,
    private val items: List<MediaBase>,
) : Function1<Int, Any> {
    /**
     * Throws IndexOutOfBoundsException when index is outside items.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
