/*
 * Holds a list of AppVersionInfo entries in its versions field.
 */
package com.prilevio.car.model;

import java.util.List;

public class VersionResponse {
    public List<AppVersionInfo> versions;

}
