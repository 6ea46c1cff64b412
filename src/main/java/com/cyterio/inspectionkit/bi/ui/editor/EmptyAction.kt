/*
 * A click handler that does nothing, shared as a single object.
 */
package com.cyterio.inspectionkit.bi.ui.editor

internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
