/*
 * Zero-argument callback that opens the usage introduction screen.
 */
package com.cyterio.inspectionkit.activity

internal class OpenUseIntroduceAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        UseIntroduceActivity.startActivity(activity.mActivity)
    }
}
