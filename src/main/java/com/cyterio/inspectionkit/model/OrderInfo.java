package com.cyterio.inspectionkit.model;

public class OrderInfo {
    public TaskInfo task;
    /**
     * Boolean wrapper, so an absent value stays null rather than false.
     */
    public Boolean hasObservers;
    public OrderDetail orderDetail;
    public String mainOrderNo;
    public String mainTaskNo;
}
