/*
 * Describes this device and app build; each value is read when a Client is constructed and not
 * refreshed afterwards.
 */
package com.cyterio.inspectionkit.model.types

import android.os.Build
import com.cyterio.inspectionkit.utils.ApkUtil
import com.cyterio.inspectionkit.utils.SPUtil

class Client {
    var deviceUuid=SPUtil.getObject("UUID","")
    var deviceType="phone"
    var os="android"
    var osVersion=Build.VERSION.SDK_INT.toString()
    var appSlug="com.cyterio.inspectionkit"
    var appVersion=ApkUtil.getLocalVersion().toString()
}
