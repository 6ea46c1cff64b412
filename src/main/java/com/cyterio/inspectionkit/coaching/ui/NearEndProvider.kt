/*
 * Exposes a Boolean state as a function that reads its current value on each call.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.runtime.State

internal class NearEndProvider(
    private val nearEnd: State<Boolean>,
    ) : () -> Boolean {
    override fun invoke(): Boolean = nearEnd.value
}
