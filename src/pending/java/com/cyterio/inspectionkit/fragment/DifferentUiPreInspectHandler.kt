/*
 * On a non-empty string, sets the cached pre-inspect status to 1 before moving the fragment to
 * pre-check.
 */
package com.cyterio.inspectionkit.fragment

internal class DifferentUiPreInspectHandler(private val fragment: TechCarDetailFragment) :
    Function1<String, Unit> {
    override fun invoke(it: String) {
        if (it.isNotEmpty()) {
            fragment.appCache.setPreInspectStatus(1)
            fragment.toPreCheck()
        }
    }
}
