/*
 * No-argument callback that opens BrandActivity in its search mode through the given result
 * launcher, so the chosen brand is returned to whoever registered that launcher.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.cyterio.inspectionkit.activity.BrandActivity

internal class SearchParamBrandPicker(
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) : () -> Unit {
    override fun invoke() {
        BrandActivity.startActivityForResult(
            context,
            BrandActivity.kTypeSearch,
            launcher
        )
    }
}
