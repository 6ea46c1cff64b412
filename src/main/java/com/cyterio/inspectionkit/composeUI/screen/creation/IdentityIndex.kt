/*
 * Index mapping that returns its input unchanged, e.g. 5 stays 5.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

internal object IdentityIndex : (Int) -> Int {
    override fun invoke(i: Int) = i
}
