/*
 * Groups task events under an integer type, starting from one event; sorting puts higher types
 * first.
 */
package com.prilevio.car.model;

import java.util.ArrayList;
import java.util.List;

public class EventOrg  implements  Comparable<EventOrg>{
    public int iconRes;
    public String title;
    public int type;
    public List<TaskEvent> events;

    public EventOrg(int type,TaskEvent event){
        events = new ArrayList<>();
        events.add(event);
        this.type =type;
    }

    @Override
    public int compareTo(EventOrg o) {
        // Subtraction gives descending order: for types 3 and 1, 1 - 3 = -2, so the type 3 group
        // sorts ahead.
        return o.type - type;
    }
}
