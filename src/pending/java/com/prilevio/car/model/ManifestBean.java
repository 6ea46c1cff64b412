/*
 * Holds a VIN with entries per site, each listing records of mileage and report number.
 */
package com.prilevio.car.model;

import java.util.List;

public class ManifestBean {
    public String vin;
    public List<Entity> entries;

    public class Entity {
        public int siteId;
        public String siteName;
        public List<Record> records;
    }

    public class Record {
        public int mileage;
        public String reportNo;
    }
}
