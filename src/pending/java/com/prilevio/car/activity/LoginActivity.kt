/*
 * Login screen that checks the phone and password fields, asks for agreement to the user protocol
 * before the first login, and hands the credentials to LoginImp. A successful login comes back
 * through onLoginedView, which stores the user in the local database and remembers the mobile
 * number so initView can fill it in next time. Control flows from the login button through the
 * protocol check to login(), then the presenter, then onLoginedView. The screen also scrolls the
 * form when the keyboard hides the button, needs two back presses to exit, and makes the two
 * protocol phrases clickable.
 */
package com.prilevio.car.activity

import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import android.content.Intent

import com.valnoro.jcamera.util.ScreenUtil
import com.prilevio.car.R
import com.prilevio.car.database.CarDB
import com.prilevio.car.database.UserRepository
import com.prilevio.car.dialog.UserProtocolDialog
import com.prilevio.car.interfaces.OnAlertConfirm
import com.prilevio.car.model.User
import com.prilevio.car.network.mvp.LoginImp
import com.prilevio.car.network.mvp.LoginPresenter
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.AppManager
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.TextUtils
import com.prilevio.car.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), LoginPresenter.LoginView, TextWatcher {

    override fun onUpdatedView() {
    }

    // Created in initView before the click listeners are set, because login() needs it.
    private lateinit var loginPresenter: LoginImp

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView(onSaveInstance: Bundle?) {

        loginPresenter = LoginImp(loading, this)

        findViewById<Button>(R.id.btn_login).setOnClickListener {
            // isFastClick filters out rapid repeated taps so a single login request is sent.
            if(!ViewUtils.isFastClick()){
                // KEY_PROTOCOL defaults to true, so the dialog shows until the user confirms it
                // once. The flag is cleared only in onConfirm, after login() has started, so
                // closing the dialog without confirming shows it again on the next tap.
                if(SPUtil.getObject(SPUtil.KEY_PROTOCOL,true) as Boolean){
                    UserProtocolDialog(this,object : OnAlertConfirm{
                        override fun onConfirm() {
                            login()
                            SPUtil.putObject(SPUtil.KEY_PROTOCOL,false)
                        }
                    }).show()
                }else{
                    login()
                }
            }
        }
        findViewById<TextView>(R.id.updatePwd).setOnClickListener {
            startActivity(Intent(mActivity, UpdatePwdActivity::class.java))
        }
        (SPUtil.getObject("lastCount", "") as String?)?.let {
            if (it.isNotBlank()) {
                phone.setText(it)
            }
        }
        findViewById<TextView>(R.id.usedFree).setOnClickListener {
            val uri = Uri.parse("https://www.carcheck.example")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        phone.addTextChangedListener(this)
        password.addTextChangedListener(this)
        setProtocol()
        listenKeyboardVisible()
    }

    // The last height difference that was measured. Scrolling only happens when the difference
    // changes, so repeated layout passes with the keyboard still open do nothing.
    private var oldDiff = 0
    private fun listenKeyboardVisible() {
        val activityRoot = window.decorView ?: return
        val llContent = findViewById<ScrollView>(R.id.main_content)
        llContent.viewTreeObserver
                .addOnGlobalLayoutListener( object: ViewTreeObserver.OnGlobalLayoutListener {
                    val r = Rect()
                    override fun onGlobalLayout() {
                        activityRoot.getWindowVisibleDisplayFrame(r)
                        val root = activityRoot.rootView!!
                        // Root height minus the visible frame: for example 1920 − 1100 = 820 px
                        // covered by the keyboard and any other decor.
                        val diff = root.height - r.height()
                        if (diff != oldDiff) {
                            oldDiff = diff
                            val location = IntArray(2)
                            findViewById<Button>(R.id.btn_login).getLocationInWindow(location)
                            // Example: root 1920 and button top at 1300 give keyboardY 620. With
                            // diff 820 the button is covered, so the view scrolls by 200 plus the
                            // status bar height.
                            val keyboardY = root.height - location[1]//登录按钮顶部到根布局底部的距离
                            if (keyboardY < diff) {
                                //输入框被键盘遮挡多少，就px将页面向上网滑动多少
                                findViewById<ScrollView>(R.id.main_content).run {
                                    this.smoothScrollBy(0,diff-keyboardY+ScreenUtil.getStatusBarHeight())
                                }
                            }
                        }
                    }
                })
    }

    private fun setProtocol() {
        TextUtils.getBuilder()
                .click("登录即同意用户协议和隐私政策", resources.getColor(R.color.colorBlue),
                        object : TextUtils.OnClickListener {
                            override fun onClick(pos: Int) {
                                // pos 0 opens the terms page; any other value opens the privacy
                                // page.
                                if (pos == 0) {
                                    WebActivity.startActivity(
                                        "用户协议",
                                        "https://carcheck.example/terms-of-use.html",
                                        this@LoginActivity
                                    )
                                } else {
                                    WebActivity.startActivity(
                                        "隐私政策",
                                        "https://carcheck.example/privacy-policy.html",
                                        this@LoginActivity
                                    )
                                }
                            }

                        }, "用户协议", "隐私政策")
                .clickInto(protocol)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            // Event 39 shows its payload's string form as a toast, and all other events are
            // ignored.
            39 -> {
                ViewUtils.showToastInfo(event.o.toString())
            }
            else -> {

            }
        }
    }

    // Time of the back press that showed the toast. A second press within 2000 ms finishes the
    // screen; for example, presses at 10000 and 11500 are 1500 apart, so the second one exits.
    var last = 0L
    override fun onBackPressed() {
        val cur = System.currentTimeMillis()
        if (cur - last > 2000) {
            last = cur
            ViewUtils.showToastInfo("再按一次退出程序")
        } else {
            finish()
        }
    }

    // Both fields are trimmed. The phone is checked before the password, so at most one toast
    // appears, and the presenter is called only when both are non-blank.
    fun login() {
        val phone = phone.text.toString().trim()
        val pwd = password.text.toString().trim()

        if (phone.isBlank()) {
            ViewUtils.showToastInfo("请输入手机号")
        } else if (pwd.isBlank()) {
            ViewUtils.showToastInfo("请输入密码")
        } else {
            loginPresenter.doLogin(phone, pwd)
        }
    }

    override fun onLoginedView(user: User?) {   //登录成功回调
        // The user is stored as received, and its mobile number becomes the "lastCount" that
        // initView fills in.
        UserRepository.getInstance(CarDB.getInstance(mActivity).userDao()).insertUser(user)
        SPUtil.putObject("lastCount", user?.mobile)

        // With the isBuy extra, the screen posts bus event 25 and just closes, back to the caller.
        // Otherwise it opens the main screen first.
        if (this.intent.getBooleanExtra("isBuy",false)){
            RxBus.getDefault().post(25)

            finish()
        }else{
            AppManager.goMain(mActivity)
            finish()
        }

    }

    // Enables the button once both trimmed fields are non-empty. No branch here sets it back to
    // disabled.
    override fun afterTextChanged(p0: Editable?) {
        val phone = phone.text.toString().trim()
        if (phone.isNotEmpty()) {
            val pwd = password.text.toString().trim()
            if (pwd.isNotEmpty()) {
                findViewById<Button>(R.id.btn_login).isEnabled = true
            }
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }


}
