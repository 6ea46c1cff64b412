/*
 * Closes itself as soon as it is created, so it never shows any content of its own.
 */
package com.cyterio.inspectionkit.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class EmptyActivity: AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {


        finish()

        super.onCreate(savedInstanceState)


    }
}
