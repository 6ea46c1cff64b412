/*
 * No-argument callback that calls BrandActivity.startActivityForResult with the stored context,
 * the fixed argument 2 and the compose activity result launcher, so the launcher receives whatever
 * result that helper arranges.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.cyterio.inspectionkit.activity.BrandActivity

private class VehiclePickerOpenAction(
    private val context: Context,
    private val vehiclePickerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) : () -> Unit {
    override fun invoke() {
        BrandActivity.startActivityForResult(context, 2, vehiclePickerLauncher)
    }
}
