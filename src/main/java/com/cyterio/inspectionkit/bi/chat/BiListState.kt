/*
 * Loading and Failed extend BiListState of Nothing, so covariance lets them stand for a list of
 * any item type.
 */
package com.cyterio.inspectionkit.bi.chat

/**
 * 异步加载的列表数据状态。
 */
sealed class BiListState<out T> {
    object Loading : BiListState<Nothing>()
    object Failed : BiListState<Nothing>()
    data class Ready<T>(val items: List<T>) : BiListState<T>()
}
