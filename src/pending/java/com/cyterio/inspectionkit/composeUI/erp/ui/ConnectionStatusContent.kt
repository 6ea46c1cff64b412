/*
 * Wraps MappingStatus(connection) as a composable RowScope block for row slots; the supplied row
 * scope is ignored.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.cyterio.inspectionkit.composeUI.erp.model.ErpConnectionInfo

internal class ConnectionStatusContent(private val connection: ErpConnectionInfo) :  @Composable RowScope.() -> Unit {
    @Composable
    override operator fun invoke(rowScope: RowScope) {
        MappingStatus(connection)
    }
}
