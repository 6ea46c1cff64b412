package com.cyterio.inspectionkit.coaching.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A factory that builds its view model with the given function, whatever class is requested.
 */
class CoachingViewModelFactory(
    private val create: () -> ViewModel,
) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored, so a type mismatch surfaces where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create.invoke() as T
}
