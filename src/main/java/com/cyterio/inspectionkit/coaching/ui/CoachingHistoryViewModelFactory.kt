/*
 * Supplies a parameterless factory that builds the history ViewModel with its default repository.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.lifecycle.ViewModel

private object CoachingHistoryViewModelFactory : () -> ViewModel {
    override fun invoke(): ViewModel = CoachingHistoryViewModel()
}
