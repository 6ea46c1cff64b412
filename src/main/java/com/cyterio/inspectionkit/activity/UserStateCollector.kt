/*
 * Sets the activity's current user on each emission, then initialises default task scopes.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.utils.UserCache
import kotlinx.coroutines.flow.FlowCollector

class UserStateCollector(private val activity: MainActivity) : FlowCollector<User?> {

    override suspend fun emit(value: User?) {
        // Null falls back to UserCache's cached user.
        activity.currentUserState.value = value ?: UserCache.cache.user
        activity.initDefaultTaskScopes()
    }
}
