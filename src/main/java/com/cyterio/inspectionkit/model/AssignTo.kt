/*
 * Holds an assignee's id and name, both nullable and defaulting to null, and can be encoded with
 * kotlinx.serialization or passed in Android parcels.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class AssignTo(
    var id: String? = null,
    var name: String? = null
) : Parcelable
