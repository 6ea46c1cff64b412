/*
 * Shows download progress for an app package and, once progress reaches full, offers cancel and
 * confirm buttons. The owner calls updateProcess with a fraction between 0 and 1 as the download
 * advances. The layout's button row and divider are revealed only at exactly 1.0. Cancel
 * broadcasts CANCEL_CODE on the event bus and closes the dialog, while confirm only calls the
 * listener and leaves the dialog open.
 */
package com.prilevio.car.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilevio.car.R;
import com.prilevio.car.interfaces.OnAlertConfirm;
import com.prilevio.car.rxbus.RxBus;

public class DownloadApkDialog extends Dialog implements View.OnClickListener {
    /**
     * Value posted on the bus when the user cancels, so subscribers can recognise a cancel by
     * comparing against it.
     */
    public static final int CANCEL_CODE = 94386;
    private Activity mActivity;
    private ProgressBar progressBar;
    private View llBtn;
    private View line;
    private int screenWidth;
    private OnAlertConfirm listener;
    private TextView tips;

    public DownloadApkDialog(Activity context, OnAlertConfirm listener) {
        super(context, R.style.SizeDialog);
        this.setContentView(R.layout.dialog_download);
        this.mActivity = context;
        this.listener = listener;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog takes 90% of the screen width, e.g. 1080 px gives 972 px.
        params.width = screenWidth * 9 / 10;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
        findViewById(com.cyterio.inspectionkit.R.id.cancelBtn).setOnClickListener(this);
        findViewById(com.cyterio.inspectionkit.R.id.confirmBtn).setOnClickListener(this);
        llBtn = findViewById(R.id.llBtn);
        line = findViewById(R.id.line);
        progressBar = findViewById(R.id.progress);
        tips = findViewById(com.cyterio.inspectionkit.R.id.tips);
    }


    /**
     * Views are looked up in onCreate, so call this only after the dialog has been shown. A
     * fraction of 0.456 shows 45 on the bar and in the text, since both truncate the scaled value.
     */
    public void updateProcess(float progress) {
        progressBar.setProgress((int) (progress * 100));
        tips.setText("已下载 "+(int) (progress * 100)+"%");
        // Exact float match: only a value of precisely 1.0 reveals the buttons and swaps the text
        // for the finished prompt.
        if (progress == 1.0F) {
            llBtn.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tips.setText("下载完成,是否立即安装?");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.cyterio.inspectionkit.R.id.cancelBtn:
                RxBus.getDefault().post(CANCEL_CODE);
                dismiss();
                break;
            case com.cyterio.inspectionkit.R.id.confirmBtn:
                if (listener != null) listener.onConfirm();
        }

    }

}
