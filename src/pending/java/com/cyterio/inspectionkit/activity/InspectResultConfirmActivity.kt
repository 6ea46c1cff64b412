/*
 * Lists the repair items of a task so they can be confirmed. initView reads the task number,
 * creates a ConstructItemImp with this activity as its view and asks it for the item list.
 * onItemList either shows a placeholder image or hands the items to the adapter. The job, commit
 * and item child click callbacks do nothing here, and the cancel button just closes the screen.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.ConfirmSiteResultAdapter
import com.cyterio.inspectionkit.model.ConstructItemOrg
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.network.mvp.ConstructItemImp
import com.cyterio.inspectionkit.network.mvp.ConstructJobPresenter
import kotlinx.android.synthetic.main.activity_inspect_result_confirm.*

class InspectResultConfirmActivity : BaseActivity(), ConstructJobPresenter.JobsView, BaseQuickAdapter.OnItemChildClickListener {
    private var taskNo = ""
    private lateinit var presenter: ConstructItemImp
    private lateinit var adapter: ConfirmSiteResultAdapter

    override fun onDestroy() {
        super.onDestroy()
        presenter.clear()
    }

    override fun initView(onSaveInstance: Bundle?) {
        // A missing extra becomes the text "null" here, not an empty string.
        taskNo = intent.getStringExtra("taskNo").toString()
        presenter = ConstructItemImp(loading, taskNo, this)
        initToolBar()
        setTitle("报修项目确认")

        presenter.getItemList(false)
        adapter = ConfirmSiteResultAdapter(R.layout.item_site_result_confirm, ArrayList())
        rvIssueSite.layoutManager = LinearLayoutManager(mActivity)
        rvIssueSite.adapter = adapter
        // Child-view clicks in each row are routed to onItemChildClick, whose body is empty.
        adapter.onItemChildClickListener = this

    }

    // Only cancelBtn is handled; clicks from any other view id are ignored.
    fun onBtnClick(view: View) {
        when (view.id) {
            R.id.cancelBtn -> finish()
        }
    }

    override fun onItemList(data: List<ConstructItemOrg>) {
        // On an empty result only the background changes; the adapter keeps whatever data it
        // already had.
        if (data.isEmpty()) {
            rvIssueSite.setBackgroundResource(R.mipmap.img_null)
        } else {
            rvIssueSite.background = null
            adapter.setNewData(data)
        }
    }

    override fun onItemsCommitted(result: List<ConstructJob>?) {

    }

    override fun onJobsList(data: List<ConstructJob>?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_inspect_result_confirm
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    companion object {
        /**
         * Only the task number is passed, and initView reads it back under the same "taskNo" key.
         */
        fun startActivity(taskNo: String, context: Context) {
            val intent = Intent(context, InspectResultConfirmActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
        }
    }
}
