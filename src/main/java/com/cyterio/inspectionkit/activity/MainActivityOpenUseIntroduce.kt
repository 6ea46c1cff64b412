/*
 * Launches UseIntroduceActivity from the activity's mActivity each time it is invoked.
 */
package com.cyterio.inspectionkit.activity

private class MainActivityOpenUseIntroduce(
    private val mainActivity: MainActivity
) : () -> Unit {
    override fun invoke() {
        UseIntroduceActivity.startActivity(mainActivity.mActivity)
    }
}
