/*
 * Halves an integer by integer division, which truncates toward zero: 7 gives 3, -7 gives -3.
 */
package com.cyterio.inspectionkit.composeUI.screen

class HalveInt : (Int) -> Int {
    override fun invoke(it: Int): Int = it / 2
}
