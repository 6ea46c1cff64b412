/*
 * Request body for commitConstructionJobs, wrapping the job items to post.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.network

import com.cyterio.inspectionkit.model.JobCateItem

data class CommitConstructionJobsRequest(
    val payloads: List<JobCateItem>
)
