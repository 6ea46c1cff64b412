/*
 * Shows a one-line text dialog for naming a new quotation item and passes the trimmed name to
 * onInput. A TextWatcher keeps the confirm button disabled while the field is empty or its trimmed
 * text equals the name of an entry in selectedList. Confirming hides the keyboard and dismisses
 * the dialog. initView runs from BaseDialog.onCreate, which the first super.show() triggers, so
 * binding exists before show posts the delayed focus and keyboard request.
 */
package com.cyterio.inspectionkit.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogNormalInputBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.QuotationSubject
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ScreenUtil

// TYPE_OTHER = Integer.MAX_VALUE

class AddQuotationSubDialog(
    val mContext: Context,
    val selectedList: ArrayList<QuotationSubject>,
    val onInput: ((String) -> Unit)
) :
    BaseDialog(mContext, R.style.SizeDialog) {

    companion object{
        const val TYPE_OTHER = Int.MAX_VALUE
    }

    private lateinit var binding: DialogNormalInputBinding

    override fun getLayoutId(): Int = R.layout.dialog_discount_input


    override fun initView(savedInstanceState: Bundle?) {
        binding = DialogNormalInputBinding.bind(view)
        window?.apply {
            setBackgroundDrawableResource(R.color.keyboard_transparent)
            attributes.apply {
                // Width is the screen width less DensityUtil.dp2px(60f); the height is left as it
                // was.
                width = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(60f)
                // Assigning the edited attributes back to the window is what applies the new
                // width.
                window?.attributes = this
            }
        }
        setCanceledOnTouchOutside(false)
        binding.content.inputType = InputType.TYPE_CLASS_TEXT
        binding.title.text = "添加报价项目"
        binding.content.setText("")
        binding.content.hint = "请输入项目名称"
        binding.confirmBtn.delayClick {
            // Trimming every char up to the space character strips leading and trailing blanks and
            // control characters, the same rule the watcher uses.
            val text = binding.content.text.toString().trim { it <= ' ' }
            // Whitespace-only input, such as three spaces, enables the button because the watcher
            // tests the untrimmed text for emptiness. Here it trims to empty, so onInput is
            // skipped and the dialog only closes.
            if (text.isNotEmpty()) {
                onInput(text)
            }
            hideSoftKeyboard(binding.content)
            this.dismiss()
        }
        // Starts disabled because the field was just cleared; only afterTextChanged enables it.
        binding.confirmBtn.isEnabled = false
        binding.content.apply {
            addTextChangedListener(object :TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                   // Empty after an edit, for example when the user deleted every character.
                   if (s.isNullOrEmpty()){
                       binding.confirmBtn.isEnabled = false
                   }else{
                       // An exact, case-sensitive match against names already chosen, using the
                       // text trimmed as on confirm, keeps the button disabled.
                       val item = selectedList.firstOrNull {
                           s.toString().trim { c -> c <= ' ' } == it.name
                       }
                       if (item!=null){
                           binding.tips.text = "报价项目已添加"
                           binding.confirmBtn.isEnabled = false

                       }else{
                           binding.confirmBtn.isEnabled = true
                       }
                   }
                }

            })

        }
        binding.cancelBtn.delayClick {
            this.dismiss()
        }
        // Lets the field accept the requestFocus made in showInput.
        binding.content.isFocusable = true
        binding.content.isFocusableInTouchMode = true
    }

    /**
     * 隐藏软件盘
     */
    private fun hideSoftKeyboard(v: EditText?) {
        // Null means there is no field to take the window token from, so nothing is hidden.
        if (v == null) return
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
        manager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun show() {
        super.show()
        // Posting with a 150 ms delay runs the focus and keyboard request after the window is
        // shown, not inside show().
        binding.content.postDelayed({
            showInput()
        }, 150)
    }

    private fun showInput(){
        binding.content.requestFocus()
        val manager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT makes this an implicit request, so the HIDE_NOT_ALWAYS call in the confirm
        // handler can close it.
        manager.showSoftInput(binding.content, InputMethodManager.SHOW_IMPLICIT)
    }




}
