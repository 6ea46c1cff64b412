/*
 * Maps an index to half its value, truncated, so 5 becomes 2.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object HalfIndex : (Int) -> Int {
    override fun invoke(index: Int): Int {
        return index / 2
    }
}
