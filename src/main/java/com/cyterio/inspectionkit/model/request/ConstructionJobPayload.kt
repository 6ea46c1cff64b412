/*
 * Mutable holder for one construction job: technician, procedure lists, product references and
 * completion state.
 */
package com.cyterio.inspectionkit.model.request

import com.cyterio.inspectionkit.model.ProductManifest

/**
 * Every property has a default, so a no-argument constructor exists; ids default to 0 and the
 * lists to null, not empty.
 */
data class ConstructionJobPayload(
    var id: Int = 0,
    var label: String? = null,
    var commitId: String? = null,
    var technicianId: Int = 0,
    var technicianName: String? = null,
    var category: String? = null,
    var procedures: List<Patches>? = null,
    var defaultProcedures: List<Patches>? = null,
    var productRefs: List<ProductManifest>? = null,
    var finished: Boolean = false,
    var remark: String? = null,
    var resolved: List<String>? = null,
)
