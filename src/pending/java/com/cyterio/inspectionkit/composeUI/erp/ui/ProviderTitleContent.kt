/*
 * Wraps DetailText(providerTitle) as a composable RowScope block for row slots; the supplied row
 * scope is ignored.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal class ProviderTitleContent(private val providerTitle: String) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        DetailText(providerTitle)
    }
}
