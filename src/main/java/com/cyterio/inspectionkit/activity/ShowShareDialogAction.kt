/*
 * Builds and shows a new share dialog on every invocation, using the activity's mActivity.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.dialog.ShareDialog

internal class ShowShareDialogAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        ShareDialog(true, activity.mActivity).show()
    }
}
