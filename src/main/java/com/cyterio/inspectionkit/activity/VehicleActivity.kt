/*
 * Lets the user pick a vehicle model for the brand passed in the launching intent, then returns
 * that model to the caller. initView reads the brand, sets up the list and calls getData. It also
 * shows the cached model list from SPUtil, but only if every cached entry belongs to this brand. A
 * successful request later replaces both the adapter data and the cache. Confirming a row, or
 * confirming a model in AddBrandDialog, ends in finishWithVehicleResult.
 */
package com.cyterio.inspectionkit.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.VehicleAdapter
import com.cyterio.inspectionkit.databinding.ActivityVichelBinding
import com.cyterio.inspectionkit.dialog.AddBrandDialog
import com.cyterio.inspectionkit.model.CarBrand
import com.cyterio.inspectionkit.model.VehicleBean
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.view.RecycleViewDivider

/**
 * 显示车型的Activity
 */
class VehicleActivity : VBaseActivity(), View.OnClickListener {

    override fun getRootView(): View {
        // binding is first assigned here, and initView reads it, so this must run before initView.
        binding = ActivityVichelBinding.inflate(layoutInflater)
        return binding.root
    }

    private lateinit var brand: CarBrand
    private lateinit var adapter: VehicleAdapter
    private lateinit var binding: ActivityVichelBinding
    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setRightText("添加", this)
        setTitle("选择车型")
        // The non-null assertion throws if the activity was started without the BRAND extra, which
        // startActivity and createIntent always supply.
        brand = intent.getParcelableExtra<CarBrand>(BRAND)!!
        adapter = VehicleAdapter(R.layout.item_brand, ArrayList())
        val divider = RecycleViewDivider(
            mActivity, LinearLayoutManager.HORIZONTAL, DensityUtil.dp2px(1f), Color.parseColor(
                "#f5f5f5"
            )
        )

        binding.rvModels.addItemDecoration(divider)
        binding.rvModels.layoutManager = LinearLayoutManager(mActivity)
        binding.rvModels.adapter = adapter
        getData()
        // position indexes whichever list was last set, either the cached one or the fetched one.
        // brandName is filled in so the returned model carries its brand.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position] as VehicleBean
            bean.brandName = brand.name
             showAlert("确认你选择的车型\n${brand.name}  ${bean.name}", "确认"){
               finishWithVehicleResult(bean)
             }
        }

        // Show the cached model list for this brand until the request returns
        val list = Convert.fromJson<List<VehicleBean>>(SPUtil.getObject(SPUtil.KEY_VEHICLE
            , ""), object :TypeToken<List<VehicleBean>>(){}.type)
        // If there is no cached list for this brand, the adapter stays empty until the request succeeds.
        if (list!=null && list.all { it.brandName == brand.name }) {
            // all returns true for an empty list, so an empty cached list also passes and is
            // shown.
            adapter.setNewData(list)
        }
    }


    private fun getData() {
        val list = ArrayList<String>()
        // brand.name!! throws if the brand has no name. The single-element list is sent as the
        // "brand" URL parameter.
        list.add(brand.name!!)
        ZCOkGo.get<Base<List<VehicleBean>>>("/api/vehicle-info/models")
            .addUrlParams("brand", list)
            .execute(object : JsonCallback<Base<List<VehicleBean>>>(loading) {
                override fun onSuccess(response: Response<Base<List<VehicleBean>>>?) {
                    response?.body()?.response?.let {
                        // Tagging each model with brandName before caching is what lets the brand
                        // check in initView match on a later visit. Each success overwrites
                        // KEY_VEHICLE, so only the last brand fetched stays cached.
                        it.forEach { vehicle -> vehicle.brandName = brand.name }
                        SPUtil.putObject(SPUtil.KEY_VEHICLE, Convert.toJson(it))
                        adapter.setNewData(it)
                    }
                }
            })

    }


    companion object {
        private const val BRAND: String = "brand"

        fun startActivity(bran: CarBrand, context: Context) {
            context.startActivity(createIntent(context, bran))
        }

        fun createIntent(context: Context, bran: CarBrand): Intent {
            val intent = Intent(context, VehicleActivity::class.java)
            intent.putExtra(BRAND, bran)
            return intent
        }
    }

    override fun onClick(v: View) {
        if (isFastClick(v)){
            return
        }
        when(v.id){
            R.id.tvRight ->{
                AddBrandDialog(
                    this,
                    brand.name,
                    object : AddBrandDialog.OnDialogConfirmListener {
                        override fun onConfirm(bean: Any?) {
                            (bean as? VehicleBean)?.let {
                                finishWithVehicleResult(it)
                            }
                        }

                    }).show()
            }
            else ->{

            }
        }
    }

    private fun finishWithVehicleResult(vehicle: VehicleBean) {
        // The result is put on the activity's own launching intent, so the caller reads
        // "extra_selected_vehicle" from the returned data.
        intent.putExtra("extra_selected_vehicle", vehicle)
        this.setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
