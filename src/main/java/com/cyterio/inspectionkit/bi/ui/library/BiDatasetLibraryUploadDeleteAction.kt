/*
 * Zero-argument callback that passes its stored upload to the delete handle's ask method each time
 * it is invoked.
 */
package com.cyterio.inspectionkit.bi.ui.library

import com.cyterio.inspectionkit.bi.domain.BiUploadView
import com.cyterio.inspectionkit.composeUI.message.widgets.bi.BiUploadDeleteHandle

class BiDatasetLibraryUploadDeleteAction(
    private val removal: BiUploadDeleteHandle,
    private val upload: BiUploadView,
) : () -> Unit {
    override fun invoke() = removal.ask(upload)
}
