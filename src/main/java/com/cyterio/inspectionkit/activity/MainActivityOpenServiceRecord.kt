/*
 * Starts ServiceRecordActivity from the activity's mActivity and passes along the
 * ServiceRecordEntryParams from the caller unchanged.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams

private class MainActivityOpenServiceRecord(
    private val mainActivity: MainActivity
) : (ServiceRecordEntryParams) -> Unit {
    override fun invoke(params: ServiceRecordEntryParams) {
        ServiceRecordActivity.startActivity(mainActivity.mActivity, params)
    }
}
