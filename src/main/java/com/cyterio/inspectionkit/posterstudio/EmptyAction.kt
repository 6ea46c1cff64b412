/*
 * A shared no-argument action that does nothing when invoked.
 */
package com.cyterio.inspectionkit.posterstudio

internal object EmptyAction : () -> Unit {
    override operator fun invoke() = Unit
}
