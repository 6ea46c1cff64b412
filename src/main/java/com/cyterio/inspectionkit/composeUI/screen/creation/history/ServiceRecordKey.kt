/*
 * Keys a record by its _id; a null _id at index 2 gives record-2.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import com.cyterio.inspectionkit.model.ServiceDetail

internal object ServiceRecordKey: Function2<Int, ServiceDetail, Any> {
    override fun invoke(index: Int, item: ServiceDetail): Any =
        item._id ?: "record-$index"
}
