/*
 * Holds two lists of DeprecatedBean, for system templates and user templates.
 */
package com.prilevio.car.model;

import java.util.List;

public class SiteResponse {

    public List<DeprecatedBean> systemTemplates;
    public List<DeprecatedBean> userTemplates;
}
