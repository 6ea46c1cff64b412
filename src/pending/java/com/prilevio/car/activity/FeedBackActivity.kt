/*
 * Feedback screen where a text watcher keeps the submit button enabled only while the input has
 * non-blank text. Tapping the button shows a success toast and finishes after 500 ms. submit
 * builds a form with the trimmed content, posts it through OkGo and reacts to the response body's
 * code.
 */
package com.prilevio.car.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.ViewUtils

import kotlinx.android.synthetic.main.activity_feedback.*

/**
 *意见反馈
 */

class FeedBackActivity : BaseActivity() {

    // Runs after every edit; because the text is trimmed, whitespace-only input keeps the button
    // disabled and grey.
    private val watcher = object: TextWatcher {
        override fun afterTextChanged(s: Editable) {

                val s = s.toString()
               if(s.trim().length>0){
                   // -0x1 is the ARGB int for opaque white.
                   but_comm.setTextColor(-0x1)
                   but_comm.isEnabled=true
               }else {
                   but_comm.setTextColor(resources.getColor(R.color.color2a2c2b))
                   but_comm.isEnabled=false
               }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

    }

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        title = "意见反馈"

        ed_context.addTextChangedListener(watcher)

        but_comm.setOnClickListener { view: View? ->
            ViewUtils.showToastInfo("意见反馈成功")
            // The delay lets the toast appear before the screen closes.
            ed_context.postDelayed({finish()},500)
        }
    }
    private fun submit() {
        var map: HashMap<String, String> = HashMap()

        map["content"] = ed_context.text.toString().trim()
        OkGo.post<Base<Any>>("").params(map)
                .execute(object : JsonCallback<Base<Any>>(){
                    override fun onSuccess(response: Response<Base<Any>>) {
                       // Only a matching response code counts as success; any other code shows the
                       // server's message instead.
                       if(response.body().code==""){
                           ViewUtils.showToastInfo("意见反馈成功")
                           ed_context.postDelayed({finish()},500)
                       }else {
                           ViewUtils.showToastInfo(response.body().message)
                       }
                    }
                })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }
}
