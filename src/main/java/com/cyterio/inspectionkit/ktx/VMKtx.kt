/*
 * Fetches a ViewModel of the reified type from a ViewModelProvider scoped to the calling activity
 * or fragment, so repeated calls within that owner return the same instance.
 */
package com.cyterio.inspectionkit.ktx

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

inline fun <reified VM : ViewModel> ComponentActivity.viewModelProvider(): VM {
    val factory = ViewModelProvider(this)
    return factory.get(VM::class.java)
}

inline fun <reified VM : ViewModel> Fragment.viewModelProvider(): VM {
    val factory = ViewModelProvider(this)
    return factory.get(VM::class.java)
}
