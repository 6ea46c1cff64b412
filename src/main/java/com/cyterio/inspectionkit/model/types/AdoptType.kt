/*
 * Adoption states as strings; YES and NO hold "true" and "false".
 */
package com.cyterio.inspectionkit.model.types

object AdoptType {

    /**
     * 待确认
     */
    const val PENDING="pending";

    /**
     * 已采纳
     */
    const val YES="true";

    /**
     * 未采纳
     */
    const val NO="false";
}
