/*
 * Groups TaskEvent objects under one event type and exposes them as a single list. A Construction
 * group keeps its events in a map keyed by keyData, so a later event with the same key replaces
 * the earlier one. Other types keep every event in a list. The event getter rebuilds the list from
 * the map for Construction groups, and compareTo orders groups by sortOrder.
 */
package com.cyterio.inspectionkit.model

import com.cyterio.inspectionkit.model.types.EvenType

class EventOrg(type: Int, event: TaskEvent) : Comparable<EventOrg> {

    var events: MutableList<TaskEvent>? = null
    var title: String? = null
    var type = -1
    var subType: Int = 0
    var map: HashMap<String, TaskEvent>? = null
    var sortOrder: Int = 0

    init {
        // Construction events (400) keep one event per keyData; other types collect events in a list
        if (type == EvenType.Construction) {
            map = HashMap()
            // An event whose keyData is null is not stored in the map.
            event.keyData?.let { map?.put(it, event) }
        } else {
            events =  ArrayList<TaskEvent>().apply {
                add(event)
            }
        }
        subType = event.subType
        this.type = type
    }

    val event: List<TaskEvent>
        get() {
            if (events == null) {
                events = ArrayList()
            }
            // For Construction the list is cleared and refilled from the map on every read, so its
            // order follows HashMap iteration.
            if (type == EvenType.Construction) {
                events?.clear()
                map?.entries?.forEach {
                    events?.add(it.value)
                }
            }
            return events!!
        }

    override fun compareTo(other: EventOrg): Int {
        // Sorts in descending order: a group with sortOrder 5 against one with 2 gives 2 - 5 = -3,
        // so the group with 5 comes first.
        return other.sortOrder - sortOrder
    }
}
