/*
 * Factory that builds a new library view model on each call.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.lifecycle.ViewModel

val BiDatasetLibraryViewModelInitializer: () -> ViewModel = { BiDatasetLibraryViewModel() }
