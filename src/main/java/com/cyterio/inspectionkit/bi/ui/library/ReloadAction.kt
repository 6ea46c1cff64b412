/*
 * Adds one to the shared reload counter, so anything reading intValue sees a new number.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.runtime.MutableIntState

/** 重新加载：reload 计数 +1。 */
internal class ReloadAction(private val reload: MutableIntState) : () -> Unit {
    override fun invoke() {
        reload.intValue = (reload.intValue + 1)
    }
}
