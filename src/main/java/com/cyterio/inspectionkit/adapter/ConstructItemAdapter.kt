/*
 * Binds JobCateItem entries to rows that show a name plus either a select/add icon or a red delete
 * button, and passes taps on to the adapter's item-child click listener. Selection state comes
 * from a SubjectViewModel, which is either passed in or looked up on first bind from an open
 * AddTaskActivity or ConstructItemActivity. Tapping an unselected row first sets its assignee,
 * reusing the view model's last technician or asking through ChooseTechDialog; tapping a selected
 * row or a delete button must first pass checkStartClick. Dialog mode sets no select click handler
 * and always shows the unselected icon.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AddTaskActivity
import com.cyterio.inspectionkit.activity.ConstructItemActivity
import com.cyterio.inspectionkit.dialog.ChooseTechDialog
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.JobCateItem
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.SubjectViewModel

class ConstructItemAdapter(data: MutableList<JobCateItem>, var subjectVM: SubjectViewModel? = null) : BaseQuickAdapter<JobCateItem, ConstructItemAdapter.Holder>(R.layout.item_job_temp_item, data) {
    /**
     * Leaves subjectVM null, so initViewModel resolves it on the first bind.
     */
    constructor(data: MutableList<JobCateItem>, isDialog: Boolean) : this(data) {
        this.isDialog = isDialog
    }

    private var isEdit = false
    private var isDialog = false

    /**
     * Redraws every row because icon and button visibility depend on this flag.
     */
    fun setEditModel(b: Boolean) {
        isEdit = b
        notifyDataSetChanged()
    }

    private fun initViewModel() {
        // AddTaskActivity is tried first; a view model that is already set is never replaced.
        var activity: androidx.fragment.app.FragmentActivity? = AppManager.get().getActivity(AddTaskActivity::class.java)
        if (activity == null) {
            activity = AppManager.get().getActivity(ConstructItemActivity::class.java)
        }
        if (subjectVM == null && activity != null) {
            subjectVM = ViewModelProvider(activity).get(SubjectViewModel::class.java)
        }
    }

    override fun convert(hp: Holder, item: JobCateItem) {
        // Runs on each bind but does nothing once subjectVM is set. If neither activity is open,
        // subjectVM stays null, containSelect reads false and rows show the add icon.
        initViewModel()
        hp.siteName.text = item.name
        if (isDialog) {
            hp.itemView.setBackgroundResource(R.drawable.round_bg_f5f5f5)
        } else {
            if (!isEdit) {
                // Position is taken at bind time, while the delete handler reads adapterPosition
                // at click time.
                val pos = hp.adapterPosition
                hp.checkBox.delayClick {

                    // A selected row's tap goes to the listener only if the item is not in an
                    // unfinished job.
                    if (subjectVM?.containSelect(item.name) == true) {
                        if (checkStartClick(item.name))
                            onItemChildClickListener?.onItemChildClick(this@ConstructItemAdapter, hp.checkBox, pos)
                    } else {
                        if (subjectVM?.lastAssignTo == null) {
                            // The chosen technician is stored in the view model, so later rows
                            // reuse it without the dialog.
                            ChooseTechDialog.fastShow(mContext, { tech: User ->
                                subjectVM?.lastAssignTo = AssignTo(tech.id, tech.name)
                                item.assignee = AssignTo(tech.id, tech.name)
                                onItemChildClickListener?.onItemChildClick(this@ConstructItemAdapter, hp.checkBox, pos)
                            })
                        } else {
                            item.assignee = subjectVM?.lastAssignTo
                            onItemChildClickListener?.onItemChildClick(this@ConstructItemAdapter, hp.checkBox, pos)
                        }

                    }

                }
            }
            hp.itemView.setBackgroundResource(R.drawable.round_bg_white)
        }

        if (isDialog) {
            hp.checkBox.setImageResource(R.mipmap.icon_items_unselect)
        } else {
            if (subjectVM?.containSelect(item.name) == true) {
                hp.checkBox.setImageResource(R.mipmap.icon_job_select)
            } else {
                hp.checkBox.setImageResource(R.mipmap.tab_icon_add)
            }

        }

        if (isEdit) {
            hp.checkBox.visibility = View.GONE
            hp.deleteBtn.visibility = View.VISIBLE
        } else {
            hp.checkBox.visibility = View.VISIBLE
            hp.deleteBtn.visibility = View.GONE
        }

        // Set in every mode, but the button is only visible in edit mode.
        hp.deleteBtn.delayClick {
            if (checkStartClick(item.name))
                onItemChildClickListener?.onItemChildClick(this@ConstructItemAdapter, hp.deleteBtn, hp.adapterPosition)
        }

    }

    // Blocks the click while the item is still part of an unfinished job of the current task.
    private fun checkStartClick(itemName: String?): Boolean {
        // Jobs with status 1 are skipped; a null task or job list yields null, so the click is
        // allowed.
        val list = AppCache.get().task?.jobs?.filter { it.status != 1 }
        var item = list?.firstOrNull { it.name==itemName }
        if(item!=null){
            ToastUtil.showShort("请到施工界面取消施工项")
            return false
        }
        return true
    }


    /**
     * The delete icon is tinted red once, when the holder is created.
     */
    inner class Holder(v: View) : BaseViewHolder(v) {
        val checkBox: ImageView = v.findViewById(R.id.checkAll)
        val siteName: TextView = v.findViewById(R.id.siteName)
        val deleteBtn: ImageView = v.findViewById(R.id.deleteBtn)

        init {
            deleteBtn.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
