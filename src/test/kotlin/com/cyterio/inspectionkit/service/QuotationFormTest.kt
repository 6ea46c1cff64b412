/*
 * Tests the view-based QuotationActivity and the quotation model code behind it. The screen is
 * started from an intent captured from a bare host Activity after AppCache holds the task, because
 * its start call takes no task. The screen is read by forcing a layout on a root view and
 * collecting every TextView's text depth-first, and each check waits with waitFor on that text or
 * a view state before asserting. Saves and confirms are checked again through ApiService. Other
 * tests work without a screen, converting a template subject to a QuotationSubject and sending it
 * through a Parcel. Still others drive the material and item dialogs found through ShadowDialog.
 */
package com.cyterio.inspectionkit.service

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.QuotationActivity
import com.cyterio.inspectionkit.dialog.QuotationMaterialDialog
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.orders.signIn
import com.cyterio.inspectionkit.orders.waitFor
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The classic quotation: QuotationActivity opened as the order-detail view opens it (the task in
 * AppCache), against the backend stand-in's seeded quotation form of task T202505060001.
 */
@RunWith(RobolectricTestRunner::class)
class QuotationFormTest {

    @Before
    fun setUp() {
        StandIn.reset()
        signIn()
        // QuotationActivity.startActivity takes only the host, so the screen shows whatever task
        // AppCache holds; tests needing the task with no quotation overwrite it before opening.
        AppCache.get().task = TaskInfo().apply {
            taskNo = "T202505060001"
            orderNo = "O202505060001"
        }
    }

    private fun openQuotation(): QuotationActivity = startQuotation().get()

    /**
     * Returns the controller rather than the activity, so a test can recreate the screen.
     */
    private fun startQuotation(): ActivityController<QuotationActivity> {
        // The order-detail view starts it from its hosting activity.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        QuotationActivity.startActivity(host)
        // The started intent is replayed into a new controller, so the screen is built as the
        // order-detail view would start it.
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(QuotationActivity::class.java, intent).setup()
    }

    /** The texts on screen after a layout pass (the paused looper draws no frame by itself). */
    private fun shown(activity: QuotationActivity): List<String> = shown(activity.window.decorView)

    /**
     * Measures and lays out the root at a fixed 1080 by 1920, then collects its text.
     */
    private fun shown(root: View): List<String> {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return texts(root)
    }

