/*
 * Lets the user set a new login password using an SMS code, with the phone number prefilled from
 * the cached user. Tapping the SMS button asks SMSPresenterImp for a ticket. The onVerifyCode
 * callback stores that ticket and starts a 60-second countdown that locks the button. update()
 * checks the form and sends the phone, new password, code and stored ticket to LoginImp.resetPwd.
 * On success, onUpdatedView shows an alert whose confirm clears the saved token and restarts
 * LoginActivity in a fresh task.
 */
package com.prilevio.car.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.prilevio.car.R
import com.prilevio.car.interfaces.OnAlertConfirm
import com.prilevio.car.model.User
import com.prilevio.car.network.mvp.LoginImp
import com.prilevio.car.network.mvp.LoginPresenter
import com.prilevio.car.network.mvp.SMSPresenter
import com.prilevio.car.network.mvp.SMSPresenterImp
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils

/**
 * 修改密码
 */
class UpdatePwdActivity : BaseActivity(), LoginPresenter.LoginView, SMSPresenter.SMSCodeView {

    private lateinit var smsPresenterImp: SMSPresenterImp
    private lateinit var loginImp: LoginImp
    /**
     * Filled only by onVerifyCode; update() forwards whatever value it holds to resetPwd.
     */
    private var ticket: String = ""

    override fun getLayoutId(): Int = R.layout.activity_update_pwd
    /**
     * Created in initView and started by onVerifyCode, so onDestroy relies on initView having run.
     */
    private lateinit var timer: CountDownTimer
    override fun initView(savedInstanceState: Bundle?) {
        initToolBar()
        title = "修改密码"

        smsPresenterImp = SMSPresenterImp(loading, this)
        loginImp = LoginImp(loading, this)

        findViewById<EditText>(R.id.phone).setText(UserCache.getInstance().getUser()?.mobile)
        // Moves the cursor to the end of the prefilled number, or to 0 when no user or mobile is
        // cached.
        findViewById<EditText>(R.id.phone).setSelection(UserCache.getInstance().getUser()?.mobile?.length ?: 0)

        findViewById<Button>(R.id.btn_next).setOnClickListener { update() }

        // A checked box masks the new password with PasswordTransformationMethod, and an unchecked
        // box shows it as plain text.
        findViewById<CheckBox>(R.id.showPwd).setOnCheckedChangeListener { _, b ->
            if (b) {
                findViewById<EditText>(R.id.newPwd).transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                findViewById<EditText>(R.id.newPwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
        }

        findViewById<CheckBox>(R.id.showPwd2).setOnCheckedChangeListener { _, b ->
            if (b) {
                findViewById<EditText>(R.id.newPwdAgain).transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                findViewById<EditText>(R.id.newPwdAgain).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
        }
        findViewById<TextView>(R.id.smsBtn).setOnClickListener {
            // Ignores the tap when ViewUtils.isFastClick() returns true, so repeated taps do not
            // send repeated ticket requests.
            if (ViewUtils.isFastClick()) {
                return@setOnClickListener
            }
            val phone = findViewById<EditText>(R.id.phone).text.toString().trim()
            // Only 11-character numbers pass, so any other length shows a toast and sends no
            // request.
            if (phone.isEmpty() || phone.length != 11) {
                ViewUtils.showToastInfo("请输入正确的手机号")
                return@setOnClickListener
            }
            smsPresenterImp.getTicket(phone)
        }
        timer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onFinish() {
                findViewById<TextView>(R.id.smsBtn).text = "获取验证码"
                findViewById<TextView>(R.id.smsBtn).isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates the remaining time, so 59,500 ms displays as "59s".
                findViewById<TextView>(R.id.smsBtn).text = (millisUntilFinished / 1000).toString() + "s"
            }
        }
    }

    private fun update() {
        val phone = findViewById<EditText>(R.id.phone).text.toString().trim()
        if (phone.isBlank()) {
            ViewUtils.showToastInfo("请输入电话号码")
            return
        }
        val pwdAgain = findViewById<EditText>(R.id.newPwdAgain).text.toString().trim()
        val pwd = findViewById<EditText>(R.id.newPwd).text.toString().trim()
        if (pwd.isBlank()) {
            ViewUtils.showToastInfo("新密码不能为空")
            return
        }
        if (pwdAgain != pwd) {
            ViewUtils.showToastInfo("两次输入密码不一致")
            return
        }
        val verifyCode = findViewById<EditText>(R.id.verifyCode).text.toString().trim()
        if (verifyCode.isNullOrBlank()) {
            ViewUtils.showToastInfo("验证码不能为空")
            return
        }


        // pwdAgain equals pwd here because of the mismatch check above.
        loginImp.resetPwd(phone, pwdAgain, verifyCode, ticket)


    }

    private fun toLogin() {
        showAlert("\n登录密码修改成功，请重新登录\n", "去登录", object : OnAlertConfirm {
            override fun onConfirm() {
                SPUtil.remove("token")
                val intent = Intent(mActivity, LoginActivity::class.java)
                // NEW_TASK with CLEAR_TASK makes LoginActivity the only activity in its task, so
                // Back cannot return to this screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            }
        })
    }

    override fun onLoginedView(user: User?) {
        //空实现
    }

    override fun onUpdatedView() {
        toLogin()
    }

    /**
     * SMSCodeView callback. It makes the SMS button unclickable until the timer's onFinish
     * restores it.
     */
    override fun onVerifyCode(ticket: String) {
        this.ticket = ticket
        findViewById<TextView>(R.id.smsBtn).isClickable = false
        timer.start()
    }

    override fun onDestroy() {
        // Stops the timer so its callbacks no longer update views once the activity is destroyed.
        timer.cancel()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            // 自动填入收到的验证码
            43 -> {

                // The payload of this event must be a String, or the cast throws a
                // ClassCastException.
                val code = event.o as String
                findViewById<EditText>(R.id.verifyCode).setText(code)
            }
        }

    }
}
