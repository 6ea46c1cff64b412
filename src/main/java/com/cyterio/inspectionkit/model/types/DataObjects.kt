package com.cyterio.inspectionkit.model.types

import com.cyterio.inspectionkit.model.MBean

/**
 * The JSON payloads carried in a task event's `data` (/api/inspection-tasks/{taskNo}/events), one
 * shape per event family. The short keys are the server's: m media, s severity level, a abnormal
 * level, pevtid the event an item refers to, jn job name, rr rework records (rp responsible
 * person, r reason).
 */
object DataObjects {

    /** Order basic info, as created or updated (100 family). */
    data class Task(
        val licensePlateNo: String? = null,
        val vin: String? = null,
        val vehicleMileage: String? = null,
        val vehicleName: String? = null,
        val estimatedFinishTime: String? = null,
        val estimatedFinishTimeUpdateReason: String? = null,
        val estimatedFinishTimeUpdateRemark: String? = null,
        val remark: String? = null,
        val licensePlateNoImgUrl: String? = null,
        val vinImgUrl: String? = null,
        val dashboardImgUrl: String? = null,
    )

    /** An inspected item or custom issue on a site (200 and 700 families). */
    data class Item(
        val name: String? = null,
        val siteName: String? = null,
        val itemName: String? = null,
        val label: String? = null,
        val s: Int? = null,
        val a: Int? = null,
        val pevtid: Int? = null,
        val m: List<MBean>? = null,
    )

    /** A quotation form (300 family). */
    data class Form(val formNo: String? = null)

    /** A construction or diagnostic job (400 and 500 families). */
    data class Job(val jn: String? = null, val m: List<MBean>? = null)

    /** A rework record attached to a delivery check item. */
    data class Rework(val rp: String? = null, val r: String? = null, val m: List<MBean>? = null)

    /** A delivery check item or a finished site (800 family, 204). */
    data class Delivery(
        val name: String? = null,
        val code: String? = null,
        val text: String? = null,
        val m: List<MBean>? = null,
        val rr: List<Rework>? = null,
    )

    /** An inspection flow (212-218). */
    data class Flow(val name: String? = null)

    /** A generated, updated or shared report (only its arrival is shown). */
    class Report
}
