/*
 * Shows the construction items of one task so they can be confirmed, then moves on to the
 * construction jobs screen. initView builds both presenters around the same taskNo and loading
 * view and starts a chain of calls: getConfirmJobs answers through onJobsList, which asks for the
 * item list, and onItemList then fills the adapter. The confirm button sends the adapter's rows
 * through commitItem, and onCommited opens ConstructJobsActivity and closes this screen. A
 * RESULT_OK coming back to onActivityResult starts the load chain again.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidkun.xtablayout.XTabLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prilevio.car.R
import com.prilevio.car.adapter.ConstructItemAdapter
import com.prilevio.car.dialog.InputDialog
import com.prilevio.car.dialog.WorkItemDialog
import com.prilevio.car.interfaces.OnInputConfirm
import com.prilevio.car.model.ConstructItemOrg
import com.prilevio.car.model.ConstructJob
import com.prilevio.car.network.mvp.ConstructItemImp
import com.prilevio.car.network.mvp.ConstructJobPresenter
import com.prilevio.car.network.mvp.SubjectImp
import com.prilevio.car.network.mvp.SubjectPresenter
import com.prilevio.car.rxbus.RxBus
import kotlinx.android.synthetic.main.activity_repair_confirm.*

/**
 *@desc     检测报价
 * 施工项目
 */


class ConstructListActivity : BaseActivity(),
        WorkItemDialog.OnBtnClickListener,
        SubjectPresenter.SubView,
        BaseQuickAdapter.OnItemChildClickListener,
        ConstructJobPresenter.JobsView {


    companion object {
        /**
         * Both values travel as intent extras. vin is only read back later, in toConstruct.
         */
        fun startActivity(taskNo: String?, vin: String?, mActivity: Context) {
            val intent = Intent(mActivity, ConstructListActivity::class.java)
            intent.putExtra("vin", vin)
            intent.putExtra("taskNo", taskNo)
            mActivity.startActivity(intent)
        }
    }


    private lateinit var jobImp: ConstructItemImp

    private lateinit var adapter: ConstructItemAdapter
    private lateinit var subjectImp: SubjectImp
    private var taskNo: String = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_repair_confirm
    }


    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("施工项目选择")
        // This must run before the presenters are created, because both of them receive taskNo
        // here.
        taskNo = intent.getStringExtra("taskNo")

        subjectImp = SubjectImp(taskNo, this, loading)

        jobImp = ConstructItemImp(loading, taskNo, this)

        val list = mutableListOf<ConstructItemOrg>()
        // The adapter starts empty, and rows appear only once onItemList delivers a non-empty
        // list.
        adapter = ConstructItemAdapter(R.layout.item_repair_cfm, list)
        adapter.setOnItemChildClickListener(this)
        recycleView.layoutManager = LinearLayoutManager(mActivity)
        recycleView.adapter = adapter
        // This begins the load chain: the jobs arrive in onJobsList, which then asks for the item
        // list.
        jobImp.getConfirmJobs()
        initTab()

    }


    override fun onUpdatedView() {

    }


    private fun initTab() {
        val firstTab = tabLayout.newTab().setText("检测报价")
        tabLayout.addTab(firstTab)
        val secondTab = tabLayout.newTab().setText("遗留项目")
        tabLayout.addTab(secondTab)

        val thirdTab = tabLayout.newTab().setText("常用项目")
        tabLayout.addTab(thirdTab)

        tabLayout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {

            }

        })

    }


    // The handler chooses by view id. Confirm commits every row the adapter currently holds, and
    // success comes back through onCommited.
    fun onBtnCLick(v: View) {
        when (v.id) {
            R.id.confirmBtn -> {
                val data = adapter.data
                jobImp.commitItem(data)
            }
            R.id.addBtn -> {
                val confirm = object : OnInputConfirm {
                    override fun onConfirm(value: String) {
                        // The entered name is not added to the list here. Instead it is posted on
                        // the RxBus under code 44.
                        RxBus.getDefault().post(44, value)
                    }
                }
                //添加自定义项目名称
                val dialog = InputDialog(mActivity, "输入项目名称", 99, confirm)
                dialog.show()
            }

        }

    }


    //施工
    private fun toConstruct() {

        // vin is read from the launching intent only at this point and is never kept in a field.
        val vin = intent.getStringExtra("vin")

        ConstructJobsActivity.startActivity(taskNo, vin, mActivity)
        // Finishing here takes this screen off the stack, so going back from the jobs screen does
        // not return to it.
        finish()
    }


    override fun onDialogBtnClick(view: View?) {
        when (view?.id) {
            R.id.editBtn -> {
            }
            R.id.confirmBtn -> {
            }
        }
    }


    //列表点击编辑等
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.editBtn -> {
                // The cast holds because the only adapter attached is the ConstructItemAdapter of
                // ConstructItemOrg set in initView.
                val item = adapter.data[position] as ConstructItemOrg
                //编辑
                val confirm = object : OnInputConfirm {
                    override fun onConfirm(value: String) {
                    }
                }
                //编辑施工项目，添加自定义项目
                val dialog = InputDialog(mActivity, "输入项目名称", Integer.MAX_VALUE, confirm)
                dialog.show()
            }

        }

    }


    override fun onCommited() {
        toConstruct()
    }

    override fun onItemList(data: List<ConstructItemOrg>) {
        // An empty result shows the placeholder image as the list background and leaves any rows
        // the adapter already holds unchanged.
        if (data.isEmpty()) {
            recycleView.setBackgroundResource(R.mipmap.img_null)
        } else {
            recycleView.background = null
            adapter.setNewData(data)
        }
    }


    override fun onJobsList(data: MutableList<ConstructJob>) {

        // The jobs themselves are never displayed. Their arrival only triggers loading the item
        // list.
        jobImp.getItemList(false)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //更新施工项目列表
        if (resultCode == -1) {
            jobImp.getConfirmJobs()
        }
    }

}
