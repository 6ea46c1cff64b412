/*
 * Checks that ShareDialog, built with true and shown in a bare activity after signIn, fills
 * registerUrl from the backend with a link for store 1.
 */
package com.cyterio.inspectionkit.messages

import android.app.Activity
import com.cyterio.inspectionkit.dialog.ShareDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Needs the backend stand-in (stubs/backend/start.sh). */
@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {
    @Test
    fun inviteDialogFetchesTheStoresInviteLink() {
        signIn()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = ShareDialog(true, activity)
        dialog.show()
        // registerUrl stays empty until the request answers; waitFor advances the looper clock
        // until then, or for at most 20 s.
        waitFor { dialog.registerUrl.isNotEmpty() }
        assertTrue(dialog.registerUrl.startsWith("https://workshop.gateway.example/invite?storeId=1"))
    }
}
