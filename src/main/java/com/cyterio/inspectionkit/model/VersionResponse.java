/*
 * Wraps a list of AppVersionInfo entries in a single versions field.
 */
package com.cyterio.inspectionkit.model;

import java.util.List;

public class VersionResponse {

    public List<AppVersionInfo> versions;

}
