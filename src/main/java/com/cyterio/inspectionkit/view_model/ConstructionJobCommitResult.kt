/*
 * Models the three possible outcomes of committing a construction job, and a when over it must
 * cover each one.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.ConstructJob

sealed interface ConstructionJobCommitResult {
    data class Success(val job: ConstructJob) : ConstructionJobCommitResult
    data object AlreadyFinished : ConstructionJobCommitResult
    data class Failure(val message: String) : ConstructionJobCommitResult
}
