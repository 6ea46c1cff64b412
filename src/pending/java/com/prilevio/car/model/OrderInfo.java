/*
 * Wraps a single TaskInfo in its task field.
 */
package com.prilevio.car.model;

public class OrderInfo {

    public TaskInfo task;

}
