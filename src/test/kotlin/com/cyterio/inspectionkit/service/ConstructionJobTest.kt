package com.cyterio.inspectionkit.service

import android.Manifest
import android.content.ContentUris
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.ConstJobDetailActivity
import com.cyterio.inspectionkit.activity.ProductActivity
import com.cyterio.inspectionkit.camerax.CameraXConfig
import com.cyterio.inspectionkit.camerax.UserCameraActivity
import com.cyterio.inspectionkit.activity.ConstructReportActivity
import com.cyterio.inspectionkit.activity.HistoryReportActivity
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.dialog.ChooseTechDialog
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.inspect.WeChatSdkRunner
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.orders.clickComposeText
import com.cyterio.inspectionkit.orders.composeTexts
import com.cyterio.inspectionkit.orders.freshTaps
import com.cyterio.inspectionkit.orders.loadStoreConfig
import com.cyterio.inspectionkit.orders.openTaskHub
import com.cyterio.inspectionkit.ai.ComposeProbe
import org.robolectric.Shadows.shadowOf
import com.cyterio.inspectionkit.product.manager.TaskProductManagerRegistry
import com.cyterio.inspectionkit.testing.ShadowPreviewView
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import org.junit.After
import com.cyterio.inspectionkit.orders.waitFor
import com.cyterio.inspectionkit.ui.texts
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The construction jobs of task T202505060002, opened from the main screen's board through the task
 * detail hub's construction block, against the backend stand-in's jobs.
 */
@RunWith(WeChatSdkRunner::class)
class ConstructionJobTest {
    private val api = RetrofitClient.getInstance().create(ApiService::class.java)

    @Before
    fun setUp() {
        StandIn.reset()
        // The app keeps each task's product manager (with its loaded manifest) process-wide.
        TaskProductManagerRegistry.clear()
        signInManager()
        loadStoreConfig()
        UserCache.cache.setMembers(runBlocking { api.getMembers() }.response.orEmpty().filterNotNull())
        freshTaps()
    }

    @After
    fun tearDown() = signOut()

    private fun jobs(): List<ConstructJob> = runBlocking { api.getTaskJobs("T202505060002") }.response.orEmpty().filterNotNull()

    /** The open task's hub, opened from the main screen's board, once its construction block lists the task's jobs. */
    private fun hub(): ComposeProbe = openTaskHub("O202505060002").also { it.waitFor("更换刹车片") }

    /** The activity the hub started last of class [cls] (the hub starts its screens itself). */
    private fun <A : android.app.Activity> started(hub: ComposeProbe, cls: Class<A>): A {
        var next: android.content.Intent? = null
        hub.waitUntil(what = cls.simpleName) {
            next = generateSequence { shadowOf(hub.activity()).nextStartedActivity }.lastOrNull { it.component?.className == cls.name } ?: next
            next != null
        }
        return Robolectric.buildActivity(cls, next).setup().visible().get()
    }

    /** Taps the job in the hub's construction block, which opens its detail. */
    private fun open(jobName: String): ConstJobDetailActivity {
        val hub = hub()
        // The probe reads every window, and a hub opened before may still list the jobs: this hub's own list is waited for.
        waitFor { composeTexts(hub.activity().window.decorView).contains(jobName) }
        assertTrue(clickComposeText(hub.activity().window.decorView, jobName))
        return started(hub, ConstJobDetailActivity::class.java)
    }

    private fun root(activity: android.app.Activity): View = activity.window.decorView

    /** Waits until the page holds the answer to its last save (the stored job's commit id), as a person sees it done. */
    private fun saveAnswered(activity: ConstJobDetailActivity) =
        waitFor { activity.jobVM.job.commitId == jobs().single { it.id == 101 }.commitId }

