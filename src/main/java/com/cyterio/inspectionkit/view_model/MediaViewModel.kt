/*
 * Loads a vehicle's media albums and the media in one album through ApiService, keyed by VIN and
 * plate number, and publishes the lists to LiveData. Each load calls showLoading, launches a
 * coroutine in viewModelScope and passes request a network call, a block that stores the result,
 * and a finish block that calls hideLoading.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.model.MediaAlbums
import com.cyterio.inspectionkit.model.MediaImgBean
import com.cyterio.inspectionkit.model.Target
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import kotlinx.coroutines.launch

class MediaViewModel : BaseViewModel() {
    /**
     * Built from RetrofitClient on first access, so no service is created until a load runs.
     */
    val api: ApiService by lazy { RetrofitClient.instance.create(ApiService::class.java) }

    var mediaAlbums = MutableLiveData<List<MediaAlbums>>()

    var mediasWithMileage = MutableLiveData<List<MediaImgBean>>()


    fun getMediaAlbums(vin: String, plateNo: String) {
        showLoading()
        // An all-zero VIN loads albums grouped by year and month instead of by mileage
        if (vin == "00000000000000000") {
            viewModelScope.launch {
                request(
                    { api.getMediaAlbumsByYearMonth(vin, plateNo) },
                    {
                        // A null response sets the value to null; otherwise null entries are
                        // dropped, so observers only see non-null albums.
                        mediaAlbums.value = it?.filterNotNull()
                    }, finish = {
                        hideLoading()
                    })
            }
        } else {
            viewModelScope.launch {
                request(
                    { api.getMediaAlbums(vin, plateNo) },
                    {
                        mediaAlbums.value = it?.filterNotNull()
                    }, finish = {
                        hideLoading()
                    })
            }
        }

    }

    /**
     * The target's mileage, year and month are all sent on every call.
     */
    fun getMediasWithMileage(vin: String, plateNo: String, target: Target) {
        showLoading()
        viewModelScope.launch {
            request(
                {
                    api.getMediasWithMileage(
                        vin,
                        plateNo,
                        target.mileage,
                        target.year,
                        target.month
                    )
                },
                {
                    // Same null handling as the album lists: a list of non-null items, or null
                    // when the response is null.
                    mediasWithMileage.value = it?.filterNotNull()
                }, finish = {
                    hideLoading()
                }
            )
        }
    }


}
