/*
 * Shows a bottom dialog that steps through a list of products one at a time, so the user can adopt
 * or decline each one for a construction job and choose how its procedures apply. useIndex is the
 * shared cursor. setProductInfo fills the views from data[useIndex], and the buttons, the spinner
 * and the quantity watcher all act on that entry. confirmProduct posts a confirmation built from
 * the current views. On success it updates the entry's adopted and proceduresAppliedAs in place,
 * hands any returned JobContext to onConfirm, then refreshes the button, dismisses or advances. A
 * debounced quantity flow, started in onStart and cancelled in onStop, resubmits quantity edits
 * for entries already adopted.
 */
package com.cyterio.inspectionkit.dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.ProductActivity
import com.cyterio.inspectionkit.adapter.ProductGxAdapter
import com.cyterio.inspectionkit.databinding.DialogProductConfimBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.ktx.onTextChangedFlow
import com.cyterio.inspectionkit.model.ConfirmationProcedure
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.JobContext
import com.cyterio.inspectionkit.model.ProcedureApplyType
import com.cyterio.inspectionkit.model.ProductConfirmItem
import com.cyterio.inspectionkit.model.ProductDTO
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.view_model.AppCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn

/**
 * data must not be empty, because initView reads data[0] straight away. isEdit shows the finish
 * button and keeps the next button available for pending entries.
 */
