package com.cyterio.inspectionkit.composeUI.screen

internal object IdentityIndex : (Int) -> Int {
    /**
     * Returns the index unchanged, so 0 stays 0 and 7 stays 7.
     */
    override fun invoke(value: Int): Int = value
}
