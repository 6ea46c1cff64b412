/*
 * Holds one process-wide AppModel behind a lazily created singleton; init must run before model or
 * unObserveAll is used.
 */
package com.cyterio.inspectionkit.view_model

import android.app.Application
import androidx.lifecycle.LifecycleOwner

class AppHelper {

    lateinit var model: AppModel

    companion object {
        val get: AppHelper = SingletonHolder.holder
    }

    fun init(app: Application) {
        model = AppModel(app)
    }

    fun unObserveAll(owner: LifecycleOwner) {
        // Reads the singleton's model, not this instance's, and throws if init has not yet
        // assigned it.
        val appModel = get.model
        appModel.preInspectionStatus.removeObservers(owner)
        appModel.inspectionStatus.removeObservers(owner)
        appModel.jobStatus.removeObservers(owner)
        appModel.deliveryStatus.removeObservers(owner)
    }

    private object SingletonHolder {
        val holder: AppHelper = AppHelper()
    }
}
