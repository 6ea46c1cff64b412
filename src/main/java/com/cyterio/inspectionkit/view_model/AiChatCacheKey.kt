/*
 * Joins the cached user's id, org id, store id and the account generation into one colon-separated
 * key for the current context.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.network.ai.AiContextManager
import com.cyterio.inspectionkit.utils.UserCache

/**
 * 生成由当前用户、机构、门店与账号代次组成的上下文键。
 */
internal object AiChatCacheKey : () -> String {

    override fun invoke(): String {
        val user = UserCache.cache.user
        // The selected store's id wins over the user's own storeId.
        val storeId = Store.store?.id ?: user?.storeId
        return "${user?.id}:${user?.orgId}:$storeId:${AiContextManager.accountGeneration.value}"
    }
}
