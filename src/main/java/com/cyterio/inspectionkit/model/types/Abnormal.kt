/*
 * Integer condition levels whose values rise from fine to urgent.
 */
package com.cyterio.inspectionkit.model.types

object Abnormal {

    /**
     * 良好
     */
    const val FINE=10;

    /**
     * 残缺
     */
    const val DEFECTIVE=50;

    /**
     * 急需
     */
    const val URGENT=100;
}
