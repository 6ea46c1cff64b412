/*
 * Uses SearchParamsPage as this fragment's Compose content, then calls the base class's
 * registerActivityResult.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle

class SearchParamsFragment:BaseComposeFragment() {
    override fun finishCreateView(state: Bundle?) {
        composeView.setContent{
            SearchParamsPage()
        }
        registerActivityResult()
    }

    companion object
}
