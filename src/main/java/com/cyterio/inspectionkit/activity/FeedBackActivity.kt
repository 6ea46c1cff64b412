/*
 * A feedback form whose submit button is enabled only while the text box holds non-blank text. The
 * watcher registered in initView switches the button's state and text colour after each edit. A
 * tap on the button shows a confirmation toast and closes the screen half a second later. binding
 * is filled in getRootView and read by initView and the watcher, so getRootView has to be called
 * first.
 */
package com.cyterio.inspectionkit.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.lzy.okgo.model.Response
import com.lzy.okgo.request.PostRequest
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityFeedbackBinding
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.CommUtil

class FeedBackActivity : VBaseActivity() {

    private lateinit var binding: ActivityFeedbackBinding



    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("意见反馈")

        // 监听输入内容以切换提交按钮状态
        val editText: EditText = binding.edContext
        // The watcher only reacts to edits, so until the first change the button keeps the state
        // set by the layout.
        editText.addTextChangedListener(watcher)

        binding.butComm.setOnClickListener {

            CommUtil.showToastInfo("意见反馈成功")
            // The activity finishes 500 ms after the toast is shown.
            editText.postDelayed({ finish() }, 500)

        }
    }

    override fun getRootView(): View {
        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        return binding.root
    }


    /**
     * Created as a property, so it already exists when initView registers it; it reads binding
     * only when the text changes.
     */
    private val watcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        // 编辑框的内容发生改变之后的回调
        override fun afterTextChanged(s: Editable) {
            // Whitespace-only input counts as empty, so for example "   " leaves the button
            // disabled.
            if (s.toString().trim().isNotEmpty().and((s.toString().trim().length > 0))) {
                binding.butComm.setTextColor(Color.WHITE)
                binding.butComm.isEnabled = true
            } else {
                // While disabled, the button text uses the color2a2c2b resource.
                binding.butComm.setTextColor(resources.getColor(R.color.color2a2c2b))
                binding.butComm.isEnabled = false
            }
        }
    }

    /**
     * 提交反馈
     * */
    private fun submit(){
        val data: MutableMap<String, String> = HashMap()
        // Sends the trimmed text under the key content.
        data["content"] = binding.edContext.text.toString().trim()

        (ZCOkGo.post<Base<Any>>("") as PostRequest<Base<Any>>)
            .params(data)
            .execute(object : JsonCallback<Base<Any>>() {
                override fun onSuccess(response: Response<Base<Any>>) {
                    if (response.body().code == "") {
                        CommUtil.showToastInfo("意见反馈成功")
                        binding.edContext.postDelayed({ finish() }, 500)
                    } else {
                        CommUtil.showToastInfo(response.body().message)
                    }
                }
            })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

}
