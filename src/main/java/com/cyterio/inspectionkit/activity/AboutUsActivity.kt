/*
 * Shows the about screen: the app version, the cached parts-library version, optional agent
 * branding (name, logo, service phone), and buttons for calling, feedback, personal-data and SDK
 * info lists, and the privacy policy. initView reads binding, which only getRootView assigns, so
 * getRootView must run first. The call button goes through a phone-permission check, and this
 * activity is its own listener, so the actual dialing happens in onGranted. onResume adds the
 * new-version badge once per activity instance.
 */
package com.cyterio.inspectionkit.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityAboutUsBinding
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.AgentConfig
import com.cyterio.inspectionkit.model.SiteVersion
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.utils.ApkUtil
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.EnvTypeId
import com.cyterio.inspectionkit.utils.EnvUtil
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.semver.Version
import q.rorbin.badgeview.QBadgeView

class AboutUsActivity : VBaseActivity(),View.OnClickListener,PermissionCheckListener{
    private lateinit var binding:ActivityAboutUsBinding

    override  fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        title="关于我们"
        binding.callBtn.setOnClickListener(this)
        binding.feedBackBtn.setOnClickListener(this)
        binding.privateRule.setOnClickListener(this)
        binding.personForm.setOnClickListener(this)
        binding.sdkForm.setOnClickListener(this)
        // The site-version cache key always comes from the Production environment config, whatever
        // environment is active.
        val siteKey = EnvUtil.getEnvConfig(EnvTypeId.Production).siteVersionKey
        binding.versionName.text=String.format("APP版本号V%s",ApkUtil.getLocalVersion())
        // Null when nothing is cached, in which case the label keeps its layout text.
        val site = SPUtil.getModel<SiteVersion>(siteKey,SiteVersion::class.java)
        if(site!=null){
            binding.siteVersionName.text = String.format("部位库版本 %s",site!!.system)
        }
        // Without a stored agent, agentName keeps its layout visibility and the phone field keeps
        // its layout text, which onGranted later dials.
        val agent = SPUtil.getModel(SPUtil.KEY_AGENT,AgentConfig::class.java) as AgentConfig?
        if(agent!=null){
            binding.agentName.visibility =View.VISIBLE
            binding.agentName.text = agent?.name
            GlideUtil.getInstance().glideLoad(mActivity, agent?.logoUrl,binding.appIcon,null)
            binding.phone.text = agent?.servicePhone
        }

    }

    override fun getRootView():View{
        binding = ActivityAboutUsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // isLoad keeps the badge from being bound again on later resumes of the same instance.
        if(!isLoad){
            addBadge()
            isLoad=true
        }
    }

    private fun addBadge(){
        // The stored version string defaults to "1.0.0". The badge shows only when the local
        // version is lower, e.g. a local 2.3.0 against a stored 2.4.0.
        val ignoreVersion = SPUtil.getObject(SPUtil.IGNORE_VERSION,"1.0.0") as String
        if(ApkUtil.getLocalVersion().lessThan(Version.valueOf(ignoreVersion!!))){
            val bgeView2 = QBadgeView(mActivity)
            bgeView2.setBadgeTextSize(5f,true)
            bgeView2.setBadgeText("新版本")
            bgeView2.setBadgeGravity(Gravity.END or Gravity.CENTER_VERTICAL)
            bgeView2.setBadgePadding(2f,true)
            bgeView2.setGravityOffset(30f,2f,true)
            bgeView2.bindTarget(binding.versionName)
        }
    }
    override  fun onClick(v: View) {
        if(isFastClick(v))return
        when(v.id){
            R.id.callBtn -> {
                // Nothing is dialed here; onGranted runs if the phone permission is granted.
                PermissionUtil.checkPermission(this,PermissionUtil.TYPE_PHONE,this)
            }
            R.id.feedBackBtn -> {
                startActivity(Intent(mActivity,FeedBackActivity::class.java))
            }
            R.id.personForm -> {
                PrivateInfoActivity.startActivity(this,1)
            }
            R.id.privateRule -> {
                // The timestamp makes the requested URL different on every open.
                val url = "https://app.example/privacy-policy.html?time=" + System.currentTimeMillis()
                WebActivity.startActivity("隐私政策",url,this)
            }
            R.id.sdkForm -> {
                PrivateInfoActivity.startActivity(this,2)
            }
        }
    }

    override fun onGranted() {
        // Dials whatever the phone field shows with dashes removed, e.g. "400-123-4567" becomes
        // "4001234567".
        CommUtil.callPhone(binding.phone.text.toString().replace("-",""),this)
    }
}
