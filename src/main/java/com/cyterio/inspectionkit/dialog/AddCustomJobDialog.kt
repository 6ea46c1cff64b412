/*
 * Shows a bottom dialog where the user names a custom job, picks a template from a list, and then
 * posts the job on RxBus with an assignee. initView builds the template list from the passed map
 * or, when that map is empty, from a copy cached in SPUtil. The confirm button checks the name,
 * wraps it in a JobCateItem and passes it to showTech. showTech picks an event code from isCustom
 * and itemType, reuses the SubjectViewModel's last assignee or asks ChooseTechDialog for one,
 * posts, and dismisses.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AddTaskActivity
import com.cyterio.inspectionkit.adapter.JobTempAdapter
import com.cyterio.inspectionkit.databinding.DialogCustomJobBinding
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.JobCateItem
import com.cyterio.inspectionkit.model.JobTemplate
import com.cyterio.inspectionkit.model.OrderSubjectItem
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.view_model.SubjectViewModel

/**
 * subject sets the starting item type; isCustom overrides the event choice in showTech and makes
 * the created item start unselected.
 */
class AddCustomJobDialog(val mContext: Context, val map: Map<String, JobTemplate>, val isCustom: Boolean = false,val subject:Boolean = false) :
    BaseDialog(mContext, R.style.SizeDialog), View.OnClickListener ,CompoundButton.OnCheckedChangeListener{

    /**
     * Preference key under which the JSON of the latest non-empty template list is stored.
     */
    private val KEY_TEMP = "KEY_JOB_TEMP"
    val CONSTRUCTION = 1
    val INSPECTION = 2

    lateinit var binding: DialogCustomJobBinding
    private lateinit var adapter: JobTempAdapter
    /**
     * Bound to the layout through binding.dialog; after init it holds CONSTRUCTION or INSPECTION,
     * and onCheckedChanged switches it.
     */
    var itemType = ObservableField<Int>(0)

    init {
        if(subject){
            itemType.set(INSPECTION)
        }else{
            itemType.set(CONSTRUCTION)
        }
    }

    private lateinit var subjectVM: SubjectViewModel

    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog()
        binding = DialogCustomJobBinding.bind(getView())
        binding.dialog = this

        // The type tabs are shown only when the host is AddTaskActivity; elsewhere itemType keeps
        // the value set in init.
        if (mContext is AddTaskActivity) {
            binding.tabView.visibility = View.VISIBLE
        }

        // mContext must be an AppCompatActivity or this cast throws; the view model is scoped to
        // the activity, so lastAssignTo carries over between dialogs shown from the same activity.
        subjectVM = ViewModelProvider(mContext as AppCompatActivity).get(SubjectViewModel::class.java)

        val data = ArrayList<JobTemplate>()

        //过滤 报修
        val newData = map.filterKeys {
            it != "报修"
        }
        data.addAll(newData.values)

        // The cache is rewritten with every non-empty template list, so it holds the latest
        // list; an empty map falls back to that cached list.
        val objStr = SPUtil.getObject(KEY_TEMP, "")
        if (data.isEmpty()) {
            if (objStr.isNotEmpty()) {
                val dataList = Convert.fromJson<ArrayList<JobTemplate>>(objStr, object : TypeToken<ArrayList<JobTemplate>>() {}.type)
                data.addAll(dataList)
            }
        } else {
            SPUtil.putObject(KEY_TEMP, Convert.toJson(data))
        }

        // The adapter's select property is read on confirm as the chosen template.
        adapter = JobTempAdapter(R.layout.item_custom_temp, data)
        binding.rvItems.layoutManager = LinearLayoutManager(mContext)
        binding.rvItems.adapter = adapter

        setTouch(binding.closeBtn)
    }

    /**
     * Works only after initView has run, because binding is lateinit.
     */
    fun setName(name: String) {
        binding.etName.setText(name)
    }

    private fun showTech(item: JobCateItem) {

        // RxBus event code
        var event: Int
        var orderSub: OrderSubjectItem? = null

        // Example: isCustom true gives 11 whatever itemType is; otherwise CONSTRUCTION gives 46
        // and INSPECTION gives 45, and only INSPECTION wraps the name in an OrderSubjectItem that
        // is posted instead of the item.
        if (isCustom) {
            event = 11
        } else {
            when (itemType.get()) {
                CONSTRUCTION -> {
                    event = 46
                }
                else -> {
                    event = 45
                    orderSub = OrderSubjectItem(item.name, "fault")

                }
            }
        }


        // With no remembered assignee the user picks one, and the chosen tech becomes lastAssignTo
        // so later jobs skip this step; dismiss runs inside the callback, so the dialog stays open
        // until a tech is chosen.
        if (subjectVM.lastAssignTo == null) {
            ChooseTechDialog.fastShow(mContext, { tech ->
                val assign = AssignTo(tech.id, tech.name)
                orderSub?.let {
                    it.assignedTo = assign
                    subjectVM.lastAssignTo = assign
                    RxBus.getDefault().post(event, orderSub)
                } ?: kotlin.run {
                    item.assignee = assign
                    subjectVM.lastAssignTo = assign
                    RxBus.getDefault().post(event, item)
                }
                dismiss()
            })
        } else {
            // The remembered assignee goes onto whichever object is posted: the OrderSubjectItem
            // for inspection, otherwise the item itself.
            subjectVM.lastAssignTo.let {
                orderSub?.apply { assignedTo = it }
                    ?.let { RxBus.getDefault().post(event, it) }
                    ?: RxBus.getDefault().post(event, item.apply { assignee = it })
            }
            dismiss()
        }
    }

    override fun onClick(v: View) {
        // Taps that CommUtil.isFastClick reports as fast clicks are ignored, so one job is not
        // posted twice.
        if (CommUtil.isFastClick(v)) return
        when (v.id) {
            R.id.cancelBtn -> {
                dismiss()
            }
            R.id.confirmBtn -> {
                val name = binding.etName.text.toString().trim()
                // Names shorter than three characters after trimming show the tip and keep the
                // dialog open.
                if (name.isBlank() || name.length < 3) {
                    binding.tips.visibility = View.VISIBLE
                    return
                }
                val selectTemp = adapter.select
                val item = JobCateItem().apply {
                    this.name = name
                    // Non-custom jobs start selected; every job made here is flagged custom.
                    this.isSelected = !isCustom
                    this.isCustom = true
                    this.template = selectTemp
                }
                showTech(item)

            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_custom_job

    override fun onCheckedChanged(btn: CompoundButton?, isChecked: Boolean) {
        // Only a button being checked acts, so the callback for the one being unchecked does
        // nothing; inspection grows the name field to 120dp and aligns it to the top, and any
        // other checked button restores 45dp, vertical centering and CONSTRUCTION.
        if(isChecked && btn?.id == R.id.inspectionSub){//检测单
            itemType.set(INSPECTION)
            binding.etName.minHeight = DensityUtil.dp2px(120f)
            binding.etName.setGravity(Gravity.TOP)
        }else if(isChecked){
            binding.etName.minHeight = DensityUtil.dp2px(45f)
            binding.etName.setGravity(Gravity.CENTER_VERTICAL)
            itemType.set(CONSTRUCTION)
        }
    }

}
