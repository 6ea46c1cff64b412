/*
 * Finishes itself during onCreate, before super.onCreate runs and its layout is set.
 */
package com.prilevio.car.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.prilevio.car.R

class EmptyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        finish()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)
    }
}
