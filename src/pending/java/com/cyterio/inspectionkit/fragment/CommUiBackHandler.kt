/*
 * String callback that triggers the fragment's back navigation only for a non-empty value.
 */
package com.cyterio.inspectionkit.fragment

internal class CommUiBackHandler(private val fragment: TechCarDetailFragment) :
    Function1<String, Unit> {
    override fun invoke(it: String) {
        if (it.isNotEmpty()) {
            fragment.onBackPressed()
        }
    }
}
