/*
 * Tracks the entry point: None until a recommended template is found, and Failed carries the
 * message shown.
 */
package com.cyterio.inspectionkit.bi.ui.list

/** 进入菜单的默认模板请求状态。 */
sealed class BiDefaultSetState {
    object None : BiDefaultSetState()
    object Offered : BiDefaultSetState()
    object Creating : BiDefaultSetState()
    data class Failed(val message: String) : BiDefaultSetState()
}
