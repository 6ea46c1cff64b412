/*
 * Declares the current user's notification-settings endpoints as suspend Retrofit calls: a GET
 * that reads every setting inside a Base envelope, and a PUT that changes one setting from a JSON
 * body.
 */
package com.cyterio.inspectionkit.composeUI.notification.network

import com.cyterio.inspectionkit.composeUI.notification.model.NotificationSettings
import com.cyterio.inspectionkit.composeUI.notification.model.UpdateNotificationSettingRequest
import com.cyterio.inspectionkit.network.Base
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface NotificationSettingsApiService {
    @GET("/api/user/notification-settings")
    suspend fun getNotificationSettings(): Base<NotificationSettings>

    /**
     * The payload is typed Any because callers check only the envelope's success flag.
     */
    @PUT("/api/user/notification-settings")
    suspend fun updateNotificationSetting(
        @Body body: UpdateNotificationSettingRequest
    ): Base<Any>
}
