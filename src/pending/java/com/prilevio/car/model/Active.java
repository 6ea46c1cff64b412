/*
 * Holds an org, a store and a DeviceLocation kept in the deviceOnboardStatus field.
 */
package com.prilevio.car.model;

public class Active {
    public DevOrg org;
    public DevStore store;
    public DeviceLocation deviceOnboardStatus;
}
