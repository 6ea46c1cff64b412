/*
 * Halves an integer by truncating division: 7 gives 3 and -7 gives -3.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object SearchParamHalve : (Int) -> Int {
    override fun invoke(value: Int): Int = value / 2
}
