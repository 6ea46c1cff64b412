/*
 * A no-argument action that does nothing when invoked.
 */
package com.cyterio.inspectionkit.bi.ui.list

private class NoOpAction : () -> Unit { override fun invoke() = Unit }
