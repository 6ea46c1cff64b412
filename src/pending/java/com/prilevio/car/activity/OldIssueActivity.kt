/*
 * Shows a vehicle's open issues and its car details for a VIN passed in the launching intent.
 * initView starts separate requests: the vin-info response fills the header through init, and the
 * issue list is grouped by maintenance advice, sorted by combined severity and given to an
 * IssueAdapter. When the intent carries a task number, a TemplatePresenterImp also requests three
 * templates, and onTemplate stores the chosen one in UserCache. Tapping the VIN copies it to the
 * clipboard, and onBtnClick opens the media or service-record screen for the loaded VIN.
 */
package com.prilevio.car.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.adapter.IssueAdapter
import com.prilevio.car.model.HistoryIssue
import com.prilevio.car.model.IssueOrg
import com.prilevio.car.model.TempResponse
import com.prilevio.car.model.Template
import com.prilevio.car.model.VinCarInfo
import com.prilevio.car.model.VinResponse
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.network.mvp.TemplatePresenter
import com.prilevio.car.network.mvp.TemplatePresenterImp
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils

class OldIssueActivity : BaseActivity(), TemplatePresenter.TemplateView {

    override fun getLayoutId(): Int = R.layout.activity_old_issue
    private lateinit var adapter: IssueAdapter
    /**
     * Stays null until the vin-info request returns a non-null response, so onBtnClick passes a
     * null VIN before then.
     */
    private var info: VinCarInfo? = null
    /**
     * Stays empty unless the intent has a "taskNo" extra, which only the three-argument
     * startActivity adds.
     */
    private var taskNo: String = ""

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        title = "遗留问题"
        val vin = intent.getStringExtra("vin")
        // The template requests and the extra info and label views depend on this extra, so the
        // two-argument launcher shows only the car header and the issue list.
        if (intent.hasExtra("taskNo")) {
            taskNo = intent.getStringExtra("taskNo")
            // tempPresenter is assigned only here, so it is initialised only on task launches, and
            // onTemplate is called back through it.
            tempPresenter = TemplatePresenterImp(taskNo, loading, this)
            tempPresenter.getTemplate("dashboard", "full_inspection")
            tempPresenter.getTemplate("facade", "full_inspection")
            tempPresenter.getTemplate("full", "full_inspection")
            //显示tabview
            findViewById<LinearLayout>(R.id.llinfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvLabel).visibility = View.VISIBLE
        }
        getCarInfo(vin)
        // The adapter must exist before the issue request's onSuccess calls setNewData on it, so
        // this call comes before getOldIssue.
        initProblem()
        getOldIssue(vin)
        //vin码复制
        findViewById<TextView>(R.id.vinNumber).setOnClickListener {
            val cmb = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the VIN from the intent rather than from info, so copying works before the
            // car info has loaded.
            cmb.setPrimaryClip(ClipData.newPlainText("vin", vin))
            ViewUtils.showToastInfo("VIN码已复制")
        }
    }

    /**
     * Runs only after a successful vin-info response. A null image or logo URL is passed to Glide
     * as an empty string, so the car image falls back to its placeholder.
     */
    private fun init() {
        Glide.with(mActivity)
                .load(if (info?.imgUrl == null) "" else info?.imgUrl).placeholder(R.mipmap.icon_default_car)
                .into(findViewById<ImageView>(R.id.ivCar))
        Glide.with(mActivity).load(if (info?.brandLogo == null) "" else info?.brandLogo)
                .into(findViewById<ImageView>(R.id.carLogo))
        findViewById<TextView>(R.id.carName).text = info?.canonicalName
        findViewById<TextView>(R.id.vinNumber).text = "VIN:" + info?.vin
        // The plate number is read from SPUtil under "carNumber", not taken from the vin-info
        // response.
        findViewById<TextView>(R.id.tv1).text = SPUtil.getObject("carNumber", "")
        findViewById<TextView>(R.id.tv2).text = info?.seriesName
        findViewById<TextView>(R.id.tv3).text = info?.displacement
        findViewById<TextView>(R.id.tv4).text = info?.fuelType

    }

    private fun initProblem() {
        adapter = IssueAdapter(R.layout.item_undeal_issue, arrayListOf())
        findViewById<RecyclerView>(R.id.rvOldIssue).layoutManager = LinearLayoutManager(mActivity)
        findViewById<RecyclerView>(R.id.rvOldIssue).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvOldIssue).adapter = adapter
    }

    private fun getOldIssue(vin: String) {
        OkGo.get<Any>("/api/vehicle-info/issues")
                .params("vin", vin).params("status", "new")
                .execute(object : JsonCallback<Any>(loading) {
                    override fun onSuccess(response: Response<Any>) {
                        val roughList: MutableList<IssueOrg> = arrayListOf()
                        val tempList = (response.body() as Base<*>).response as List<HistoryIssue>?
                        if (tempList == null || tempList.isEmpty()) {
                            // For a null or empty list, the adapter stays empty and the list gets
                            // a 100dp minimum height with an empty-state background instead.
                            findViewById<RecyclerView>(R.id.rvOldIssue).minimumHeight = DensityUtil.dp2px(100f)
                            findViewById<RecyclerView>(R.id.rvOldIssue).setBackgroundResource(R.mipmap.img_null_small)
                            return
                        }
                        // group issues by maintenance advice
                        tempList.forEach {
                            // Each issue is matched against existing groups by a linear scan. A
                            // later issue joins the first group whose name equals its
                            // maintenanceAdvice; otherwise it seeds a new group, so groups start
                            // out in first-seen order.
                            var isHave = false
                            for (m in roughList) {
                                if (it.maintenanceAdvice == m.name) {
                                    m.data.add(it)
                                    isHave = true
                                    break
                                }
                            }
                            if (isHave.not()) {
                                roughList.add(IssueOrg(it))
                            }
                        }
                        // most severe groups first
                        roughList.sortWith(Comparator { p0, p1 ->
                            p1.severityLevel + p1.abnormalLevel - (p0.abnormalLevel + p0.severityLevel)
                        })
                        // The comparator returns p1's sum minus p0's sum, so groups end up in
                        // descending order of severityLevel + abnormalLevel. For example, a group
                        // with 3 + 2 = 5 is placed before one with 1 + 1 = 2.
                        adapter.setNewData(roughList)
                    }

                })
    }

    fun onBtnClick(v: View) {
        when (v.id) {
            // Both targets receive info?.vin, which is null if the car info has not loaded.
            R.id.ll_media ->
                startActivity(Intent(mActivity, MediaActivity::class.java)
                        .also { it.putExtra("vin", info?.vin) })
            R.id.ll_service ->
                ServiceRecordActivity.startActivity(info?.vin, mActivity)
        }
    }


    companion object {
        @Suppress("unused")
        fun startActivity(context: Context, vin: String?) {
            val intent = Intent(context, OldIssueActivity::class.java)
                    .also { it.putExtra("vin", vin) }
            context.startActivity(intent)
        }

        fun startActivity(context: Context, vin: String?, taskNo: String?) {
            val intent = Intent(context, OldIssueActivity::class.java)
                    .also {
                        it.putExtra("vin", vin)
                        it.putExtra("taskNo", taskNo)
                    }
            context.startActivity(intent)
        }
    }


    private fun getCarInfo(vinNo: String) {
        OkGo.get<Base<VinResponse>>("/api/vehicle-info/vin-info")
                .params("vin", vinNo)
                .execute(object : JsonCallback<Base<VinResponse>>(loading) {
                    override fun onSuccess(response: Response<Base<VinResponse>>) {
                        // If the body has no response, info and the header views are left
                        // unchanged.
                        if (response.body().response != null) {
                            info = response.body().response?.vinInfo
                            init()
                        }
                    }
                })
    }


    private lateinit var tempPresenter: TemplatePresenter

    /**
     * A snapshot takes priority over the template list. Otherwise every template flagged
     * isSystemDefault overwrites the category in turn, so the last such template wins, and a later
     * call replaces any earlier choice.
     */
    override fun onTemplate(template: TempResponse) {
        if (null != template.snapshot) {
            UserCache.getInstance().category = template.snapshot;
        } else if (null != template.templates) {
            for (temp in template.templates!!) {
                if (temp.isSystemDefault) {
                    UserCache.getInstance().category = temp
                }
            }
        }
    }

    override fun onSubmit(temp: Template?) {
        TODO("Not yet implemented")
    }

}
