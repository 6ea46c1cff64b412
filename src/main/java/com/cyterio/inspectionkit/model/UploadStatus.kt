/*
 * Upload states, serialized by kotlinx.serialization under their constant names.
 */
package com.cyterio.inspectionkit.model

import kotlinx.serialization.Serializable

@Serializable
enum class UploadStatus{
    Pending,Compressing,Uploading,Success,Failed
}
