/*
 * Maps an index to half its value, truncated: 4 and 5 both give 2.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

internal object HalfIndex : (Int) -> Int {
    override fun invoke(i: Int) = i / 2
}
