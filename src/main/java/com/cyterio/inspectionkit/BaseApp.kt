package com.cyterio.inspectionkit

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.cyterio.inspectionkit.entitlements.ClientPlatformRefusal
import com.cyterio.inspectionkit.entitlements.EntitlementsRefresher
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.push.PushRegistrationManager
import com.cyterio.inspectionkit.system.MaintenanceGate
import com.cyterio.inspectionkit.utils.CrashCollectHandler
import com.cyterio.inspectionkit.view_model.AppCache
import com.tencent.mmkv.MMKV
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/**
 * The application: sets up storage, the HTTP client, push, the maintenance and platform gates,
 * the entitlement refresher and the crash log before any screen starts, and holds the app-wide
 * [AppCache].
 */
class BaseApp : Application(), ViewModelStoreOwner {

    override val viewModelStore = ViewModelStore()

    override fun onCreate() {
        super.onCreate()
        mContext = this
        MMKV.initialize(this)
        ZCOkGo.init(this)
        PushRegistrationManager.register(this)
        MaintenanceGate.install(this)
        ClientPlatformRefusal.install(this)
        EntitlementsRefresher.install()
        CrashCollectHandler.instance.init(this)
    }

    /** The app-wide cache (task, flow, store config, user), one instance for the whole process. */
    fun getCache(): AppCache =
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(this))[AppCache::class.java]

    companion object {
        var mContext: BaseApp? = null

        /** The JSON media type of the request bodies. */
        val mediaType: MediaType = "application/json; charset=utf-8".toMediaType()
    }
}
