/*
 * Returns its integer argument unchanged wherever an (Int) -> Int function is expected.
 */
package com.cyterio.inspectionkit.composeUI.screen

class IdentityInt : (Int) -> Int {
    override fun invoke(it: Int): Int = it
}
