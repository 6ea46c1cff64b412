/*
 * Flat record of one task or report: ids and numbers, vehicle, store and org details, and times
 * kept as strings. The Integer fields may be null, and remark is an untyped Object.
 */
package com.prilevio.car.model;

public class Record {
    public String _id;
    public String taskNo;
    public String reportNo;
    public String type;
    public Integer mileage;
    public Integer storeId;
    public String orderNo;
    public String orderedAt;
    public String vin;
    public String serviceTime;
    public String finishedAt;
    public String licensePlateNo;
    public Object remark;
    public String storeName;
    public String vehicleName;
    public String vehicleBrand;
    public String createdAt;
    public String serviceAgentName;
    public Integer orgId;
    public String organizationName;
}
