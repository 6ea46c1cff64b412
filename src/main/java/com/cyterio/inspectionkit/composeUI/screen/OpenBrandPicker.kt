/*
 * Opens the brand activity in its search mode through the given launcher. The picked brand then
 * comes back to the callback that registered this launcher.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.cyterio.inspectionkit.activity.BrandActivity

private class OpenBrandPicker(
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) : () -> Unit {
    override fun invoke() {
        BrandActivity.startActivityForResult(context, BrandActivity.kTypeSearch, launcher)
    }
}
