/*
 * Callable that sends a back action to the detail activity's onBackPressed.
 */
package com.cyterio.inspectionkit.activity

import kotlin.Unit

internal class GxBackPressedAction(
    private val activity: ConstJobDetailActivity
) : () -> Unit {
    override fun invoke() {
        activity.onBackPressed()
    }
}
