/*
 * Index mapper that returns its input unchanged, so 3 stays 3.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

private object IdentityIndexMapper : (Int) -> Int {
    override fun invoke(index: Int): Int = index
}
