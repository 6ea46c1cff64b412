/*
 * Holds a VIN and per-site entries, each listing report numbers with mileage.
 */
package com.cyterio.inspectionkit.model;

import java.util.List;

/**
 * 两构车辆维修"二维码"扫码结果
 */
public class ManifestBean {
    public String vin;
    public List<Entity> entries;

    /**
     * Non-static inner classes, so each instance needs an enclosing ManifestBean.
     */
    public class Entity {
        public int siteId;
        public String siteName;
        public List<Record> records;
    }

    public class Record {
        public String reportNo;
        public int mileage;
    }
}
