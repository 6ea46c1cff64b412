/*
 * Shows the cached user's profile: a round-cropped avatar, gender, name and job title. It also
 * sets the hosting activity's title each time the fragment resumes. The fields are filled once in
 * finishCreateView. With no cached user, they keep their layout defaults and no click listener is
 * attached to the avatar update control.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.BaseActivity
import com.cyterio.inspectionkit.databinding.FragmentUserCenterBinding
import com.cyterio.inspectionkit.utils.GlideCircleTransform
import com.cyterio.inspectionkit.utils.UserCache

class UserCenterFragment : LazyFragment(), View.OnClickListener {

    private lateinit var binding: FragmentUserCenterBinding

    override fun getLayoutResId(): Int {
        return R.layout.fragment_user_center
    }

    override fun finishCreateView(state: Bundle?) {
        view?.let { binding = FragmentUserCenterBinding.bind(it) }
        UserCache.cache.getUser()?.let {
            binding.updateAvatar.setOnClickListener(this)
            // The avatar is cropped to a circle, and the default head image shows until it loads.
            Glide.with(mActivity)
                .load(it.avatar)
                .transform(GlideCircleTransform())
                .placeholder(R.mipmap.default_head)
                .into(binding.avatar)
            // Gender code 1 shows "男", and every other value shows "女".
            binding.gender.text = if (it.gender == 1) "男" else "女"
            binding.userName.text = it.name
            binding.jobName.text = it.jobTitle
        }
    }

    override fun onClick(v: View) {
        if (isFastClick(v)) return
        when (v.id) {
        }
    }

    /**
     * The host must be a BaseActivity, or the cast on the next line throws.
     */
    override fun onResume() {
        super.onResume()
        (mActivity as BaseActivity).setTitle("个人信息")
    }

    companion object {
        @JvmStatic
        fun newInstance() = UserCenterFragment().apply { arguments = Bundle() }
    }
}
