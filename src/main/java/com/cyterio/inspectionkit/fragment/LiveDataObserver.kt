/*
 * Wraps a function as a LiveData Observer; equality and hash follow the wrapped function, so
 * wrappers of one function compare equal.
 */
package com.cyterio.inspectionkit.fragment

import androidx.lifecycle.Observer

internal class LiveDataObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        this.function(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is LiveDataObserver && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
