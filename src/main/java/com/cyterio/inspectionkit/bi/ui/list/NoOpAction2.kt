/*
 * Another no-argument action whose invocation does nothing and returns Unit.
 */
package com.cyterio.inspectionkit.bi.ui.list

private class NoOpAction2 : () -> Unit { override fun invoke() = Unit }
