/*
 * Index callback that does nothing: any selected service section index is ignored.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

private object ServiceSectionIndexListener : (Int) -> Unit {
    override fun invoke(index: Int) = Unit
}
