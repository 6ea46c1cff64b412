package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.ViewModel

import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.LoadingUtil

open class BaseViewModel : ViewModel() {

    fun showLoading(withBack: Boolean = false) {
        // Does nothing when no activity is current.
        AppManager.get().currentActivity()?.let {
            LoadingUtil.show(it, withBack = withBack)
        }
    }

    fun hideLoading() {
        // Forces dismissal whichever caller showed the indicator.
        LoadingUtil.forceDismiss()
    }

    override fun onCleared() {
        super.onCleared()
        // Hide any loading indicator this ViewModel may have left showing.
        LoadingUtil.forceDismiss()
    }
}
