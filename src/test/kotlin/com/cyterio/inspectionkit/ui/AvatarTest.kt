/*
 * Runs an avatar change through activity results. A plain Activity starts AvatarActivity, and a
 * 30x40 JPEG written to the cache is handed to CameraUtil.startCrop. The test then plays the crop
 * screen: it copies that file to the output URI from the crop Intent and returns RESULT_OK. The
 * upload follows without further input. Once the success toast shows, the avatar in the stored
 * user must equal the one the profile endpoint returns. StandIn is reset before and after each
 * test, so no state carries over.
 */
package com.cyterio.inspectionkit.ui

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import com.cyterio.inspectionkit.activity.AvatarActivity
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.CameraUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.yalantis.ucrop.UCropActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Changing the avatar, as the Mine tab's avatar opens AvatarActivity: pick, crop, upload, save to the profile. */
@RunWith(RobolectricTestRunner::class)
class AvatarTest {

    @Before
    fun setUp() {
        StandIn.reset()
        phoneHost()
        signIn("13800000000", "your-password")
    }

    @After
    fun tearDown() {
        StandIn.reset()
    }

    @Test
    fun croppedPictureBecomesTheProfileAvatar() {
        val main = Robolectric.buildActivity(Activity::class.java).setup().get()
        AvatarActivity.startActivity(null, main)
        // AvatarActivity is built from the Intent the plain Activity recorded, so it gets whatever
        // startActivity put into it.
        val avatar = Robolectric.buildActivity(AvatarActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().visible().get()

        // the picture the gallery picker hands back is sent to the crop screen
        val picked = File(avatar.cacheDir, "picked.jpg")
        picked.outputStream().use { Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        CameraUtil.startCrop(avatar, Uri.fromFile(picked))
        val crop = shadowOf(avatar).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name, crop.intent.component?.className)
        // the crop screen writes its result where it was told, then answers
        val output = crop.intent.getParcelableExtra<Uri>(UCropActivity.EXTRA_OUTPUT_URI)!!
        picked.copyTo(File(output.path!!), overwrite = true)
        shadowOf(avatar).receiveResult(crop.intent, Activity.RESULT_OK, null)

        idleUntil { ShadowToast.getTextOfLatestToast() == "头像更新成功！" }
        val saved = SPUtil.getModel(SPUtil.KEY_USER, User::class.java)!!.avatar!!
        // The profile is fetched directly through RetrofitClient, so the stored avatar is compared
        // with what the backend holds, not with what the screen shows.
        val profile = runBlocking { RetrofitClient.instance.create(ApiService::class.java).userProfile() }.response!!
        assertEquals(saved, profile.user?.avatar)
    }
}
