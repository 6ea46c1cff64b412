/*
 * Binds one upload view to the delete handle; invoking it calls ask with that view.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.domain.BiUploadView

private class UploadDeleteAsk(
    private val removal: BiUploadDeleteHandle,
    private val view: BiUploadView,
) : () -> Unit {

    override fun invoke() = removal.ask(view)
}
