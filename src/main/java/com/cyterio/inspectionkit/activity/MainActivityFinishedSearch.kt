/*
 * Opens SearchActivity with the "finished" key, launched from the activity's mActivity.
 */
package com.cyterio.inspectionkit.activity

private class MainActivityFinishedSearch(
    private val mainActivity: MainActivity
) : () -> Unit {
    override fun invoke() {
        SearchActivity.startActivity("finished", mainActivity.mActivity)
    }
}
