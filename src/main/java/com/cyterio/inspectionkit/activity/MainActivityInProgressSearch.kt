/*
 * Opens SearchActivity with the "inprogress" key, launched from the activity's mActivity.
 */
package com.cyterio.inspectionkit.activity

private class MainActivityInProgressSearch(
    private val mainActivity: MainActivity
) : () -> Unit {
    override fun invoke() {
        SearchActivity.startActivity("inprogress", mainActivity.mActivity)
    }
}
