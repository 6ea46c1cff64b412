/*
 * Shows a phone-and-password sign-in dialog. Input is checked locally, then sent to
 * /api/auth/login together with device details. On success the response is flattened into a
 * CompanyInfo and handed to the listener, and the dialog itself is not dismissed on that path. The
 * keyboard is raised shortly after the dialog is shown, and the login button is enabled once both
 * fields hold text.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.AddCompanyDialogBinding
import com.cyterio.inspectionkit.model.CompanyInfo
import com.cyterio.inspectionkit.model.LoginRes
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ApkUtil
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.Sha256

class AddCompanyDialog(context: Context, val listener: OnConfirmListener?) :
    BaseDialog(context, R.style.SizeDialog), TextWatcher {

    lateinit var binding: AddCompanyDialogBinding

    override fun getLayoutId(): Int {
        return R.layout.add_company_dialog
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Pan mode keeps the focused field visible above the keyboard without resizing the dialog.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        val params = window!!.attributes
        val w = ScreenUtil.getScreenWidth(context)
        // The dialog takes 90% of the width that ScreenUtil reports.
        params.width = w * 9 / 10
        window!!.attributes = params
        binding = AddCompanyDialogBinding.bind(view)
        binding.phone.addTextChangedListener(this)
        binding.password.addTextChangedListener(this)
        binding.btnLogin.setOnClickListener {
            val phone = binding.phone.text.toString().trim()
            val password = binding.password.text.toString().trim()
            // Only the length is checked: the trimmed phone must be exactly 11 characters.
            if (phone.isBlank() || phone.length != 11){
                CommUtil.showToastInfo("请输入正确的手机号")
                return@setOnClickListener
            }

            if (password.isBlank()){
                CommUtil.showToastInfo("请输入密码")
                return@setOnClickListener
            }
            doLogin(phone,password)
        }
        binding.btnCancel.setOnClickListener {
            dismiss()

        }
    }

    override fun show() {
        super.show()
        // Delayed by 100 ms so that focus and the keyboard request happen after the dialog window
        // is shown.
        binding.phone.postDelayed({ showInput() }, 100)
    }

    /**
     * 隐藏键盘
     * @param v
     */
    private fun hideSoftKeyboard(v: EditText?) {
        if (v == null) return
        val imm =
            context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(
            v.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /**
     * 显示键盘
     */
    private fun showInput() {
        // Focus is taken first because showSoftInput acts on the view that has focus.
        binding.phone.requestFocus()
        (context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
            binding.phone,
            InputMethodManager.SHOW_IMPLICIT
        )
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Runs for edits in either field and enables login only when both trimmed fields are
        // non-empty; this method only ever sets the button to enabled.
        if (binding.phone.text.toString().trim().isNotEmpty() &&
            binding.password.text.toString().trim().isNotEmpty()){
            binding.btnLogin.isEnabled = true
        }
    }

    private fun doLogin(phone: String,password: String){
        // The password is sent as the result of Sha256.getSHA256, not as typed. deviceUuid is read
        // from SPUtil under "UUID" with "" as the default, and osVersion is the numeric API level.
        val param = ParamUtil.get()
            .addParam("userName",phone)
            .addParam("password",Sha256.getSHA256(password))
            .addParam("deviceUuid",SPUtil.getObject("UUID",""))
            .addParam("deviceType","phone")
            .addParam("os","Android")
            .addParam("osVersion","${Build.VERSION.SDK_INT}")
            .addParam("appVersion",ApkUtil.getLocalVersion().toString())
            .build()
        ZCOkGo.post<Base<LoginRes>>("/api/auth/login")
            .upRequestBody(param)
            .execute(object : JsonCallback<Base<LoginRes>>(true){
                override fun onSuccess(response: Response<Base<LoginRes>>) {

                    val nRes = response.body().response
                    val com = CompanyInfo()
                    // A missing store or user gives an id of 0, while the other missing fields
                    // stay null.
                    com.storeId = nRes.store?.id ?: 0
                    com.userId = nRes.user?.userId ?: 0
                    com.avatar = nRes.user?.avatar
                    com.role = nRes.user?.role
                    com.nickName = nRes.user?.name
                    com.storeName = nRes.store?.name
                    com.storeIcon = nRes.org?.logoImgUrl
                    // The user name and password come from the trimmed input, not from the
                    // response, so userPwd holds the text as typed.
                    com.userName = phone
                    com.userPwd = password
                    com.token = nRes.auth?.token
                    listener?.onConfirm(com)
                }
            })
    }

    interface OnConfirmListener {
        fun onConfirm(info: CompanyInfo)
    }

}
