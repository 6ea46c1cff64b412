/*
 * Builds a new BiExportsViewModel for the given creation extras and does not read the extras.
 */
package com.cyterio.inspectionkit.bi.ui.export

import androidx.lifecycle.viewmodel.CreationExtras

private object BiExportViewModelFactory : Function1<CreationExtras, BiExportsViewModel> {
    override fun invoke(it: CreationExtras): BiExportsViewModel = BiExportsViewModel()
}
