/*
 * Keeps a private function reference to BiUploadStatus.of, which maps a nullable string to a
 * nullable status.
 */
package com.cyterio.inspectionkit.bi.data

import com.cyterio.inspectionkit.bi.domain.BiUploadStatus

private val uploadStatusOfNested: (String?) -> BiUploadStatus? = BiUploadStatus::of
