/*
 * Serializable group of custom fields whose asset fields exchange media with an outside store,
 * keyed by display name.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.model.UIMedia
import kotlinx.serialization.Serializable

@Serializable
data class FieldSection(val group: String, val fields: List<CustomField>) {
    /**
     * Overwrites each asset field's media with the lookup result; fields that share a name get the
     * same list.
     */
    fun prepareToSave(getMedias: (String) -> List<UIMedia>) {
        fields.filterIsInstance(CustomField.AssetsField::class.java).forEach {
            it.medias = getMedias.invoke(it.commonInfo.name)
        }
    }

    fun restoreSavedMedia(add: (String, List<UIMedia>) -> Unit) {
        fields.filterIsInstance(CustomField.AssetsField::class.java).forEach {
            add.invoke(it.commonInfo.name, it.medias)
        }
    }
}
