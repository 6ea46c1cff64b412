/*
 * Implements BiExportsApi by passing each call straight to BiRepository. A default BiRepository is
 * created unless one is supplied.
 */
package com.cyterio.inspectionkit.bi.ui.export

import com.cyterio.inspectionkit.bi.data.BiRepository

internal class BiRepositoryExportsApi(
    private val repository: BiRepository = BiRepository(),
) : BiExportsApi {
    override suspend fun list(beforeId: String?, limit: Int) =
        repository.listDashboardExports(beforeId, limit)

    override suspend fun get(exportId: String) =
        repository.dashboardExport(exportId)
}