    /**
     * Depth-first in child order; EditText and Button are TextViews, so typed text and button
     * labels are included, and views of any other kind add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun quotationListsTheSavedSubjectAndPrintSharesThePdf() {
        val activity = openQuotation()
        waitFor { shown(activity).any { it.contains("更换机油") } }
        // The list entry is the number and name followed by a space, so contains on the list needs
        // that exact text; the list is given as the failure message.
        assertTrue(shown(activity).toString(), shown(activity).contains("1.更换机油 "))
        // 80.00 labour + 300.00 discounted oil
        assertTrue(shown(activity).contains("￥380.00"))

        // A clean, loaded form prints: the PDF is downloaded and handed to a share chooser.
        activity.findViewById<View>(R.id.saveForm).performClick()
        val started = mutableListOf<Intent>()
        // Drains every started intent into started on each check, so an intent popped on an
        // earlier check is not lost.
        waitFor {
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { started += it }
            started.any { it.action == Intent.ACTION_CHOOSER }
        }
        val chooser = started.firstOrNull { it.action == Intent.ACTION_CHOOSER }
        // On failure the message lists every intent that was started, not just the missing
        // chooser.
        assertTrue(started.toString(), chooser != null)
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", share.type)
        // single() checks that exactly one file was written to the 报价单 folder under the disk cache
        // directory.
        val pdf = File(com.lgh.uvccamera.utils.FileUtil.getDiskCacheDir(activity.application, "报价单")).listFiles()!!.single()
        // The file name is a fixed prefix followed by the order number and an underscore.
        assertTrue(pdf.name.startsWith("安途报价单_O202505060001_"))
        // ISO_8859_1 maps each byte to one character, so binary content reads without decoding
        // errors; %PDF is the standard PDF file header.
        assertTrue(pdf.readText(Charsets.ISO_8859_1).startsWith("%PDF"))
    }

    @Test
    fun confirmingTheQuotationOpensTheSettlementWithItsTotals() {
        val activity = openQuotation()
        waitFor { shown(activity).any { it.contains("更换机油") } }
        activity.findViewById<View>(R.id.confirmBtn).performClick()
        // formPrice may not be in the layout until the settlement shows, so the lookup is nullable
        // and the wait ends once it holds 380.
        waitFor { activity.findViewById<TextView?>(R.id.formPrice)?.text?.contains("380") == true }
        assertEquals("￥380.00", activity.findViewById<TextView>(R.id.formPrice).text.toString())
        waitFor { shown(activity).contains("全合成机油 4L") }
        assertTrue(shown(activity).toString(), shown(activity).contains("全合成机油 4L"))
    }

    @Test
    fun aQuotationIsBuiltFromTheTemplateAndSaved() {
        // A task with no quotation yet: the form is empty until subjects are picked.
        AppCache.get().task = TaskInfo().apply {
            taskNo = "T202505060002"
            orderNo = "O202505060002"
        }
        val activity = openQuotation()
        // The empty view shows once the form has loaded with no subjects.
        waitFor { activity.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.addSubBtn).performClick()

        // The template picker lists the first category's subjects; tapping one selects it.
        val form = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.single()
        // The form is the single fragment in the nav host's child fragment manager, and the picker
        // is a child fragment of that form, tagged quotationTemplate.
        var picker: View? = null
        waitFor {
            picker = form.childFragmentManager.findFragmentByTag("quotationTemplate")?.view
            picker != null && shown(picker!!).contains("更换空气滤芯")
        }
        // The parent of the matched name is the subject's row, and checkAll in that row selects
        // just this subject.
        val row = findText(picker!!, "更换空气滤芯")!!.parent as View
        row.findViewById<View>(R.id.checkAll).performClick()
        waitFor { picker!!.findViewById<TextView>(R.id.selectNumber).text == "1" }
        picker!!.findViewById<View>(R.id.confirmBtn).performClick()

        // Back on the form, the picked subject is listed with its labour and part prices; saving
        // stores it as the task's quotation.
        waitFor { shown(activity).contains("1.更换空气滤芯 ") }
        // The picked subject makes the form unsaved, so this button now saves instead of printing.
        activity.findViewById<View>(R.id.saveForm).performClick()
        var saved: com.cyterio.inspectionkit.model.QuotationForm? = null
        // The response stays null until the server holds a form for this task.
        waitFor {
            saved = runBlocking {
                RetrofitClient.getInstance().create(ApiService::class.java).getQuotationForm("T202505060002")
            }.response
            saved != null
        }
        assertEquals(listOf("更换空气滤芯"), saved!!.subjects!!.map { it.name })
        // 30.00 plus 60.00 is 90.00, kept as 9000 cents.
        assertEquals(9000, saved!!.computedTotalFee) // 30.00 labour + 60.00 filter
    }

    /** The template picker's search, open while the screen turns, still finds the template's subjects. */
    @Test
    fun theTemplateSearchFindsSubjectsAfterTheScreenTurns() {
        AppCache.get().task = TaskInfo().apply {
            taskNo = "T202505060002"
            orderNo = "O202505060002"
        }
        // The controller is kept so the test can recreate the screen later.
        val controller = startQuotation()
        waitFor { controller.get().findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        controller.get().findViewById<View>(R.id.addSubBtn).performClick()
        // Looked up again on every call, because recreate replaces the activity and its fragments,
        // so a reference held from before would point at the old ones.
        fun picker() = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("quotationTemplate")
        waitFor { picker()?.view?.let { shown(it).contains("更换空气滤芯") } == true }
        // The search opens as a child fragment of the picker, tagged search.
        picker()!!.requireView().findViewById<View>(R.id.searchBtn).performClick()
        waitFor { picker()!!.childFragmentManager.findFragmentByTag("search")?.view != null }

        // recreate destroys and rebuilds the activity, and the fragments come back from saved
        // state, so the open search is expected to be restored, not reopened.
        controller.recreate()
        var search: View? = null
        waitFor {
            // The restored search view is found through the new picker.
            search = picker()?.childFragmentManager?.findFragmentByTag("search")?.view
            search != null
        }
        ((search as ViewGroup).getChildAt(0) as EditText).setText("机油")
        // The search view's first child is taken as its text field and filled with 机油; the check
        // reads only the search view's own text, not the whole screen.
        waitFor { shown(search!!).contains("更换机油") }
        assertTrue(shown(search!!).toString(), shown(search!!).contains("更换机油"))
    }

    /** Template prices with cents (19.99 labour, 0.29 part) are quoted to the cent. */
    @Test
    fun aTemplatePriceWithCentsIsQuotedToTheCent() {
        // Gson builds the template subject from JSON, with prices as decimal amounts.
        val template = com.google.gson.Gson().fromJson(
            """{"id": "s9", "name": "更换雨刮", "included": true, "items": [{"id": "i9", "name": "更换雨刮工时",
            "manHourCost": 19.99, "included": true, "materials": [{"name": "雨刮片", "price": 0.29, "qty": 1}]}]}""",
            com.cyterio.inspectionkit.model.QuotationTempSubject::class.java
        )
        val item = com.cyterio.inspectionkit.model.QuotationSubject.getByTempSubject(template).items!!.single()
        // 19.99 times 100 in double arithmetic comes out just under 1999, so an exact 1999 shows
        // the cents are rounded, not cut off.
        assertEquals(1999, item.price)
        assertEquals(29, item.materials!!.single().price)
    }

    /** A picked subject handed on in a bundle (as to the subject picker) keeps its items and issues. */
    @Test
    fun aPickedSubjectKeepsItsItemsAndIssuesInABundle() {
        val template = com.google.gson.Gson().fromJson(
            """{"id": "s9", "name": "更换雨刮", "included": true, "items": [{"id": "i9", "name": "更换雨刮工时",
            "manHourCost": 19.99, "included": true, "materials": [{"name": "雨刮片", "price": 0.29, "qty": 1}]}]}""",
            com.cyterio.inspectionkit.model.QuotationTempSubject::class.java
        )
        // Issues are added after the conversion, so the parcel carries them alongside the items
        // taken from the template.
        val subject = com.cyterio.inspectionkit.model.QuotationSubject.getByTempSubject(template).apply {
            issues = arrayListOf(com.cyterio.inspectionkit.model.QuotationIssue().apply { title = "雨刮老化" })
        }
        val parcel = android.os.Parcel.obtain()
        subject.writeToParcel(parcel, 0)
        // Writing leaves the position at the end, so it is rewound to 0 before reading back.
        parcel.setDataPosition(0)
        // The copy is read back through the companion's createFromParcel, so it does not share the
        // object written, and every field checked must have passed through the parcel.
        val back = com.cyterio.inspectionkit.model.QuotationSubject.createFromParcel(parcel)
        parcel.recycle()
        assertEquals("更换雨刮工时", back.items!!.single().name)
        assertEquals(1999, back.items!!.single().price)
        assertEquals("雨刮片", back.items!!.single().materials!!.single().name)
        assertEquals("雨刮老化", back.issues!!.single().title)
    }

    /** A part added to the saved subject: a price typed from its point (".5") is taken as 0.50. */
    @Test
    fun aPartsPriceTypedFromItsPointIsTaken() {
        val dialog = openNewPart()
        val price = dialog.findViewById<EditText>(R.id.price)
        ".5".forEach { price.append(it.toString()) }
        // The dialog's item follows the field as it changes, so the price is read without
        // confirming: .5 is 0.50, or 50 cents. The characters are appended one by one, so the
        // field first holds a lone point and then .5.
        assertEquals(50, dialog.item.price)
    }

    /** A part's discount typed before its price counts once the price is above it. */
    @Test
    fun aPartsDiscountTypedBeforeItsPriceIsKept() {
        val dialog = openNewPart()
        // The discount is entered while the price is still empty.
        dialog.findViewById<EditText>(R.id.discountPrice).setText("10")
        dialog.findViewById<EditText>(R.id.price).setText("80")
        // Confirm is enabled once the 80 price is above the 10 discount.
        assertTrue(dialog.findViewById<View>(R.id.confirmBtn).isEnabled)
        // The discount typed first is kept as 10.00, or 1000 cents.
        assertEquals(1000, dialog.item.discountPrice)
    }

    /** A price changed in the saved item's and part's edit dialogs and then cancelled is not kept. */
    @Test
    fun aCancelledItemOrPartEditKeepsItsPrice() {
        val activity = openQuotation()
        waitFor { shown(activity).any { it.contains("更换机油") } }
        // The first rows of the item list and of its parts list exist once a layout has run inside
        // the wait above.
        val itemRow = activity.findViewById<RecyclerView>(R.id.rvItems).getChildAt(0)
        val partRow = itemRow.findViewById<RecyclerView>(R.id.rvParts).getChildAt(0)
        // Keeps the last dialog from before the click and waits until a different one is the
        // latest, so a dialog opened earlier is never taken for the new one.
        fun edit(row: View): Dialog {
            val last = ShadowDialog.getLatestDialog()
            row.findViewById<View>(R.id.editBtn).performClick()
            waitFor { ShadowDialog.getLatestDialog() !== last }
            return ShadowDialog.getLatestDialog()
        }
        var dialog = edit(itemRow)
        val itemPrice = dialog.findViewById<EditText>(R.id.manCost).text.toString()
        dialog.findViewById<EditText>(R.id.manCost).setText("100")
        // The item edit is cancelled with its button.
        dialog.findViewById<View>(R.id.cancelBtn).performClick()
        dialog = edit(itemRow)
        assertEquals(itemPrice, dialog.findViewById<EditText>(R.id.manCost).text.toString())
        // Back closes the reopened item dialog without saving.
        dialog.onBackPressed()
        dialog = edit(partRow)
        val partPrice = dialog.findViewById<EditText>(R.id.price).text.toString()
        dialog.findViewById<EditText>(R.id.price).setText("500")
        // The part edit is cancelled with back, not a button, so both ways of leaving without
        // saving are covered.
        dialog.onBackPressed()
        assertEquals(partPrice, edit(partRow).findViewById<EditText>(R.id.price).text.toString())
    }

    /** Opens the saved subject's 添加 (a new part) and names the part. */
    private fun openNewPart(): QuotationMaterialDialog {
        val activity = openQuotation()
        waitFor { shown(activity).any { it.contains("更换机油") } }
        activity.findViewById<View>(R.id.addPart).performClick()
        // The wait ends only once the newest dialog is the material dialog, which the cast below
        // relies on.
        waitFor { ShadowDialog.getLatestDialog() is QuotationMaterialDialog }
        val dialog = ShadowDialog.getLatestDialog() as QuotationMaterialDialog
        dialog.findViewById<EditText>(R.id.etName).setText("刹车油")
        return dialog
    }

    /**
     * Depth-first; returns the first TextView whose whole text matches exactly, or null when
     * nothing in the tree matches.
     */
    private fun findText(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
