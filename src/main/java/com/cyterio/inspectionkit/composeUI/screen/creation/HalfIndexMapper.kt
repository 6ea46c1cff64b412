/*
 * Maps an index to half its value by integer division, so 4 and 5 both give 2.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

private object HalfIndexMapper : (Int) -> Int {
    override fun invoke(index: Int): Int = index / 2
}