    @Test
    fun aJobGetsItsTechnicianIsPausedThenCompletedWithAPhoto() {
        val activity = open("更换机油机滤")
        waitFor { composeTexts(root(activity)).contains("施工过程") }
        val shown = composeTexts(root(activity))
        assertTrue(shown.toString(), shown.containsAll(listOf("更换机油机滤", "施工员：张技师", "新件确认", "施工过程")))

        // Another technician, picked from the store's members.
        assertTrue(clickComposeText(root(activity), "更换"))
        val dialog = ShadowDialog.getLatestDialog() as ChooseTechDialog
        val list = dialog.findViewById<RecyclerView>(R.id.rvSevers)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { texts(it).contains("赵技师") }.performClick()
        dialog.findViewById<View>(R.id.confirmBtn).performClick()
        waitFor { composeTexts(root(activity)).contains("施工员：赵技师") }

        // Pausing saves the job with the new technician and stays on the page.
        assertTrue(clickComposeText(root(activity), "暂存"))
        waitFor { jobs().single { it.id == 101 }.commitId != null }
        val saved = jobs().single { it.id == 101 }
        assertEquals("赵技师", saved.technicianName)
        assertEquals(2, saved.status)
        assertTrue(!activity.isFinishing)

        // A photo taken in the first procedure: the camera (a device) hands its shot back, the page uploads it
        // and saves the job with it.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        freshTaps()
        assertTrue(clickComposeText(root(activity), "拍照"))
        CameraXConfig.callback!!.onPhotoTake(File(activity.cacheDir, "job.jpg").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }.path, 909)
        fun photos() = jobs().single { it.id == 101 }.medias.orEmpty().filter { it.procedure == "新件确认" }
        waitFor { photos().size == 2 }
        saveAnswered(activity)

