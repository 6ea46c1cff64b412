/*
 * Halves an integer using truncating division, so 5 gives 2 and -5 gives -2.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object HalveIndex : (Int) -> Int {
    override fun invoke(value: Int): Int = value / 2
}
