/*
 * Parameterless callback that reports its fixed tag to onTagSelected when invoked.
 */
package com.cyterio.inspectionkit.composeUI.screen

private class TagSelectAction(
    private val onTagSelected: (String) -> Unit,
    private val tag: String
) : () -> Unit {
    override fun invoke() {
        onTagSelected(tag)
    }
}