        // Completing sends the job as finished with its photos: the stand-in closes it and the page leaves.
        freshTaps()
        assertTrue(clickComposeText(root(activity), "完成施工"))
        waitFor { activity.isFinishing }
        assertEquals(3, jobs().single { it.id == 101 }.status)
        assertEquals(2, photos().size)
        assertTrue(photos().toString(), photos().none { it.url.isNullOrEmpty() })
    }

    /**
     * A procedure's 拍照 opens the app's camera with its controls, though CameraX finds no camera here; a shot takes
     * the preview's frame (the lens, [ShadowPreviewView]) and, marked, shows with its controls on the screen, and
     * 保存本地 puts it in the phone's gallery.
     */
    @Test
    @Config(shadows = [ShadowPreviewView::class], instrumentedPackages = ["androidx.camera.view"])
    fun aProceduresPhotoOpensTheCameraWithItsControls() {
        val activity = open("更换机油机滤")
        waitFor { composeTexts(root(activity)).contains("施工过程") }
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        freshTaps()
        assertTrue(clickComposeText(root(activity), "拍照"))
        val camera = Robolectric.buildActivity(UserCameraActivity::class.java, shadowOf(activity).nextStartedActivity).setup().visible().get()
        fun shown(word: String) = arrayListOf<View>().apply {
            root(camera).findViewsWithText(this, word, View.FIND_VIEWS_WITH_TEXT or View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        }.filter { it.isShown }.map { Rect().apply { assertTrue(word, it.getGlobalVisibleRect(this)) } }
        // the procedure it shoots for, each control with its word (none over another) and the capture area
        waitFor { shown("新件确认").size == 1 }
        assertEquals(1, shown("新件确认").size)
        val controls = listOf("返回", "闪光灯", "切换镜头").map { shown(it) }
        assertEquals(listOf(2, 2, 2), controls.map { it.size })
        for (i in controls.indices) for (j in controls.indices) if (i != j)
            assertTrue(controls[i].none { a -> controls[j].any { Rect.intersects(a, it) } })
        assertTrue(camera.findViewById<View>(R.id.capture_layout).getGlobalVisibleRect(Rect()))

        // A finger down and up on the round capture button (the capture area's middle) takes one shot, then a finger on
        // 保存本地 once it shows (again until the shot is written): the media store takes it into one new gallery entry.
        fun tap(at: Rect) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            val time = SystemClock.uptimeMillis()
            root(camera).dispatchTouchEvent(MotionEvent.obtain(time, time, it, at.exactCenterX(), at.exactCenterY(), 0))
        }
        val gallery = ByteArrayOutputStream()
        shadowOf(camera.contentResolver).setNextDatabaseIdForInserts(1)
        shadowOf(camera.contentResolver).registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)) { gallery }
        tap(Rect().apply { camera.findViewById<View>(R.id.capture_layout).getGlobalVisibleRect(this) })
        waitFor { shown("保存本地").isNotEmpty() }
        assertEquals(1, shown("确定").size)
        waitFor { ShadowToast.getTextOfLatestToast() == "保存成功" || run { freshTaps(); tap(shown("保存本地").single()); false } }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        val entry = shadowOf(camera.contentResolver).insertStatements.single { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        assertEquals("image/jpeg", entry.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertTrue(gallery.size() > 0)
    }

    /**
     * A procedure of the technician's own with a photo, paused, left and completed on the job's page opened again:
     * each save sends the page's changes since it opened, and the stored job holds each procedure and photo once.
     */
    @Test
    fun aProcedureOfMineWithAPhotoIsStoredOnceAfterPauseAndComplete() {
        val activity = open("更换机油机滤")
        val screen = ComposeProbe(activity)
        screen.type("工序名称", "旧机油排放")
        screen.click("添加工序")
        screen.waitFor("旧机油排放")
        // The new procedure's 拍照 (the last one): the page uploads the shot and saves the job with it.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        freshTaps()
        screen.nodes().last { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "拍照" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        CameraXConfig.callback!!.onPhotoTake(File(activity.cacheDir, "own.jpg").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }.path, 909)
        waitFor { jobs().single { it.id == 101 }.medias.orEmpty().any { it.procedure == "旧机油排放" } }
        val saved = jobs().single { it.id == 101 }.commitId
        saveAnswered(activity)
        freshTaps()
        assertTrue(clickComposeText(root(activity), "暂存"))
        waitFor { jobs().single { it.id == 101 }.commitId != saved }
        saveAnswered(activity)
        freshTaps()
        assertTrue(clickComposeText(root(activity), "返回"))
        waitFor { activity.isFinishing }

        val again = open("更换机油机滤")
        waitFor { composeTexts(root(again)).contains("旧机油排放") }
        freshTaps()
        assertTrue(clickComposeText(root(again), "完成施工"))
        waitFor { again.isFinishing }
        val job = jobs().single { it.id == 101 }
        assertEquals(3, job.status)
        assertEquals(listOf("新件确认", "施工过程", "旧机油排放"), job.jobContext?.procedures.orEmpty().map { it.name })
        val medias = job.medias.orEmpty().map { it.procedure to it.url }
        assertEquals(medias.toString(), listOf("新件确认", "施工过程", "旧机油排放"), medias.map { it.first })
    }

    @Test
    fun aJobFinishedElsewhereRefusesTheSaveAndTheScreenCloses() {
        val activity = open("更换机油机滤")
        waitFor { composeTexts(root(activity)).contains("暂存") }
        StandIn.set("constructionJobs/101", """{"status":3}""")
        assertTrue(clickComposeText(root(activity), "暂存"))
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(3, jobs().single { it.id == 101 }.status)
        assertTrue(jobs().single { it.id == 101 }.commitId == null)
    }

    /**
     * 完成施工 of the last open job (the other was completed on another phone): the hub's 施工反馈 offers 推送报告, and the
     * push finishes the stage: the finished visit's 历史 card reads it done and its record shows 施工反馈.
     */
    @Test
    fun theCompletedJobsReportIsPushedOntoTheRecord() {
        StandIn.set("constructionJobs/102", """{"status": 3}""")
        val job = open("更换机油机滤")
        waitFor { composeTexts(root(job)).contains("完成施工") }
        assertTrue(clickComposeText(root(job), "完成施工"))
        waitFor { job.isFinishing }
        val hub = hub()
        hub.waitFor("推送报告")
        hub.click("推送报告")
        val report = started(hub, ConstructReportActivity::class.java)
        freshTaps()
        report.findViewById<View>(R.id.shareBtn).performClick()
        waitFor { report.isFinishing }

        // The visit is handed over; 历史 lists it with its construction done, and its record shows the pushed report.
        StandIn.set("orders/2", """{"status": "finished"}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val home = root(main)
        waitFor { "历史" in composeTexts(home) }
        assertTrue(clickComposeText(home, "历史"))
        waitFor { "沪B67890" in composeTexts(home) }
        assertEquals(listOf("施工", "已完成"), composeTexts(home).dropWhile { it != "沪B67890" }.dropWhile { it != "施工" }.take(2))
        assertTrue(clickComposeText(home, "沪B67890"))
        val record = Robolectric.buildActivity(ServiceRecordActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        waitFor { "施工反馈" in composeTexts(root(record)) }
        assertTrue(composeTexts(root(record)).toString(), "施工反馈" in composeTexts(root(record)))
        // Its 施工反馈 opens the pushed report, which lists the jobs (laid out on a tall screen, as the hub's report is).
        assertTrue(clickComposeText(root(record), "施工反馈"))
        val pushed = Robolectric.buildActivity(HistoryReportActivity::class.java, shadowOf(record).nextStartedActivity).setup().visible().get()
        fun shown() = texts(root(pushed).apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000) })
        waitFor { ".更换刹车片" in shown() }
        assertTrue(shown().toString(), shown().containsAll(listOf(".更换机油机滤", ".更换刹车片")))
    }

    /** The hub's construction report (its block's 推送报告): one card per job, media grouped by procedure. */
    @Test
    fun theReportShowsAJobCardPerJobAndReturns() {
        // The jobs are under way, so the hub's construction block offers its report.
        StandIn.set("orders/2", """{"constructionStatus": 1}""")
        val hub = hub()
        hub.click("推送报告")
        val activity = started(hub, ConstructReportActivity::class.java)
        val root = root(activity)
        fun laidOut() = root.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000) }
        waitFor { texts(laidOut()).contains(".更换刹车片") }
        val shown = texts(laidOut())
        assertTrue(shown.toString(), shown.containsAll(listOf(".更换机油机滤", "施工中", "施工技师：张技师", "新件确认", "施工过程", ".更换刹车片", "已派工")))
        // A job is not finished yet, so the button only returns to the hub.
        activity.findViewById<android.widget.TextView>(R.id.shareBtn).apply { assertEquals("确认返回", text.toString()) }.performClick()
        assertTrue(activity.isFinishing)
    }

    /** A job whose subject has a pending manifest product opens on the product confirmation; confirming records it. */
    @Test
    fun aPendingProductIsConfirmedBeforeTheJob() {
        StandIn.set("productManifestItems/pm-1", """{"taskNo":"T202505060002","subject":"更换刹车片"}""")
        val activity = open("更换刹车片")
        waitFor { composeTexts(root(activity)).contains("确认使用该产品") }
        assertTrue(composeTexts(root(activity)).contains("全合成机油 5W-30"))
        assertTrue(clickComposeText(root(activity), "确认使用该产品"))
        fun stored() = runBlocking { api.getProductManifest("T202505060002") }.response.orEmpty().single()
        waitFor { stored().jobRefs.orEmpty().isNotEmpty() }
        val item = stored()
        assertEquals(listOf(102f), item.jobRefs)
        assertTrue(item.confirmations.orEmpty().single().adopted)
        // The overlay closes on the job, which now has the product's procedure.
        waitFor { composeTexts(root(activity)).contains("放油") && !composeTexts(root(activity)).contains("确认使用该产品") }
        assertTrue(composeTexts(root(activity)).toString(), composeTexts(root(activity)).contains("放油"))
    }

    /**
     * The main screen's product check finds the store's products, so a job's detail shows its 产品 block: a catalogue
     * product added there is saved under the job's subject and then confirmed for the job.
     */
    @Test
    fun aProductAddedInAJobsProductBlockIsConfirmed() {
        val hub = hub()
        waitFor { AppCache.get().hasProduct }
        assertTrue(clickComposeText(hub.activity().window.decorView, "更换机油机滤"))
        val activity = started(hub, ConstJobDetailActivity::class.java)
        waitFor { composeTexts(root(activity)).contains("添加产品") }
        assertTrue(composeTexts(root(activity)).toString(), clickComposeText(root(activity), "添加产品"))
        val picker = Robolectric.buildActivity(ProductActivity::class.java, shadowOf(activity).nextStartedActivity).setup().visible().get()
        val list = picker.findViewById<RecyclerView>(R.id.rvProduct)
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains("全合成机油 5W-30") }
        waitFor { row() != null }
        row()!!.findViewById<View>(R.id.ll_check).performClick()
        waitFor { row()!!.findViewById<android.widget.CheckBox>(R.id.checkBox).isChecked }
        assertTrue(row()!!.findViewById<android.widget.CheckBox>(R.id.checkBox).isChecked)
        picker.findViewById<View>(R.id.confirmBtn).performClick()
        fun stored() = runBlocking { api.getProductManifest("T202505060002") }.response.orEmpty().filter { it.product?.id == "p1" }
        waitFor { stored().isNotEmpty() && picker.isFinishing }
        assertEquals("更换机油机滤", stored().single().subject)

        // Back on the job, the added product waits for its confirmation; confirming puts it in the job's use.
        waitFor { composeTexts(root(activity)).contains("确认使用该产品") }
        assertTrue(clickComposeText(root(activity), "确认使用该产品"))
        waitFor { stored().single().jobRefs.orEmpty().isNotEmpty() }
        assertEquals(listOf(101f), stored().single().jobRefs)
        assertTrue(stored().single().confirmations.orEmpty().single().adopted)
    }

    /** A product on two jobs, confirmed on the second (added in its 产品 block): its next visit opens on the job, not the confirmation. */
    @Test
    fun aProductOnTwoJobsConfirmedOnTheSecondStaysConfirmed() {
        StandIn.set("productManifestItems/pm-1", """{"taskNo":"T202505060002","subject":"更换机油机滤"}""")
        val activity = open("更换刹车片")
        waitFor { AppCache.get().hasProduct && composeTexts(root(activity)).contains("添加产品") }
        assertTrue(clickComposeText(root(activity), "添加产品"))
        val picker = Robolectric.buildActivity(ProductActivity::class.java, shadowOf(activity).nextStartedActivity).setup().visible().get()
        val list = picker.findViewById<RecyclerView>(R.id.rvProduct)
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains("全合成机油 5W-30") }
        waitFor { row() != null }
        row()!!.findViewById<View>(R.id.ll_check).performClick()
        picker.findViewById<View>(R.id.confirmBtn).performClick()
        waitFor { composeTexts(root(activity)).contains("确认使用该产品") }
        assertTrue(clickComposeText(root(activity), "确认使用该产品"))
        waitFor { composeTexts(root(activity)).contains("放油") && !composeTexts(root(activity)).contains("确认使用该产品") }
        freshTaps()
        assertTrue(clickComposeText(root(activity), "返回"))
        waitFor { activity.isFinishing }

        val again = open("更换刹车片")
        fun shown() = composeTexts(root(again))
        waitFor { "放油" in shown() || "确认使用该产品" in shown() }
        assertTrue(shown().toString(), "确认使用该产品" !in shown())
    }
}
