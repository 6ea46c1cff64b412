/*
 * Opens the avatar screen with the cached user's avatar, passing null when no user is cached.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.utils.UserCache

internal class OpenAvatarAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        AvatarActivity.startActivity(UserCache.cache.user?.avatar, activity.mActivity)
    }
}
