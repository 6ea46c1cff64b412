/*
 * On invoke, passes only the first element of the bound option pair to the selection callback.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

private class OptionSelectAction(
    private val onSelect: (String) -> Unit,
    private val option: Pair<String, String>,
) : () -> Unit {
    override fun invoke() {
        onSelect(option.first)
    }
}
