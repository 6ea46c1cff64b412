/*
 * Confirm/cancel prompt showing caller-supplied text at 90% of screen width. The content is set in
 * the constructor and the button handlers in onCreate. Either button closes the dialog and hands
 * the clicked view to the listener, which tells the buttons apart by id.
 */
package com.prilevio.car.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prilevio.car.R;

public class VersionDialog extends Dialog implements View.OnClickListener {

    private int w;
    private OnBtnClickListener listener;

    public interface OnBtnClickListener {
        void onDialogBtnClick(View view);
    }

    public VersionDialog(Activity context, String content, OnBtnClickListener listener) {
        super(context, R.style.SizeDialog);
        this.listener = listener;
        // The content view must be set before the lookup below, which would otherwise find no
        // view.
        this.setContentView(R.layout.dialog_version);
        w = context.getResources().getDisplayMetrics().widthPixels;
        ((TextView) this.findViewById(R.id.content)).setText(content);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = w * 9 / 10;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
        findViewById(com.cyterio.inspectionkit.R.id.confirmBtn).setOnClickListener(this);
        findViewById(com.cyterio.inspectionkit.R.id.cancelBtn).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // With a null listener neither button does anything, not even close the dialog.
        if (listener != null) {
            dismiss();
            listener.onDialogBtnClick(v);
        }
    }

}
