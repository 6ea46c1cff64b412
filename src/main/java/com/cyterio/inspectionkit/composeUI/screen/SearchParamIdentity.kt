/*
 * Returns its integer argument unchanged, for callers that expect an (Int) -> Int mapping.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object SearchParamIdentity : (Int) -> Int {
    override fun invoke(value: Int): Int = value
}
