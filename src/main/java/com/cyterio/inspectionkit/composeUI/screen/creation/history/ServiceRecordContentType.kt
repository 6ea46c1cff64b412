package com.cyterio.inspectionkit.composeUI.screen.creation.history

import com.cyterio.inspectionkit.model.ServiceDetail

internal class ServiceRecordContentType(
    private val items: List<ServiceDetail>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // An index outside items still throws here before null is returned.
        items[index]
        // All service record rows share the same content type.
        return null
    }
}
