/*
 * Keeps one shared custom keyboard dialog and turns the system soft keyboard on or off for a
 * field. show passes pos to the dialog already on screen, or builds and shows a new one whose
 * dismiss listener clears the shared reference and then runs the caller's callback.
 * changConfirmState and dismiss do nothing unless that dialog is showing.
 */
package com.cyterio.inspectionkit.view.keybord

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.cyterio.inspectionkit.dialog.KeyBoardDialog
import com.cyterio.inspectionkit.interfaces.OnKeyBoardClickListener

class KeyBoardUtil {

    companion object {
        const val key_dismiss = "dismiss"
        const val key_special = "特殊"

        /**
         * The only reference to the dialog. A new show replaces it, and that dialog's own dismiss
         * clears it.
         */
        private var popWindow: KeyBoardDialog? = null
        fun changConfirmState(isEnabled: Boolean) {
            if (popWindow?.isShowing == true) {
                popWindow?.changConfirmState(isEnabled)
            }
        }

        /**
         * While a dialog is showing, a repeat call ignores listener and onDismiss and applies only
         * pos.
         */
        fun show(pos: Int, mContext: Activity, listener: OnKeyBoardClickListener?, onDismiss: () -> Unit = {}) {
            if (popWindow?.isShowing == true) {
                popWindow?.changeView(pos)
            } else {
                val dialog = KeyBoardDialog(mContext, listener, pos)
                popWindow = dialog

                popWindow?.setOnDismissListener {
                    // The identity check keeps a late dismiss from an older dialog from clearing
                    // the reference to a newer one.
                    if (popWindow === dialog) popWindow = null
                    onDismiss()
                }
                popWindow?.show();
            }
        }

        fun dismiss() {
            if (popWindow?.isShowing == true) {
                popWindow?.dismiss();
            }
        }

        // Keeps the system soft keyboard from opening when the field gains focus
        fun setOnlyTouch(v: View) {
            try {
                val cls = EditText::class.java
                // The method is looked up by reflection. Any failure is only printed, so the field
                // keeps its default behavior.
                val setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.java)
                setShowSoftInputOnFocus.isAccessible = true
                setShowSoftInputOnFocus.invoke(v, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun showInputMethod(activity: Activity, editText: EditText) {
            val imm =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }

        fun hideInputMethod(activity: Activity, v: EditText) {
            val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
