/*
 * Names where a product operation starts from, as five fixed variants that each give an apiType
 * string. Only the two construction variants carry a job id, exposed as a string through
 * constructionJobId. For every other variant, constructionJobId is null.
 */
package com.cyterio.inspectionkit.product.manager

sealed interface ProductOperationOrigin {
    val apiType: String
    val constructionJobId: String?
        get() = null

    data object Inspection : ProductOperationOrigin {
        override val apiType: String = "inspection"
    }

    data class Construction(val jobId: Int) : ProductOperationOrigin {
        override val apiType: String = "construction"
        override val constructionJobId: String = jobId.toString()
    }

    data object InspectionPreview : ProductOperationOrigin {
        override val apiType: String = "inspection_preview"
    }

    data class ConstructionPreview(val jobId: Int) : ProductOperationOrigin {
        override val apiType: String = "construction_preview"
        override val constructionJobId: String = jobId.toString()
    }

    data object TaskDetail : ProductOperationOrigin {
        override val apiType: String = "task_detail"
    }
}
