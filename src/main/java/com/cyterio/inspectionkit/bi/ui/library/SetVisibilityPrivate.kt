/*
 * Callback that writes Private into the shared visibility state. Pressing it again leaves the
 * value as it is.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiDatasetVisibility

/** 可见性写入 Private。 */
internal class SetVisibilityPrivate(private val visibility: MutableState<BiDatasetVisibility>) : () -> Unit {
    override fun invoke() {
        visibility.value = (BiDatasetVisibility.Private)
    }
}
