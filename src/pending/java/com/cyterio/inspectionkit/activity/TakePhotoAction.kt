/*
 * Callable that forwards a nullable tag and a scan flag to the detail activity's takePhoto.
 */
package com.cyterio.inspectionkit.activity

import kotlin.Unit

internal class TakePhotoAction(
    private val activity: ConstJobDetailActivity
) : (String?, Boolean) -> Unit {
    override fun invoke(tag: String?, isScan: Boolean) {
        activity.takePhoto(tag, isScan)
    }
}
