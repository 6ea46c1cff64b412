/*
 * Opens the version screen through an explicit Intent that the activity starts itself, not through
 * a companion helper.
 */
package com.cyterio.inspectionkit.activity

import android.content.Intent

internal class OpenVersionAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        activity.startActivity(Intent(activity.mActivity, VersionActivity::class.java))
    }
}
