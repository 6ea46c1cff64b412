/*
 * Provides one shared action that does nothing when it is invoked.
 */
package com.cyterio.inspectionkit.coaching.ui

private object EmptyAttemptAction : () -> Unit {
    override fun invoke() = Unit
}
