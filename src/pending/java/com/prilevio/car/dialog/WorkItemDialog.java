/*
 * Three-button prompt (edit, confirm, finish) at 90% of screen width. The listener is supplied
 * after construction through setListener. Any of the buttons then closes the dialog and passes the
 * clicked view so the caller can branch on its id.
 */
package com.prilevio.car.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.prilevio.car.R;

public class WorkItemDialog extends Dialog implements View.OnClickListener {

    private int w;
    private OnBtnClickListener listener;

    /**
     * Must be called before the user taps, since taps are ignored while the listener is null.
     */
    public void setListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public interface OnBtnClickListener {
        void onDialogBtnClick(View view);
    }

    public WorkItemDialog(Activity context) {
        super(context, R.style.SizeDialog);
        this.setContentView(R.layout.dialog_work_item);
        w = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = w * 9 / 10;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
        findViewById(com.cyterio.inspectionkit.R.id.editBtn).setOnClickListener(this);
        findViewById(com.cyterio.inspectionkit.R.id.confirmBtn).setOnClickListener(this);
        findViewById(com.cyterio.inspectionkit.R.id.finishBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener there is no dismissal either, so the dialog stays open.
        if (listener != null) {
            dismiss();
            listener.onDialogBtnClick(v);
        }
    }

}
