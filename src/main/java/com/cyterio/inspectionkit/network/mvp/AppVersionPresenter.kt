/*
 * Declares the app-version contract: the presenter starts version and upgrade-option requests,
 * clear() detaches it, and ApkView receives each result.
 */
package com.cyterio.inspectionkit.network.mvp

import com.cyterio.inspectionkit.model.AppVersionInfo
import com.cyterio.inspectionkit.model.UpgradeOption

interface AppVersionPresenter {

    fun getVersion(name: String? = null)

    fun getHuaweiConfig()

    fun clear()

    interface ApkView {

        fun onAppVersion(version: AppVersionInfo)

        fun onUpgradeOption(option: UpgradeOption?)

    }
}
