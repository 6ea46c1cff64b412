/*
 * Callback object whose invocation does nothing and simply returns Unit.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

internal object AddCatalogItemsCallback : () -> Unit {
    override fun invoke() = Unit
}
