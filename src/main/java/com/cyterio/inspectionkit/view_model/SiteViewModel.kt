/*
 * Holds a mutable SiteItem list kept inside this ViewModel.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.ViewModel
import com.cyterio.inspectionkit.model.SiteItem

class SiteViewModel : ViewModel() {

    val data = ArrayList<SiteItem>()
}
