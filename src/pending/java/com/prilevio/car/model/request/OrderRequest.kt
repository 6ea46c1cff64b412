/*
 * Carries the fields for a new order as a mutable bean: vehicle identity with image URLs and
 * timestamps, mileage, priority, service agent, customer and team, plus two lists of ServerBean
 * subjects.
 */
package com.prilevio.car.model.request

import com.prilevio.car.model.ServerBean

import java.util.ArrayList

class OrderRequest {
    /**
     * Defaults to true, while the numeric fields start at 0, the strings at null and both subject
     * lists empty.
     */
    var startTask: Boolean = true
    var vin: String? = null
    var licensePlateNo: String? = null
    var vehicleModel: String? = null
    var vehicleName: String? = null
    var vehicleBrandName: String? = null
    var orderType: String? = null
    var mileageInKm: Int = 0
    var vinImgUrl: String? = null
    var vinTimestamp: String? = null
    var licensePlateNoImgUrl: String? = null
    var licensePlateNoTimestamp: String? = null
    var mileageImgUrl: String? = null
    var remark: String? = null
    var priority: Int = 0
    var serviceAgentId: Int = 0
    var serviceAgentName: String? = null
    var customerMobile: String? = null
    var teamId: Int = 0
    var serviceSubjects = ArrayList<ServerBean>()
    var inspectionSubjects = ArrayList<ServerBean>()
}
