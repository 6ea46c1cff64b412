/*
 * Resolves the store config from the in-memory cache first, then the saved preference, else a
 * default-constructed instance.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.StoreConfig
import com.cyterio.inspectionkit.utils.SPUtil

object StoreConfigProvider : () -> StoreConfig {

    override fun invoke(): StoreConfig {
        return AppCache.get().storeConfig
            ?: SPUtil.getModel(SPUtil.KEY_CONFIG, StoreConfig::class.java)
            ?: StoreConfig()
    }
}
