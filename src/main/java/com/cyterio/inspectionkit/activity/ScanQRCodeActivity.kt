/*
 * Runs a barcode scan screen. The ZXing-embedded CaptureManager does the decoding inside a
 * DecoratedBarcodeView, and the activity forwards each lifecycle, permission, state-saving and key
 * callback to it. A torch button switches the flashlight on or off. The view's torch listener
 * keeps bTorch and the button image in step with the real torch state.
 */
package com.cyterio.inspectionkit.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.ktx.delayClick
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

class ScanQRCodeActivity : AppCompatActivity() {

    private var capture: CaptureManager? = null
    private var barcodeScannerView: DecoratedBarcodeView? = null
    private var buttonLed: ImageButton? = null //闪光灯
    /**
     * Set only by the torch listener callbacks, so each button click acts on the last state the
     * view reported.
     */
    private var bTorch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qrcode)
        barcodeScannerView = findViewById(R.id.db_view)
        buttonLed = findViewById(R.id.button_led)
        val buttonClose = findViewById<View>(R.id.button_close)
        //关闭
        buttonClose.delayClick { finish() }
        barcodeScannerView?.setTorchListener(object : DecoratedBarcodeView.TorchListener {
            override fun onTorchOn() {
                buttonLed?.background =
                    getDrawable(R.drawable.picture_ic_flash_on)
                bTorch = true
            }

            override fun onTorchOff() {
                buttonLed?.background =
                    getDrawable(R.drawable.picture_ic_flash_off)
                bTorch = false
            }
        })
        buttonLed?.delayClick {
            if (bTorch)
                barcodeScannerView?.setTorchOff()
            else
                barcodeScannerView?.setTorchOn()
        }
        // Built only after the view is found and the torch listener is set. initializeFromIntent
        // reads the scan options from the launching intent and any restored state before decode()
        // starts scanning.
        capture = CaptureManager(this, barcodeScannerView)
        capture!!.initializeFromIntent(intent, savedInstanceState)
        capture?.decode()
    }

    override fun onResume() {
        super.onResume()
        capture?.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
        // Turning the torch off on pause keeps the light from staying on while the screen is
        // hidden. The listener's onTorchOff then resets the button image and bTorch.
        barcodeScannerView?.setTorchOff()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture?.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        capture?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The scanner view gets key events first, and only keys it does not handle reach the
        // default handling. The !! relies on onCreate having assigned the view.
        return barcodeScannerView!!.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }
}
