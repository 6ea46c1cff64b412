/*
 * Replays a click on the fragment's stored clickView once a non-empty string arrives and a view is
 * stored.
 */
package com.cyterio.inspectionkit.fragment

internal class DifferentUiClickHandler(private val fragment: TechCarDetailFragment) :
    Function1<String, Unit> {
    override fun invoke(it: String) {
        if (!it.isNullOrEmpty() && fragment.clickView != null) {
            fragment.onClick(fragment.clickView!!)
        }
    }
}
