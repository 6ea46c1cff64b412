/*
 * Back action that calls the Activity's onBackPressed. The context must be an Activity, or the
 * cast throws.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.app.Activity
import android.content.Context

internal class SearchScreenBackAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        (context as Activity).onBackPressed()
    }
}
