/*
 * Holds optional filters for searching maintenance records, each nullable and null by default.
 * Three of them (createdAt, nextServiceMileage, nextServiceDate) take a Range rather than a single
 * value.
 */
package com.cyterio.inspectionkit.model

/**
 * As a data class, it derives equals, hashCode and copy from all fifteen properties. Because they
 * are vars, an instance can be changed after it is built.
 */
data class MaintainedSearchParam(
    var orderNo: String? = null,
    var taskNo: String? = null,
    var serviceRecordId: String? = null,
    var licensePlateNo: String? = null,
    var vin: String? = null,
    var sourceSaId: Int? = null,
    var sourceSaName: String? = null,
    var createdAt: Range<String>? = null,
    var isActive: Boolean? = null,
    var isAlertEnabled: Boolean? = null,
    var subject: String? = null,
    var defectiveLevel: Int? = null,
    var nextServiceMileage: Range<Int>? = null,
    var nextServiceDate: Range<String>? = null,
    var status: Int? = null
)
