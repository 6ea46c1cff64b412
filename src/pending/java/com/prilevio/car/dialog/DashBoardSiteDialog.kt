/*
 * Shows a full-width dialog at the bottom of the screen that lists inspection sites. Tapping an
 * image button in a row uploads that site's selected options through the inspection presenter. The
 * tap stores the commit id, row position, site and light flag from the button's tags in fields,
 * which commitData and the later presenter callbacks read. A successful upload is cached by site
 * id, refreshes the row and notifies the listener. A null result opens a retry prompt.
 */
package com.prilevio.car.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.valnoro.jcamera.util.ScreenUtil
import com.prilevio.car.R
import com.prilevio.car.adapter.DashBordAdapter
import com.prilevio.car.model.Option
import com.prilevio.car.model.SiteBean
import com.prilevio.car.model.SiteResult
import com.prilevio.car.network.mvp.InspectImp
import com.prilevio.car.network.mvp.InspectPresenter
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.UserCache

class DashBoardSiteDialog(val mContext: Activity, val sites:ArrayList<SiteBean>,val taskNo:String?,val loading:LoadingDialog,val listener: OnConfirmClickListener?) : Dialog(mContext, R.style.SizeDialog), InspectPresenter.InspectView, View.OnClickListener {

    private var commitId: String? = null
    private lateinit var adapter: DashBordAdapter
    private var clickPos: Int =0
    private var site: SiteBean? = null
    private var isLight: Boolean = false
    private lateinit var inspectPresenter: InspectPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inspectPresenter= InspectImp(loading,taskNo,this)
        setContentView(R.layout.dialog_dashboard_site)
        val win = this.window
        // The width is set to the screen width and the gravity to the bottom, and the same
        // attributes object is written back to the window to apply it.
        val lp = win!!.attributes
        lp.width = ScreenUtil.getScreenWidth(context)
        lp.gravity = Gravity.BOTTOM
        val window = this.window
        window!!.attributes = lp
        initRecycleView()
        findViewById<TextView>(R.id.confirmBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener(this)
    }

    /**
     * Builds a map from check item id to option. With isRight true it keeps options whose
     * abnormalLevel is not 10, otherwise only those equal to 10. Because put replaces by key, only
     * the last matching option of an item survives: for item 5 with levels 10 and 20 and isRight
     * true, the level-20 option is kept.
     */
    private fun commitData(isRight:Boolean) {
        val options = SparseArray<Option>()
        site?.checkItems?.forEach {checkItems->
            checkItems.options.forEach {option->
                if (isRight){
                    if (option.abnormalLevel != 10) {
                        options.put(checkItems.id, option)
                    }
                }else{
                    if (option.abnormalLevel == 10) {
                        options.put(checkItems.id, option)
                    }
                }
            }
        }
        // If no option matched, nothing is uploaded and inspectionType is left unchanged.
        if (options.size() != 0) {
            SPUtil.putObject("inspectionType", 2)
            inspectPresenter.uploadData(site?.checkItems, site?.id.toString(), options, commitId, arrayListOf())
        }
    }

    private fun initRecycleView() {
        adapter =  DashBordAdapter(R.layout.item_dash_bord, sites)
        adapter.result = UserCache.getInstance().getSiteResults()!!
        findViewById<RecyclerView>(R.id.rvSite).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvSite).adapter = adapter
        adapter.setOnItemChildClickListener { adapters, view, position ->
            val btn=view as ImageView
            // The button's tags supply the commit id and a boolean. The boolean decides whether
            // commitData keeps the options that differ from 10 or those that equal it.
            commitId= btn.getTag(R.id.tag_first) as String
            clickPos = position
            this.site = adapters.data[position] as SiteBean?
            isLight= btn.getTag(R.id.tag_second) as Boolean
            commitData(this.isLight)
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.confirmBtn -> {
                dismiss()
            }
            R.id.cancelBtn -> {
                dismiss()
            }
        }
    }

    interface OnConfirmClickListener {
        fun onClick(result: SiteResult)
    }

    /**
     * Ignores data and uploads with isRight true for whichever site was tapped last.
     */
    override fun onStartView(data: SiteResult) {
        commitData(true)
    }

    override fun onDetailView(data: SiteBean) {
        TODO("Not yet implemented")
    }

    override fun onUploadView(data: SiteResult?) {
        if (data != null) {
            // A commit id already on the result is kept; the tapped one is filled in only when it
            // is null or empty.
            if ( data.commitId.isNullOrEmpty())
                data.commitId=commitId
            // The result is cached under the site id, or under 0 when no site has been tapped.
            UserCache.getInstance().getSiteResults()?.put(this.site?.id?:0, data)
            adapter.result = UserCache.getInstance().getSiteResults()!!
            adapter.notifyItemChanged(clickPos)

            // 预检状态尚未开始时,改为开始上传并发出通知
            if (UserCache.getInstance().currentTask().preInspectionStatus==0){
                UserCache.getInstance().currentTask().preInspectionStatus=1
                RxBus.getDefault().post(29)
            }

            listener?.onClick(data)
        }else{
            // The retry prompt is posted through the list view 400 ms later instead of being shown
            // at once.
            findViewById<RecyclerView>(R.id.rvSite).postDelayed(object : Runnable{
                override fun run() {
                    showAlertView()
                }
            },400)
        }
    }

    private fun showAlertView() {
        val alertView = AlertView("提示",
                "上传检测数据失败" + "  是否重新上传?",
                "取消", arrayOf("再次上传"), null,
                mContext, AlertView.Style.Alert,
                OnItemClickListener { o, position ->
                    when (position) {
                        // Position 0 is the single retry button and resends with the last light
                        // flag. Any other position cancels the inspection for the site.
                        0 -> commitData(isLight)
                        else -> {
                            inspectPresenter.cancelInspection(site?.id.toString())
                        }
                    }
                })
        alertView.show()
    }

    override fun onCancelView() {
    }
}
