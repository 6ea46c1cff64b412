/*
 * Tests ProductActivity as its callers start it, and the manifest JSON deserializer. setUp resets
 * StandIn, signs in and puts a TaskInfo for task T202505060001 in AppCache. open lets a plain host
 * activity call a start helper, then builds ProductActivity from the intent that call recorded.
 * Views are read after the decor view is measured at phone size, through composeTexts for Compose
 * content and findText for view-based rows. The save test polls the manifest API until the ticked
 * product appears, and the last test checks that explicit nulls in the JSON are tolerated.
 */
package com.cyterio.inspectionkit.service

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.ProductActivity
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.model.GsonFlexible.ProductManifestDeserializer
import com.cyterio.inspectionkit.model.ProductManifest
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.orders.composeTexts
import com.cyterio.inspectionkit.orders.signIn
import com.cyterio.inspectionkit.view_model.AppCache
import com.google.gson.GsonBuilder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Products of a task: ProductActivity opened with the intents its callers build (the task detail's
 * product list, a subject's product recommendation), against the backend stand-in's catalogue and
 * the manifest seeded for task T202505060001.
 */
@RunWith(RobolectricTestRunner::class)
class ProductManifestTest {

    @Before
    fun setUp() {
        StandIn.reset()
        signIn()
        // startActivity is given only a subject and a source, not a task number; the manifest the
        // save test checks belongs to the task cached here.
        AppCache.get().task = TaskInfo().apply {
            taskNo = "T202505060001"
            orderNo = "O202505060001"
        }
    }

    /** Runs the main looper, a frame at a time (data binding and Compose draw on frames), until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // The 20-second deadline bounds the loop: when done never holds, waitFor returns without
        // failing, and the caller's next check reports the failure.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass advances the main looper by one 16 ms frame, then sleeps 20 ms of real
            // time so work off the main thread, such as API calls, can progress.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        // One more frame after the loop runs any work queued by the last change before the caller
        // reads the views.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    private fun open(start: (android.app.Activity) -> Unit): ProductActivity {
        // A bare Activity acts as the caller, so startProductList and startActivity build their
        // intents as they would in the app; Robolectric records the intent instead of starting
        // ProductActivity.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        start(host)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(ProductActivity::class.java, intent).setup().get()
    }

    private fun laidOut(activity: ProductActivity): View {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return root
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, or null
     * when no view matches.
     */
    private fun findText(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun theTaskProductListShowsTheManifestBySubject() {
        val activity = open { ProductActivity.startProductList(it, "T202505060001") }
        waitFor { composeTexts(laidOut(activity)).contains("全合成机油 5W-30") }
        val shown = composeTexts(laidOut(activity))
        assertTrue(shown.toString(), shown.contains("全合成机油 5W-30"))
        assertTrue(shown.contains("更换机油"))
    }

    @Test
    fun aRecommendedProductIsAddedToTheSubjectAndSaved() {
        val activity = open { ProductActivity.startActivity(it, "更换机油", "task_detail") }
        // The catalogue search lists the products; ticking one and confirming saves it under the
        // subject in the task's manifest.
        waitFor { findText(laidOut(activity), "陶瓷刹车片") != null }
        // Walks up the parents from the product's name to the first ancestor that contains
        // ll_check, which is the row holding its check control; first throws if no ancestor has
        // one.
        val row = generateSequence(findText(laidOut(activity), "陶瓷刹车片") as View?) { it.parent as? View }
            .first { it.findViewById<View>(R.id.ll_check) != null }
        row.findViewById<View>(R.id.ll_check).performClick()
        activity.findViewById<View>(R.id.confirmBtn).performClick()
        // Declared outside the polling lambda so the last fetched manifest stays available to the
        // assertions after the wait.
        var manifest: List<com.cyterio.inspectionkit.model.ProductManifest> = emptyList()
        waitFor {
            manifest = runBlocking {
                RetrofitClient.getInstance().create(ApiService::class.java).getProductManifest("T202505060001")
            }.response.orEmpty()
            // Polling ends once product p3 is in the manifest; the saved item is read back from
            // the API rather than from the screen.
            manifest.any { it.product?.id == "p3" }
        }
        // single also fails if p3 was saved twice; the new item must carry the subject passed to
        // startActivity and a quantity of 1.
        val added = manifest.single { it.product?.id == "p3" }
        assertTrue(added.subject == "更换机油" && added.qty == 1)
    }

    /** A manifest item whose server JSON has explicit nulls (id, subject, origin, qty) is still read. */
    @Test
    fun aManifestItemWithNullFieldsIsRead() {
        // Only ProductManifestDeserializer is registered, so this test covers its handling of the
        // JSON directly.
        val gson = GsonBuilder().registerTypeAdapter(ProductManifest::class.java, ProductManifestDeserializer()).create()
        val item = gson.fromJson(
            """{"id": null, "subject": null, "origin": null, "qty": null, "product": {"id": "p1", "name": "全合成机油 5W-30"}}""",
            ProductManifest::class.java
        )
        assertNull(item.subject)
        // A null qty is read as 1, while a null subject stays null.
        assertEquals(1, item.qty)
        assertEquals("p1", item.product?.id)
    }
}
