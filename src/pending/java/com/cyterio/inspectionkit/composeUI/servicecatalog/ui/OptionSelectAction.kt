/*
 * Binds one option to the select callback, so a row click needs no arguments.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

internal class OptionSelectAction(
    private val onSelect: (ConstructionGroupOption) -> Unit,
    private val option: ConstructionGroupOption,
) : () -> Unit {
    override fun invoke() {
        onSelect(option)
    }
}
