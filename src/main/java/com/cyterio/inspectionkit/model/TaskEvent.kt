package com.cyterio.inspectionkit.model

/**
 * One entry of a task's event log (/api/inspection-tasks/{taskNo}/events): its type and sub-type
 * codes (100 order, 200 inspection, ... 800 delivery check), the data in the form dataType names,
 * the key that groups construction events, who did it and when; viewType 1 keeps it off the
 * timeline.
 */
class TaskEvent {
    var id: Int = 0
    var type: Int = 0
    var subType: Int = 0
    var dataType: Int = 0
    var viewType: Int = 0
    var data: String? = null
    var keyData: String? = null
    var author: String? = null
    var timestamp: String? = null
    /** On the first row of a grouped list: the positions of the group header rows. */
    var itemIndex: List<Int>? = null
}
