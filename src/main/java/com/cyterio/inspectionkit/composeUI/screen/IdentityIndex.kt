/*
 * Maps each index to itself, unchanged, as an Int-to-Int function.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object IdentityIndex : (Int) -> Int {
    override fun invoke(index: Int): Int {
        return index
    }
}