class ProductConfirmDialog(val mContext: AppCompatActivity, val data: List<ProductDTO>,
                           val job: ConstructJob, val isEdit: Boolean = false, val onConfirm: (JobContext) -> Unit) :
    BaseDialog(mContext, R.style.SizeDialog) {
    private var adp: ProductGxAdapter? = null
    private lateinit var binding:DialogProductConfimBinding
    /**
     * Index into data of the entry on screen. It has no bounds check here, so staying in range
     * depends on setProductInfo hiding the last and next buttons at the ends.
     */
    var useIndex = 0
    /**
     * Last spinner choice (position 0 merge, 1 replace, 2 ignore), sent as proceduresAppliedAs on
     * every confirmation.
     */
    var appliedType = ProcedureApplyType.merge
    /**
     * Kept so onStop can cancel the quantity collector and onStart does not start a second one.
     */
    private var countJob: Job? = null
    /**
     * Kept so the previous cover load is cleared before a new one starts, and a slow earlier image
     * cannot replace the current product's picture.
     */
    private var picTarget: CustomTarget<Bitmap>? = null

    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog()

        // Back presses and outside touches do not close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding = DialogProductConfimBinding.bind(view)

        // The position row is only useful when there is more than one product.
        if(data.size>1)
            binding.llAmount.visibility = View.VISIBLE
        initRecycleView()
        // The spinner adapter is set before setProductInfo, so its setSelection calls land on
        // populated positions.
        setSpinner()
        setProductInfo(data[useIndex])

        // Moves the cursor and redraws; button visibility keeps the index inside data.
        binding.nextBtn.delayClick {
            useIndex++
            setProductInfo(data[useIndex])
        }
        binding.lastBtn.delayClick {
            useIndex--
            setProductInfo(data[useIndex])
        }
        // Records the current entry as not adopted; on success the flow advances like any other
        // confirmation.
        binding.skipProduct.delayClick {
            confirmProduct(false)
        }
        binding.finishBtn.delayClick {
            dismiss()
        }
        if(isEdit)
            binding.finishBtn.visibility = View.VISIBLE
        // A quantity of exactly "0" (after trimming) is replaced by "1", while "10" is left alone.
        // The setText re-enters this watcher with "1", which no longer matches, so it does not
        // loop.
        binding.count.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s?.apply {
                    if(length!=0){
                        if(toString().trim() == "0")
                            binding.count.setText("1")
                    }
                }
            }
        })

    }

    override fun onStart() {
        super.onStart()
        // Restarts the collector only when none is running, so repeated starts never stack
        // collectors.
        if(countJob?.isActive != true)
            countJob = watchCount()
    }

    override fun onStop() {
        countJob?.cancel()
        super.onStop()
    }

    private fun watchCount(): Job {
        // once typing settles, resubmit the quantity of an already adopted product
        return mContext.lifecycleScope.launch {
            // Emits only after two seconds without edits, skips empty text, and drops a value
            // equal to the previous emission. A burst of typing such as "1", "12", "125" therefore
            // yields one submission of 125.
            binding.count.onTextChangedFlow()
                .debounce (2000L)
                .filter { it.isNotEmpty() }
                .distinctUntilChanged()
                .catch {
                    // An upstream error is printed and ends this flow; quantity edits are no
                    // longer resubmitted until onStart launches a new collector.
                    print(it.message)
                }
                .flowOn(Dispatchers.IO)
                .collect {
                    // Only entries already adopted are resubmitted; pending or declined entries
                    // keep the new quantity for their next confirmation.
                    if(it.toString() == "0"){
                        ToastUtil.showShort("产品数量不能为0")
                    }else if(data[useIndex].adopted == "true")
                        confirmProduct(true)
                }
        }
    }

    private fun initRecycleView() {
        adp = ProductGxAdapter(mutableListOf())
        binding.rvProductGX.adapter = adp
        binding.rvProductGX.layoutManager = LinearLayoutManager(mContext)
        binding.rvProductGX.addItemDecoration(RecycleViewDivider(mContext,LinearLayoutManager.VERTICAL,DensityUtil.dp2px(1f), Color.parseColor("#666666")))
    }


    fun setProductInfo(pro: ProductDTO){
        // One-based position, e.g. useIndex 2 of 5 entries shows "3/5".
        binding.tvIndex.text = "${useIndex+1}/${data.size}"

        // Starts from the product's default apply type, and falls back to position 2 when it is
        // null or unrecognised. The stored proceduresAppliedAs further down overrides this choice.
        val applyType = pro.detail?.constructionProceduresApplyType
        if(applyType == ProcedureApplyType.merge){
            binding.gxUseType.setSelection(0)
        }else if(applyType == ProcedureApplyType.replace){
            binding.gxUseType.setSelection(1)
        }else{
            binding.gxUseType.setSelection(2)
        }
        binding.count.setText(pro.qty.toString())
        // While the current entry is still pending and not in edit mode, next is hidden, so the
        // user must confirm or skip before moving on.
        if(useIndex == 0){
            binding.lastBtn.visibility = View.GONE
            if(isEdit || data[useIndex].adopted != "pending"){
                binding.nextBtn.visibility = View.VISIBLE
            }else{
                binding.nextBtn.visibility = View.GONE
            }
        }else if(useIndex == data.size-1){
            binding.lastBtn.visibility = View.VISIBLE
            binding.nextBtn.visibility = View.GONE
        }else{
            if(isEdit || data[useIndex].adopted != "pending"){
                binding.nextBtn.visibility = View.VISIBLE
            }else{
                binding.nextBtn.visibility = View.GONE
            }
            binding.lastBtn.visibility = View.VISIBLE
        }
        setButton(pro.adopted)

        // The job name is embedded in an HTML font tag, and Html.fromHtml renders it.
        val s = "\u4f60\u6b63\u5728\u65bd\u5de5\uff1a<font color='#000000'>${job.name}</font>\uff0c\u7ee7\u7eed\u65bd\u5de5\u524d\uff0c\u8bf7\u786e\u8ba4\u662f\u5426\u4f7f\u7528\u4ee5\u4e0b\u4ea7\u54c1\u3002\u5f53\u63a8\u8350\u4ea7\u54c1\u88ab\u786e\u8ba4\u7528\u4e8e\u65bd\u5de5\u65f6\uff0c\u65bd\u5de5\u6280\u5e08\u5c06\u4f1a\u83b7\u5f97\u76f8\u5e94\u7684\u65bd\u5de5\u5956\u52b1!"
        binding.description.text = Html.fromHtml(s)

        picTarget?.let { Glide.with(mContext).clear(it) }
        picTarget = Glide.with(mContext).asBitmap().load(pro.coverUrl).into(object : CustomTarget<Bitmap>(){
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                binding.productPic.setImageBitmap(resource)
            }
            override fun onLoadCleared(placeholder: Drawable?) {

            }
        })
        binding.productBrandName.text = pro.brandName
        binding.productName.text = pro.name
        binding.productDescription.text = pro.title
        // Re-registered on every redraw so the detail page opens for the product now shown.
        binding.toDetailBtn.delayClick {
            ProductActivity.startActivity(mContext,pro.id.toString())
        }


        val procedure = pro.detail?.constructionProcedures
        // With no procedures the tips view replaces the list and the adapter is emptied, so a
        // confirmation then sends an empty procedures list.
        if (procedure.isNullOrEmpty()){
            binding.rvProductGX.visibility = View.GONE
            binding.gxTips.visibility = View.VISIBLE
            adp?.setNewData(mutableListOf())
        }else{
            binding.rvProductGX.visibility = View.VISIBLE
            binding.gxTips.visibility = View.GONE
            adp?.setNewData(procedure)
        }

        // A choice already saved for this entry wins over the product's default.
        pro.proceduresAppliedAs?.apply {
            if(this == ProcedureApplyType.merge){
                binding.gxUseType.setSelection(0)
            }else if(this == ProcedureApplyType.replace){
                binding.gxUseType.setSelection(1)
            }else if(this==ProcedureApplyType.ignore) {
                binding.gxUseType.setSelection(2)
            }
        }
    }

    /**
     * "pending" shows the confirm label with the skip button, "true" shows the red cancel label
     * without skip, and "false" shows the confirm label without skip. Any other value leaves the
     * views unchanged.
     */
    fun setButton(adopted: String?){
        when(adopted){
            "pending"->{
                binding.confirmBtn.text = "确认使用该产品"
                binding.confirmBtn.backgroundTintList = mContext.resources.getColorStateList(R.color.button_color)
                binding.confirmBtn.rippleColor = mContext.resources.getColorStateList(R.color.button_color)
                binding.skipProduct.visibility = View.VISIBLE
            }
            "true"->{
                binding.skipProduct.visibility = View.GONE
                binding.confirmBtn.text = "取消使用该产品"
                binding.confirmBtn.backgroundTintList = mContext.resources.getColorStateList(R.color.button_color_red)
                binding.confirmBtn.rippleColor = mContext.resources.getColorStateList(R.color.button_color_red)
            }
            "false"->{
                binding.skipProduct.visibility = View.GONE
                binding.confirmBtn.text = "确认使用该产品"
                binding.confirmBtn.backgroundTintList = mContext.resources.getColorStateList(R.color.button_color)
                binding.confirmBtn.rippleColor = mContext.resources.getColorStateList(R.color.button_color)
            }
        }


        // Toggles adoption: "true" posts false, while "pending" or "false" posts true.
        binding.confirmBtn.delayClick {
            confirmProduct(adopted != "true")
        }

    }

    private fun setSpinner(){

        // Order must match the positions 0–2 used in onItemSelected and setProductInfo.
        val ss = arrayOf("合并默认工序","替换默认工序","不使用该工序")

        binding.gxUseType.dropDownVerticalOffset = DensityUtil.dp2px(0f)
        val adapter = ArrayAdapter(mContext, R.layout.spinner_item0, ss)
        adapter.setDropDownViewResource(R.layout.spinner_item3)
        binding.gxUseType.adapter = adapter
        binding.gxUseType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>, view: View, pos: Int, id: Long) {
                when(pos){
                    0->{
                        appliedType = ProcedureApplyType.merge
                    }
                    1->{
                        appliedType = ProcedureApplyType.replace
                    }
                    2->{
                        appliedType = ProcedureApplyType.ignore
                    }
                }
                // For an adopted entry, a different choice is posted at once; for other entries
                // the choice is only held for their next confirmation.
                if(data[useIndex].adopted == "true" && data[useIndex].proceduresAppliedAs != appliedType){
                    confirmProduct(true)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        binding.gxUseType.setSelection(0)
    }

    fun confirmProduct(adopted:Boolean) {
        // The path is built from the cached task number and this job's id.
        val url = "/api/inspection-tasks/${AppCache.get().task?.taskNo}/constructions/jobs/${job.id}/products"
        var pro = data[useIndex]
        // The entry and index are captured before the asynchronous post, so the callback updates
        // the right entry and can tell whether the user has since navigated away.
        val idx = useIndex
        val item = ProductConfirmItem()
        item.productId = pro.id
        item.contractId = pro.sourceContractId
        item.confirmedAt = TimeUtil.format_Time(System.currentTimeMillis())
        UserCache.cache.user?.let {
            item.authorId = it.userId
            item.authorName = it.name
        }
        item.adopted = adopted

        val s  = binding.count.text.toString().trim()
        // An empty field counts as 1; for example, "  12 " becomes 12.
        item.qty = if(s.isEmpty()) 1 else s.toInt()
        item.proceduresRequired = false
        item.proceduresAppliedAs = appliedType

        val gxs = mutableListOf<ConfirmationProcedure>()
        // Procedures come from the list currently shown, with a null removable treated as true.
        adp?.data?.forEach {
            gxs.add(ConfirmationProcedure(it.name,it.requiresPhoto,it.removable?:true))
        }
        item.procedures = gxs
        // The item is serialised to JSON and parsed back into a JsonObject, then sent under the
        // key "confirmationItem".
        val obj = JsonParser.parseString(Convert.toJson(item)).asJsonObject
        val builder = ParamUtil.get().addParam("confirmationItem", obj).build()
        ZCOkGo.post<Base<Result>>(url).upRequestBody(builder).execute(object : JsonCallback<Base<Result>>(){
            override fun onSuccess(response: Response<Base<Result>>) {
                val s = if(adopted) "true" else "false"
                // Updated even if the user has moved on, so returning to this entry shows the new
                // state.
                pro.adopted = s
                pro.proceduresAppliedAs = item.proceduresAppliedAs
                // onConfirm runs only when the response carries a context.
                response.body().response?.context?.apply {
                    onConfirm(this)
                }

                // If the user navigated away meanwhile, the screen is left alone. In edit mode
                // only the button is refreshed. On the last entry the dialog closes; otherwise it
                // advances to the next product.
                if(useIndex != idx){
                    return
                }else if(isEdit){
                    setButton(s)
                }else if(useIndex == data.size-1){
                    dismiss()
                }else{
                    useIndex++
                    setProductInfo(data[useIndex])
                }
            }
        })
    }
    override fun getLayoutId(): Int = R.layout.dialog_product_confim
}
