/*
 * Settings screen where every row shares one click handler that switches on the view id. Most rows
 * open another screen or a web page with a title. Clearing the cache deletes several picture and
 * camera directories and then shows a toast. Logout, and both choices in the store-exit sheet,
 * remove the saved token and restart LoginActivity in a new, cleared task.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.bumptech.glide.Glide
import com.lgh.uvccamera.utils.FileUtil
import com.valnoro.jcamera.config.CameraConfig
import com.prilevio.car.R
import com.prilevio.car.utils.DeleteFileUtil
import com.prilevio.car.utils.FileUtils
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.ViewUtils

import io.reactivex.Observable

import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity(), View.OnClickListener {
    // Each row registers this activity as its listener, so every click is passed on to onBtnClick.
    override fun onClick(v: View?) {
        onBtnClick(v)
    }

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("设置")
        updatePwd.setOnClickListener(this)
        feedBackBtn.setOnClickListener(this)
        updateVersion.setOnClickListener(this)
        clearCache.setOnClickListener(this)
        protocolBtn.setOnClickListener(this)
        privateRule.setOnClickListener(this)
        quitStore.setOnClickListener(this)
        // The version label is a fixed string, not read from the installed package.
        versionName.text = "当前版本：v1.5.7"
        logoutBtn.setOnClickListener(this)

    }

    private fun onBtnClick(v: View?) {
        when (v?.id) {
            R.id.updatePwd -> {
                startActivity(Intent(mActivity, UpdatePwdActivity::class.java))
            }
            R.id.feedBackBtn -> {
                startActivity(Intent(mActivity, FeedBackActivity::class.java))
            }
            R.id.updateVersion -> {
                startActivity(Intent(mActivity, VersionActivity::class.java))
            }
            R.id.protocolBtn -> {
                WebActivity.startActivity("用户协议", "https://app.example/terms-of-use.html", this)
            }
            R.id.privateRule -> {
                WebActivity.startActivity("隐私政策", "https://app.example/privacy-policy.html", this)
            }
            R.id.clearCache -> {
                // There is no scheduler, so the deletions run on the subscribing thread, which is
                // the UI thread, before subscribe returns.
                Observable.create<Boolean> { emitter ->
                    DeleteFileUtil.delete(FileUtil.getDiskCacheDir(mActivity, "picture"))
                    DeleteFileUtil.delete(CameraConfig.getSaveDir(mActivity))
                    DeleteFileUtil.delete(FileUtils.getPicDir())
                    val photoCacheDir = Glide.getPhotoCacheDir(mActivity)
                    // Calling deleteRecursively through `?.` skips a null directory, and its
                    // Boolean result is ignored.
                    photoCacheDir?.deleteRecursively()
                    emitter.onNext(true)
                    emitter.onComplete()
                }.subscribe {
                    ViewUtils.showToastInfo("清理完成")
                }
            }
            R.id.quitStore -> {
                AlertView("请选择", null, "取消", null, arrayOf("已从该门店离职,退出门店", "退出登录"), this, AlertView.Style.ActionSheet, object : OnItemClickListener {
                    override fun onItemClick(o: Any?, position: Int) {
                        // Both action-sheet choices go down the same path, and only cancel does
                        // nothing.
                        if (position != AlertView.CANCELPOSITION) {
                            SPUtil.remove("token")
                            val intent = Intent(mActivity, LoginActivity::class.java)
                            // Clearing the task removes this screen and everything below it, so
                            // pressing back from login cannot return to the signed-in screens.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        }
                    }

                }).show()
            }
            R.id.logoutBtn -> {
                // This does the same as the store-exit choices but without asking for confirmation
                // first.
                SPUtil.remove("token")
                val intent = Intent(mActivity, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }

        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

}
