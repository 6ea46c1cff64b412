/*
 * Holds pre-check screen state: observable images and a dash image state, plain lists of item
 * requests, and a completion check over the images.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.model.request.ItemRequest

class PreCheckViewModel : ViewModel() {
    val dashImgState = MutableLiveData(2)

    val facedImage = MutableLiveData(arrayListOf<MediaBase>())

    /**
     * Unlike facedImage, these lists are not LiveData, so observers are not notified when they
     * change.
     */
    val facedData: MutableList<ItemRequest> =  arrayListOf()

    val dashData: MutableList<ItemRequest> =  arrayListOf()

    // True when every faced image has status 2
    fun finishedAll(): Boolean {
        // If the value is null or the list is empty, the loop never runs and the method returns
        // true.
        facedImage.value?.forEach {
            if (it.status != 2) return false
        }
        return true
    }
}
