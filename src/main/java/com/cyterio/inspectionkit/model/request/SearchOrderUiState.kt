/*
 * Holds the values of an order search form in one data class, with text filters as strings,
 * multi-choice filters as lists and a flag for plate-number focus.
 */
package com.cyterio.inspectionkit.model.request

/**
 * Both lists are mutable, so copy() shares them between instances.
 */
data class SearchOrderUiState(
    val plateNumber: String = "",
    val customerName: String = "",
    val customerMobile: String = "",
    val vinNumber: String = "",
    val severAgent: String = "",
    val orderStatus: String = "",
    val tags: MutableList<String> = mutableListOf(),
    val fuelType: MutableList<String> = mutableListOf(),
    val brand: String = "",
    val createStartTime: String = "",
    val createEndTime: String = "",
    val finishStartTime: String = "",
    val finishEndTime: String = "",
    val mileageStart: String = "",
    val mileageEnd: String = "",
    val orderNo: String = "",
    val keyword: String = "",
    val vehicleModel: String = "",
    val plateNoFocusedState: Boolean = false,
)
