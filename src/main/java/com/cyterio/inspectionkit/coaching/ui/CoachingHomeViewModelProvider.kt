/*
 * Supplies a fresh CoachingHomeViewModel on each invoke, as a ViewModel factory function.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.lifecycle.ViewModel

private object CoachingHomeViewModelProvider : () -> ViewModel {
    override fun invoke(): ViewModel {
        return CoachingHomeViewModel()
    }
}
