/*
 * Keeps a private function reference to BiUploadStatus.of, which maps a nullable string to a
 * nullable upload status.
 */
package com.cyterio.inspectionkit.bi.data

import com.cyterio.inspectionkit.bi.domain.BiUploadStatus

private val uploadStatusOf: (String?) -> BiUploadStatus? = BiUploadStatus::of
