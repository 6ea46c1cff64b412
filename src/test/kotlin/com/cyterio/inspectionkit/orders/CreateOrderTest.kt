package com.cyterio.inspectionkit.orders

import android.app.Activity
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AddTaskActivity
import com.cyterio.inspectionkit.activity.ShareQrCodeActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.params.ReservationOrderItemPrefill
import com.cyterio.inspectionkit.model.params.ReservationOrderPrefill
import com.cyterio.inspectionkit.view_model.AppCache
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Creating a work order from a reservation: the creation form opens filled from the reservation,
 * "下一步" checks it and shows the preview, and confirming there sends the order to the backend
 * stand-in (POST /api/orders/v2). A vehicle no customer follows gets the follow QR code next; a
 * followed one opens the new task's detail. Needs the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CreateOrderTest {

    @Before
    fun setUp() {
        // Frames only as the clock moves: the photo's upload indicator animates without end.
        com.cyterio.inspectionkit.erp.Screen.reset()
        StandIn.reset()
        signIn()
        loadStoreConfig()
        freshTaps()
    }

    private fun prefill(plate: String) = ReservationOrderPrefill(
        reservationId = "R-test-1",
        expectedArrivalAt = "2025-05-08 10:00",
        licensePlateNo = plate,
        vin = "LSVAG2186E2100001",
        vehicleName = "大众 朗逸 1.5L",
        vehicleModel = "朗逸 1.5L",
        vehicleBrandName = "大众",
        vehicleManufacturer = null,
        vehicleModelYear = "2020",
        vehicleDisplacement = null,
        vehicleTrimLevel = null,
        vehicleFuelType = null,
        mileage = 23000,
        customerName = "王先生",
        customerMobile = "13900000001",
        customerType = 1,
        serviceAgentId = 2,
        serviceAgentName = "李顾问",
        tags = listOf("保养"),
        remark = "预约保养",
        items = listOf(ReservationOrderItemPrefill("construction", "更换机油", null, null, AssignTo("3", "张技师")))
    )

    /** The texts of the dialog shown last (the form's tips), for a failure message. */
    private fun dialogText(): String {
        val d = ShadowDialog.getLatestDialog() ?: return "no dialog"
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is android.widget.TextView) out += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        d.window?.decorView?.let(::walk)
        return out.toString()
    }

    /**
     * Opens the creation form from [prefill], runs [onForm] on it and goes to the preview ("下一步");
     * returns the form's activity.
     */
    private fun formToPreview(prefill: ReservationOrderPrefill, onForm: (AddTaskActivity) -> Unit = {}): AddTaskActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = AddTaskActivity.createReservationOrderIntent(from, prefill)
        val creation = Robolectric.buildActivity(AddTaskActivity::class.java, intent).setup().visible().get()
        val root = creation.window.decorView
        waitFor { composeTexts(root).contains("下一步") }
        assertTrue(composeTexts(root).toString(), composeTexts(root).any { it.contains(prefill.licensePlateNo) })
        onForm(creation)
        assertTrue(clickComposeText(root, "下一步"))
        waitFor { creation.findViewById<View>(R.id.confirmBtn) != null }
        if (creation.findViewById<View>(R.id.confirmBtn) == null) fail("the preview did not open; dialog: " + dialogText())
        return creation
    }

    /** Sends [plate]'s order from the preview and returns the form once it has closed. */
    private fun createOrder(plate: String, onForm: (AddTaskActivity) -> Unit = {}): AddTaskActivity {
        val creation = formToPreview(prefill(plate), onForm)
        val confirm = creation.findViewById<View>(R.id.confirmBtn)
        waitFor { confirm.hasOnClickListeners() }
        confirm.performClick()
        waitFor { creation.isFinishing }
        assertTrue(creation.isFinishing)
        return creation
    }

    /** A plate of its own each run: the stand-in refuses a second open order for one vehicle. */
    private fun newPlate() = "粤B" + (10000 + (System.nanoTime() % 90000).toInt())

    private var created: TaskInfo? = null

    @After
    fun tearDown() {
        freshTaps()
        // The new order is closed again and the seeded follower goes back to its vehicle, so the
        // stand-in stays as seeded for the other tests.
        created?.let { StandIn.set("orders/${it.id}", """{"status": "cancelled"}""") }
        StandIn.set("vehicleSubscriptions/101", """{"licensePlateNo": "粤B00000"}""")
    }

    @Test
    fun reservationBecomesAnOrderAndShowsTheFollowQrCode() {
        val plate = newPlate()
        val creation = createOrder(plate)

        val next = shadowOf(creation).nextStartedActivity
        assertEquals(ShareQrCodeActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra(ShareQrCodeActivity.KEY_TASK, false))
        created = AppCache.get().task
        assertEquals(plate, created?.licensePlateNo)
        assertTrue(created?.taskNo.orEmpty().startsWith("T"))
    }

    @Test
    fun aSmallNewEnergyPlateIsAnElectricCar() {
        // Without a fuel type from the VIN, the form takes it from the plate (OrderViewModel's autoAddTemp).
        assertEquals(com.cyterio.inspectionkit.model.types.VehicleFuelType.Electric,
            com.cyterio.inspectionkit.utils.FuelTypeUtil.getFuelTypeByRawValue("粤BD12345", null))
        assertEquals(com.cyterio.inspectionkit.model.types.VehicleFuelType.HybridElectric,
            com.cyterio.inspectionkit.utils.FuelTypeUtil.getFuelTypeByRawValue("粤BF12345", null))
    }

    @Test
    fun followedVehiclesOrderOpensItsTask() {
        val plate = newPlate()
        // A seeded follower now follows this vehicle.
        StandIn.set("vehicleSubscriptions/101", """{"licensePlateNo": "$plate"}""")
        val creation = createOrder(plate)

        val next = shadowOf(creation).nextStartedActivity
        assertEquals(TaskDetailActivity::class.java.name, next.component?.className)
        created = next.getBundleExtra(TaskDetailActivity.kParam)?.getParcelable<TaskInfo>("taskNo")
        assertEquals(plate, created?.licensePlateNo)
    }

    @Test
    fun theInsuranceDatePickedOnTheFormIsKeptWithTheOrder() {
        val plate = newPlate()
        val today = java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date())
        createOrder(plate) { creation ->
            val root = creation.window.decorView
            assertTrue(clickComposeText(root, "交强险到期"))
            // the date sheet opens on today; confirming keeps that day
            waitFor { windowViews().any { composeTexts(it).contains("确定") } }
            assertTrue(windowViews().reversed().any { clickComposeText(it, "确定") })
            waitFor { composeTexts(root).contains(today) }
            assertTrue(composeTexts(root).toString(), composeTexts(root).contains(today))
        }
        created = AppCache.get().task
        assertEquals(plate, created?.licensePlateNo)
        assertEquals(today, created?.insuranceExpiryDate)
    }

    @Test
    fun theDashboardPhotoIsUploadedAndKeptWithTheOrder() {
        val plate = newPlate()
        createOrder(plate) { creation ->
            // The camera hands its shot back to the form, which uploads it at once.
            val shot = java.io.File(creation.cacheDir, "dashboard.jpg")
            shot.outputStream().use {
                android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
            }
            val form = creation.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                .childFragmentManager.fragments.first() as com.cyterio.inspectionkit.fragment.AddOrderFragment
            form.onPhotoTake(shot.absolutePath, 0)
            waitFor { form.orderVM.orderUIState.value.intakeRecord.dashboardMedia?.status?.value == com.cyterio.inspectionkit.model.UploadStatus.Success }
        }
        created = AppCache.get().task
        assertTrue(created?.dashboardImgUrl.toString(), created?.dashboardImgUrl.orEmpty().startsWith("http"))
    }
}
