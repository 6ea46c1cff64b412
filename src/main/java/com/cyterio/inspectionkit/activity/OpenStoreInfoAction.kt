/*
 * Zero-argument callback that opens the store info screen.
 */
package com.cyterio.inspectionkit.activity

internal class OpenStoreInfoAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        StoreInfoActivity.startActivity(activity.mActivity)
    }
}
