/*
 * Shows a pre-inspection report in two lists. The dashboard list gets its rows when the view is
 * created, from cached site definitions. The exterior list is filled once the report data arrives.
 * finishCreateView builds both lists and then asks the presenter for the "preinspection" report.
 * The presenter answers through onDataGet, which indexes the returned items by siteId and passes
 * them to updateData. updateData gives that index to the dashboard adapter and picks out the
 * exterior sites for the second list.
 */
package com.prilevio.car.fragment

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.prilevio.car.R
import com.prilevio.car.activity.ShowImageActivity
import com.prilevio.car.adapter.DashBordAdapter
import com.prilevio.car.adapter.FacedReportAdapter
import com.prilevio.car.model.ReportBean
import com.prilevio.car.model.SiteResult
import com.prilevio.car.network.mvp.ReportPresenter
import com.prilevio.car.network.mvp.ReportPresenterImp
import com.prilevio.car.utils.UserCache
import kotlinx.android.synthetic.main.fragment_pre_check_report.*

class PreCheckReportFragment : LazyFragment(), ReportPresenter.ReportView {
    override fun getLayoutResId() = R.layout.fragment_pre_check_report

    private var taskNo: String? = null
    private lateinit var presenter: ReportPresenter
    private lateinit var adapter: DashBordAdapter
    private lateinit var facedAdp: FacedReportAdapter


    companion object {
        private const val ARG_PARAM1 = "taskNo"
        private const val ARG_PARAM2 = "isFinished"

        /**
         * Both values go into the arguments Bundle, so they are still there when the system
         * re-creates the fragment.
         */
        fun newInstance(taskNo: String?, isFinished: Boolean) =
                PreCheckReportFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, taskNo)
                        putBoolean(ARG_PARAM2, isFinished)
                    }
                }
    }

    override fun finishCreateView(state: Bundle?) {
        taskNo = arguments?.getString(ARG_PARAM1)
        // The adapters must exist before the request starts, because the presenter's answer runs
        // onDataGet and then updateData, which uses both adapters.
        initRecycleView()
        presenter = ReportPresenterImp(loading, this)
        presenter.getReportData("preinspection")
    }

    private fun initRecycleView() {
        val list = ArrayList<SiteResult?>()
        // Goes through categories, then groups, then site ids of the cached category with this
        // key, so the rows keep the cache's order. A null at any level is skipped.
        UserCache.instance.getCategory("仪表盘检测")?.conf?.categories?.forEach { c ->
            c.groups?.forEach { g ->
                g.siteIds?.forEach {
                    list.add(UserCache.instance.getSites()[it])
                }
            }
        }
        adapter = DashBordAdapter(R.layout.item_dash_bord, list, true)
        rvDashboard.layoutManager = LinearLayoutManager(mActivity)
        rvDashboard.adapter = adapter

        facedAdp = FacedReportAdapter(R.layout.item_faced_report, ArrayList())
        rvFaced.layoutManager = LinearLayoutManager(mActivity)
        rvFaced.adapter = facedAdp
    }

    private fun updateData(items: SparseArray<SiteResult>) {
        adapter.setResult(items)

        //face checkedDatas
        val templateDatas = ArrayList<SiteResult>()
        UserCache.instance.getCategory("外观检测")?.conf?.categories?.forEach { c ->
            c.groups?.let { g ->
                g.forEach {
                    it.siteIds?.forEach {
                        // SparseArray lookup gives null for a site id that is not in the report,
                        // so only sites that have a result are kept.
                        items[it]?.let {
                            templateDatas.add(it as SiteResult)
                        }
                    }
                }
            }
        }

        // When no result matches, the whole container of the exterior list is hidden instead of
        // showing an empty list.
        if (templateDatas.isNotEmpty()) {
            facedAdp.setNewData(templateDatas)
        } else {
            (rvFaced.parent as View).visibility = View.GONE
        }
    }

    override fun onDataGet(bean: ReportBean) {
        // The image and its click action are set up only for a non-null, non-empty URL.
        bean.dashboardImgUrl?.takeIf { it.isNotEmpty() }?.let { url ->
            Glide.with(mActivity)
                    .load(url)
                    .placeholder(R.mipmap.place_holder)
                    .thumbnail(0.1f)
                    .into(main_pic)
            main_pic.setOnClickListener {
                val intent = Intent(mActivity, ShowImageActivity::class.java)
                // ShowImageActivity gets the single URL as a one-element list under the key
                // "data".
                intent.putStringArrayListExtra("data", ArrayList<String>().apply { add(url) })
                startActivity(intent)
            }
        }
        val maps = SparseArray<SiteResult>()
        bean.preInspection.items.forEach {
            // A repeated siteId overwrites the earlier item, so the last one wins.
            maps.put(it.siteId, it)
        }
        updateData(maps)
    }
}
