/*
 * Keeps one nullable CustomIssue in MutableLiveData, null until set, for observers sharing this
 * AndroidViewModel.
 */
package com.cyterio.inspectionkit.model

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class CustomIssueViewModel(val app: Application) : AndroidViewModel(app) {
    val issue = MutableLiveData<CustomIssue?>(null)
}
