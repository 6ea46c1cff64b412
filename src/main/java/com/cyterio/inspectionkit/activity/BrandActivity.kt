/*
 * Shows car brands loaded from the server in a list, with sticky initial-letter headers and a
 * letter side bar that scrolls to the first brand with that initial. useType is read from the
 * launch intent and decides what a tap does. In search mode the tapped brand's name is returned as
 * the result. Otherwise VehicleActivity is opened, and a returned vehicle is either sent back as
 * this activity's result or posted on RxBus, depending on returnVehicleByResult. In creation mode
 * a toolbar action opens AddBrandDialog, and a confirmed VehicleBean takes the same return path.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.BrandsAdapter
import com.cyterio.inspectionkit.dialog.AddBrandDialog
import com.cyterio.inspectionkit.model.CarBrand
import com.cyterio.inspectionkit.model.VehicleBean
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.view.HoverItemDecoration
import com.cyterio.inspectionkit.view.IndexView

class BrandActivity : BaseActivity(), View.OnClickListener {
    private lateinit var adapter: BrandsAdapter
    lateinit var mSideBar: IndexView
    private lateinit var rvBrands: RecyclerView
    private lateinit var refresh: SmartRefreshLayout
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * Stays kTypeCreation unless the launch intent carries kType, which initView reads before any
     * click handler can run.
     */
    private var useType = kTypeCreation
    /**
     * Set to true only by startActivityForResult, so a plain startActivity launch always delivers
     * the chosen vehicle through RxBus.
     */
    private var returnVehicleByResult = false

    override fun initView(onSaveInstance: Bundle?) {
        useType = intent.getIntExtra(kType, kTypeCreation)
        returnVehicleByResult = intent.getBooleanExtra(kReturnVehicleByResult, false)
        initToolBar()
        // Only creation mode gets the right toolbar action, so the tvRight branch in onClick can
        // only fire in that mode.
        if (useType == kTypeCreation) {
            setRightText("添加", this)
        }

        setTitle("品牌选择")
        refresh = findViewById(R.id.refresh) as SmartRefreshLayout
        rvBrands = findViewById(R.id.rvBrand)
        mSideBar = findViewById(R.id.sideBar)
        initRecycleView()
        // A letter with no matching brand gives -1 and leaves the scroll position unchanged.
        mSideBar.setOnTouchingLetterChangedListener { s ->
            var position = getPositionForSection(s)
            if (position != -1) {
                mLayoutManager?.scrollToPositionWithOffset(position, 0)
                mLayoutManager?.stackFromEnd = false
            }

        }
        getData()

    }

    /**
     * Linear scan that returns the first match, so initials [A, A, B, B] with "B" give 2. It
     * returns -1 when nothing matches or the data has not loaded yet.
     */
    private fun getPositionForSection(section: String): Int {
        var size = adapter.data.size
        for (i in 0 until size) {
            if (adapter.data[i].initial == section) {
                return i;
            }
        }
        return -1

    }

    private fun initRecycleView() {
        mLayoutManager = LinearLayoutManager(mActivity)
        rvBrands.layoutManager = mLayoutManager
        adapter = BrandsAdapter(R.layout.item_brand, ArrayList())
        rvBrands.adapter = adapter
        // The decoration asks for each position's initial and uses it as the hover header label.
        rvBrands.addItemDecoration(HoverItemDecoration(this) { position ->
            return@HoverItemDecoration adapter.data[position].initial
        })

        adapter.setOnItemClickListener { _, _, position ->
            val brand = adapter.data[position] as CarBrand
            // Search mode returns just the brand name. Any other mode moves on to picking a
            // vehicle of that brand.
            if (useType == kTypeSearch) {
                finishActivityWithResult(brand.name)
            } else {
                vehicleLauncher.launch(VehicleActivity.createIntent(this, brand))
            }

        }

    }

    /**
     * Registered as a property initializer so it exists before the activity starts. A cancelled
     * pick, or a result without a vehicle, leaves the brand list open.
     */
    private val vehicleLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val vehicle = result.data?.getParcelableExtra<VehicleBean>(EXTRA_SELECTED_VEHICLE)
            vehicle?.let {
                finishWithVehicleResult(it)
            }
        }
    }

    /**
     * The result reuses this activity's own launch intent, nesting the name (possibly null) in a
     * Bundle under "brand", inside the "EXTRA_RETURN_DATA" extra.
     */
    private fun finishActivityWithResult(brandName: String?) {
        val bundle = Bundle()
        bundle.putString("brand", brandName)
        intent.putExtra("EXTRA_RETURN_DATA", bundle)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Both branches finish the activity. Only the result branch sets RESULT_OK.
     */
    private fun finishWithVehicleResult(vehicle: VehicleBean) {
        if (returnVehicleByResult) {
            intent.putExtra(EXTRA_SELECTED_VEHICLE, vehicle)
            setResult(RESULT_OK, intent)
        } else {
            RxBus.getDefault().post(EventType.TYPE_VEHICLE_CHOOSE, vehicle)
        }
        finish()
    }

    private fun getData() {
        ZCOkGo.get<Base<List<CarBrand>>>("/api/vehicle-info/brands")
            .execute(object : JsonCallback<Base<List<CarBrand>>>(loading) {
                override fun onSuccess(response: Response<Base<List<CarBrand>>>) {
                    // Collects initials in first-seen order without duplicates and skips nulls, so
                    // [A, A, B, C, B] gives [A, B, C] for the side bar.
                    var sectionList = ArrayList<String>()
                    var list = response.body().response
                    // A null or empty response leaves both the side bar and the list as they were.
                    if (!list.isNullOrEmpty()) {
                        list.forEach {
                            val initial = it.initial
                            if (initial != null && !sectionList.contains(initial)) {
                                sectionList.add(initial)
                            }
                        }
                        mSideBar.setWords(sectionList.toTypedArray())
                        adapter.setNewData(list)
                    }
                }
            })
    }

    override fun onClick(v: View) {
        // Rapid repeated taps are dropped so the dialog does not open twice.
        if (isFastClick(v)) return
        if (v.id == R.id.tvRight) {
            AddBrandDialog(this, null, object : AddBrandDialog.OnDialogConfirmListener {
                override fun onConfirm(bean: Any?) {
                    // The dialog result is ignored unless it is a VehicleBean and the screen is in
                    // creation mode.
                    if (bean is VehicleBean && useType == kTypeCreation) {
                        finishWithVehicleResult(bean)
                    }
                }
            }).show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_brand
    }

    companion object {
        const val kType = "useType"
        const val EXTRA_SELECTED_VEHICLE = "extra_selected_vehicle"
        const val kTypeSearch = 1
        const val kTypeCreation = 2
        private const val kReturnVehicleByResult = "returnVehicleByResult"

        /**
         * Does not set kReturnVehicleByResult, so a chosen vehicle is posted on RxBus rather than
         * returned.
         */
        fun startActivity(context: Context?, type: Int = kTypeCreation) {
            val intent = Intent(context, BrandActivity::class.java)
            intent.putExtra(kType, type)
            context?.startActivity(intent)
        }

        /**
         * Sets kReturnVehicleByResult so the vehicle comes back under EXTRA_SELECTED_VEHICLE. A
         * null launcher launches nothing.
         */
        fun startActivityForResult(context: Context?, type: Int = kTypeCreation, launcher: ActivityResultLauncher<Intent>?) {
            val intent = Intent(context, BrandActivity::class.java)
            intent.putExtra(kType, type)
            intent.putExtra(kReturnVehicleByResult, true)
            launcher?.launch(intent)
        }
    }

}
