/*
 * Holds a mutable map of media lists keyed by string.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.MediaBase

class FacedImageViewModel : BaseViewModel() {
    val facades: MutableMap<String, MutableList<MediaBase>> = mutableMapOf()
}
