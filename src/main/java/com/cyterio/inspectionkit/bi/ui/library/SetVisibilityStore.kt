/*
 * Callback that writes Store (whole store) into the shared visibility state. Pressing it again
 * leaves the value as it is.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiDatasetVisibility

/** 可见性：全门店（写入 Store）。 */
internal class SetVisibilityStore(private val visibility: MutableState<BiDatasetVisibility>) : () -> Unit {
    override fun invoke() {
        visibility.value = (BiDatasetVisibility.Store)
    }
}
