/*
 * Builds a snapshot of the installed version, the saved organisation, store and user identifiers,
 * and device details for update requests; any identifier missing from its store is null, and the
 * manufacturer is trimmed and lowercased so values compare consistently.
 */
package com.cyterio.inspectionkit.utils

import android.os.Build
import com.cyterio.inspectionkit.model.AppVersionUpdateContext
import com.cyterio.inspectionkit.model.DevOrg
import com.cyterio.inspectionkit.model.Store

object AppVersionUpdateContextProvider {
    fun current(): AppVersionUpdateContext {
        return AppVersionUpdateContext(
            localVersion = ApkUtil.getLocalVersion().toString(),
            orgCid = SPUtil.getModel(SPUtil.KEY_ORG, DevOrg::class.java)?.cid,
            storeId = Store.getStore()?.id?.toString(),
            userId = UserCache.getCache().user?.userId?.toString(),
            manufacturer = Build.MANUFACTURER.trim().lowercase(),
            deviceApi = Build.VERSION.SDK_INT
        )
    }
}
