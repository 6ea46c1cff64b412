/*
 * A function object that passes its stored index to onSelected when invoked.
 */
package com.cyterio.inspectionkit.composeUI

internal class AppSegmentedTopBarSelect(
    private val onSelected: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() = onSelected(index)
}
