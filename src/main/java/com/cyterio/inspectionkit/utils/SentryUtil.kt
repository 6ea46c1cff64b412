/*
 * Starts Sentry crash and ANR reporting, with settings taken from string resources and AppUtils,
 * and trims each event before it is sent.
 */
package com.cyterio.inspectionkit.utils

import android.content.Context
import com.cyterio.inspectionkit.R
import io.sentry.android.core.SentryAndroid

object SentryUtil {
    fun initSentry(context: Context) {
        // Any exception thrown during init is swallowed, so a failed setup never stops the caller.
        try {
            SentryAndroid.init(context) { options ->
                options.dsn = context.getString(R.string.sentry_dsn)
                options.isAnrEnabled = true
                // An ANR is reported once the main thread stays blocked for 3000 ms; sampleRate
                // 1.0 sends every error event.
                options.anrTimeoutIntervalMillis = 3000L
                options.environment = "production"
                options.isEnableNetworkEventBreadcrumbs = true
                options.sampleRate = 1.0
                options.release = AppUtils.getSentryRelease(context)
                // Returning the event keeps it; the callback only removes the device.sensor_data
                // context entry.
                options.setBeforeSend { event, _ ->
                    if ("production" != "development" && "release" != "debug") {
                        //清除敏感信息，减少事件大小
                        event.contexts.remove("device.sensor_data")
                    }
                    event
                }
            }
        } catch (e: Exception) {
            //初始化失败时忽略
        }
    }
}
