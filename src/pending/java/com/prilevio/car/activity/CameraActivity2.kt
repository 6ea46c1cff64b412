/*
 * Hosts CameraFragment in the container layout and calls ScreenUtils.changeStatusTextColor before
 * super.onCreate.
 */
package com.prilevio.car.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.prilevio.car.R
import com.prilevio.car.fragment.CameraFragment
import com.prilevio.car.utils.ScreenUtils

class CameraActivity2 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ScreenUtils.changeStatusTextColor(this, 0, false, true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera2)
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and a fresh instance would discard that state.
        if (null == savedInstanceState) {
            supportFragmentManager.beginTransaction()
                    .replace(com.valnoro.jcamera.R.id.container, CameraFragment.newInstance())
                    .commit()
        }
    }

}
