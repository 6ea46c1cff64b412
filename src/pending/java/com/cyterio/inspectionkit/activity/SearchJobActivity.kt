/*
 * Lets the user search job category items passed in through the intent and mark them as selected.
 * Typing filters the list by name. Tapping an item's checkAll view toggles it in an OrderViewModel
 * owned by the running ConstructItemActivity, so the selection is shared with that screen. addBtn
 * sends the typed text on RxBus and closes the screen.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.ConstructItemAdapter
import com.cyterio.inspectionkit.databinding.ActivitySearchJobBinding
import com.cyterio.inspectionkit.model.JobCateItem
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.view_model.OrderViewModel

class SearchJobActivity : VBaseActivity(),View.OnClickListener {

    private lateinit var binding:ActivitySearchJobBinding

    /**
     * Stays null when no ConstructItemActivity is running, and then checkAll taps change nothing.
     */
    private var viewModel: OrderViewModel? = null

    var items:ArrayList<JobCateItem>? = null

    override fun getRootView(): View {
        binding = ActivitySearchJobBinding.inflate(layoutInflater)
        return binding.root
    }


    override fun initView(onSaveInstance: Bundle?) {
        val activity = AppManager.get().getActivity(ConstructItemActivity::class.java)
        if(activity!=null){
            // Scoping the provider to the other activity returns that activity's OrderViewModel
            // instance rather than a new one.
            viewModel = ViewModelProvider(activity).get(OrderViewModel::class.java)
        }
        items = intent.getParcelableArrayListExtra(JOB_ITEMS)
        binding.backBtn.setOnClickListener(this)
        binding.addBtn.setOnClickListener(this)
        val adapter = ConstructItemAdapter(R.layout.item_job_temp_item, ArrayList())
        binding.rvItems.layoutManager = LinearLayoutManager(mActivity)
        binding.rvItems.adapter = adapter
        // Selection is checked and removed by name but added as the whole item. notifyItemChanged
        // redraws only the tapped row.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            val cateItem = adapter.data[i] as JobCateItem
            when(view.id){
                R.id.checkAll ->{
                    viewModel?.run {
                        if (containSelect(cateItem.name)) removeSelected(cateItem.name) else addSelected(cateItem)
                        adapter.notifyItemChanged(i)
                    }
                }
            }
        }
        binding.etGoodsKey.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The match is a case-sensitive substring test. For example, with "Oil change" and
            // "Brake", typing "Oil" shows only the first item, while "oil" shows nothing. Items
            // with a null name never match. Blank text clears the list instead of showing every
            // item.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if(it.isNotBlank()){
                        val result = arrayListOf<JobCateItem>()
                        items?.forEach {item ->
                            item.name?.let {
                                if(it.contains(s)){
                                    result.add(item)
                                }
                            }
                        }
                        adapter.setNewData(result)
                    }else{
                        adapter.setNewData(arrayListOf())
                    }
                }
            }

        })
        binding.confirmBtn.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if(isFastClick(v)) return
        when(v.id){
            R.id.back_btn->{
                this@SearchJobActivity.finish()
            }
            R.id.confirmBtn->{
                // Closes the screen in the same way as the system back action.
                onBackPressed()
            }
            R.id.addBtn->{
                // The text is read when the runnable runs, 300 ms later, and is posted with event
                // code 4. finish is called right away, without waiting for the post.
                binding.backBtn.postDelayed({
                    RxBus.getDefault().post(4,binding.etGoodsKey.text.toString().trim())
                },300)
                this@SearchJobActivity.finish()
            }
        }
    }

    companion object{
        const val JOB_ITEMS = "job_items"

        fun startActivity(context: Context,items:ArrayList<JobCateItem>){
            val intent = Intent(context, SearchJobActivity::class.java)
            // The list is sent as a parcelable array list, matching getParcelableArrayListExtra in
            // initView.
            intent.putExtra(JOB_ITEMS,items)
            context.startActivity(intent)
        }
    }
}
