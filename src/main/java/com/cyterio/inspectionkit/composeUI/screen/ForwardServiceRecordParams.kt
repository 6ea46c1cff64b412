/*
 * Forwards each ServiceRecordEntryParams it receives, unchanged, to the wrapped
 * onOpenServiceRecord callback, with no filtering or state of its own.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams

private class ForwardServiceRecordParams(
    private val onOpenServiceRecord: Function1<ServiceRecordEntryParams, Unit>,
) : Function1<ServiceRecordEntryParams, Unit> {
    override fun invoke(params: ServiceRecordEntryParams) {
        onOpenServiceRecord.invoke(params)
    }
}
