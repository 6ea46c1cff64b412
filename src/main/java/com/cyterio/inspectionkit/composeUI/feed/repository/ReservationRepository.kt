/*
 * Turns the reservation endpoints into suspend functions that return decoded payloads or throw.
 * Filters and sorters become JSON strings through the class's Gson before reaching
 * ReservationApiService, and every reply passes through file-private unwrap helpers matching those
 * in LeadRepository. Reads, stats and creation use unwrap, so a missing body counts as failure;
 * update, transition, convert and delete use unwrapNullable and drop the body.
 */
package com.cyterio.inspectionkit.composeUI.feed.repository

import com.google.gson.Gson
import com.cyterio.inspectionkit.composeUI.feed.model.ConvertReservationRequest
import com.cyterio.inspectionkit.composeUI.feed.model.CreateReservationRequest
import com.cyterio.inspectionkit.composeUI.feed.model.CreateReservationResult
import com.cyterio.inspectionkit.composeUI.feed.model.Reservation
import com.cyterio.inspectionkit.composeUI.feed.model.ReservationListFilter
import com.cyterio.inspectionkit.composeUI.feed.model.ReservationListResult
import com.cyterio.inspectionkit.composeUI.feed.model.ReservationSorter
import com.cyterio.inspectionkit.composeUI.feed.model.ReservationStats
import com.cyterio.inspectionkit.composeUI.feed.model.TransitionReservationRequest
import com.cyterio.inspectionkit.composeUI.feed.model.UpdateReservationRequest
import com.cyterio.inspectionkit.composeUI.feed.network.ReservationApiFactory
import com.cyterio.inspectionkit.composeUI.feed.network.ReservationApiService
import com.cyterio.inspectionkit.network.Base

class ReservationRepository(
    private val api: ReservationApiService = ReservationApiFactory.create(),
    private val gson: Gson = Gson(),
) {

    /**
     * Arguments are passed by position, so they must stay in the order filter, sorter, offset,
     * limit expected by the api method.
     */
    suspend fun listReservations(
        filter: ReservationListFilter? = null,
        sorter: ReservationSorter? = null,
        offset: Int = 0,
        limit: Int = 10,
    ): List<Reservation> {
        return api.listReservations(
            toJsonQuery(filter),
            toJsonQuery(sorter),
            offset,
            limit,
        ).unwrap()
    }

    suspend fun listReservationsPaged(
        filter: ReservationListFilter? = null,
        sorter: ReservationSorter? = null,
        offset: Int = 0,
        limit: Int = 10,
    ): ReservationListResult {
        return api.listReservationsPaged(
            toJsonQuery(filter),
            toJsonQuery(sorter),
            offset,
            limit,
        ).unwrap()
    }

    /**
     * Stats take only the filter; sorting and paging do not apply here.
     */
    suspend fun getReservationStats(
        filter: ReservationListFilter? = null,
    ): ReservationStats {
        return api.getReservationStats(
            toJsonQuery(filter),
        ).unwrap()
    }

    suspend fun createReservation(
        request: CreateReservationRequest,
    ): CreateReservationResult {
        return api.createReservation(request).unwrap()
    }

    suspend fun getReservation(id: String): Reservation {
        return api.getReservation(id).unwrap()
    }

    /**
     * Throws when success() fails; a successful reply with an empty body returns normally.
     */
    suspend fun updateReservation(
        id: String,
        request: UpdateReservationRequest,
    ) {
        api.updateReservation(id, request).unwrapNullable()
    }

    suspend fun transitionReservation(
        id: String,
        request: TransitionReservationRequest,
    ) {
        api.transitionReservation(id, request).unwrapNullable()
    }

    suspend fun convertReservation(
        id: String,
        request: ConvertReservationRequest,
    ) {
        api.convertReservation(id, request).unwrapNullable()
    }

    /**
     * Same rule as the other state changes: the body is ignored and only a failed reply throws.
     */
    suspend fun deleteReservation(id: String) {
        api.deleteReservation(id).unwrapNullable()
    }

    /**
     * Null stays null rather than being serialized by Gson to the text "null".
     */
    private fun toJsonQuery(value: Any?): String? {
        return value?.let { gson.toJson(it) }
    }
}

/**
 * Throws unless success() holds and a response is present, so non-null return types are kept.
 */
private fun <T> Base<T>.unwrap(): T {
    if (success() && response != null) {
        return response
    }
    // Error text takes message, then subCode, then code, then a fixed default.
    error(message ?: subCode ?: code ?: "请求失败")
}

/**
 * Variant that returns null for a successful reply without a body.
 */
private fun <T> Base<T>.unwrapNullable(): T? {
    if (success()) {
        return response
    }
    error(message ?: subCode ?: code ?: "请求失败")
}
