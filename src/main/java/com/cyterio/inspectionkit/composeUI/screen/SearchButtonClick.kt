/*
 * Turns a string-keyed click callback into a no-argument action that always sends "onSearch".
 */
package com.cyterio.inspectionkit.composeUI.screen

class SearchButtonClick(private val onClick: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        onClick("onSearch")
    }
}
