/*
 * Three load states. Loading and Error are typed Nothing, so through covariance they fit any
 * ApkState<T>.
 */
package com.cyterio.inspectionkit.view_model

sealed class ApkState<out T> {
    object Loading : ApkState<Nothing>()
    data class Success<T>(val data: T) : ApkState<T>()
    data class Error(val message: String) : ApkState<Nothing>()
}
