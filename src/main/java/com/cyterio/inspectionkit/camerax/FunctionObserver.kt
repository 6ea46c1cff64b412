/*
 * Adapts a plain function into a lifecycle Observer that passes each changed value straight to
 * that function.
 */
package com.cyterio.inspectionkit.camerax

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two observers are equal when they wrap an equal function, so a new wrapper built around the
     * same function matches one built earlier; hashCode follows the same function to stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) return getFunctionDelegate() == other.getFunctionDelegate()

        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
