/*
 * Callback that drops any audience restriction by writing null into the shared audience state.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiDatasetAudience

/** 清除对象限制：写入 null。 */
internal class ClearAudience(private val audience: MutableState<BiDatasetAudience?>) : () -> Unit {
    override fun invoke() {
        audience.value = (null)
    }
}
