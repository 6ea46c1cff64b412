/*
 * Returns the cached current user's role, or null when no user is cached.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.utils.UserCache

/**
 * 读取当前用户角色。
 */
internal object AiChatUserRole : () -> String? {

    override fun invoke(): String? =
        UserCache.cache.user?.role
}
