/*
 * Groups an organization, a store and a device location in one holder.
 */
package com.cyterio.inspectionkit.model;

public class Active {
    public DevOrg org;

    public DevStore store;

    public DeviceLocation deviceOnboardStatus;
}
