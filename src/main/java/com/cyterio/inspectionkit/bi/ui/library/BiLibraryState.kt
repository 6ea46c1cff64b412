/*
 * Library loading is Loading, Ready carrying a BiLibrary, or Failed with no detail.
 */
package com.cyterio.inspectionkit.bi.ui.library

sealed class BiLibraryState {
    object Loading : BiLibraryState()
    data class Ready(val library: BiLibrary) : BiLibraryState()
    object Failed : BiLibraryState()
}
