/*
 * Adapts a ViewModel-building lambda to ViewModelProvider.Factory.
 */
package com.cyterio.inspectionkit.bi.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModel 工厂：委托给传入的构造函数创建实例。
 */
internal class BiViewModelFactory(
    private val create: () -> ViewModel,
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so the lambda alone decides the returned type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
}
