/*
 * Lets lifecycle owners share ViewModels by scope name: each name maps to one VMStore in a
 * top-level map, the owner is registered with that store, and ViewModels are created lazily from
 * its viewModelStore.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider

val vMStores = HashMap<String, VMStore>()

/** 按 scopeName 共享同一个 VMStore 中的 ViewModel */
inline fun <reified VM : ViewModel> LifecycleOwner.shareViewModels(
    scopeName: String,
    factory: ViewModelProvider.Factory? = null
): Lazy<VM> {
    val store = if (vMStores.keys.contains(scopeName)) vMStores[scopeName]!! else {
        val newStore = VMStore()
        vMStores[scopeName] = newStore
        newStore
    }
    store.register(this)

    return ViewModelLazy(
        VM::class,
        { store.viewModelStore },
        { factory ?: ViewModelProvider.NewInstanceFactory() })
}
