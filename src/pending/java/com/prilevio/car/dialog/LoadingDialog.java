/*
 * Full-screen loading overlay with a message line and a hide control. The layout is inflated in
 * onCreate, so setText and the show variants that touch views work only once the dialog has been
 * created. show always resets the background to transparent and the message to visible, and the
 * other show methods adjust after it. Back key behaviour depends on whether an Activity was
 * supplied: with one, Back closes the dialog and finishes that Activity; without one, the dialog
 * cannot be cancelled.
 */
package com.prilevio.car.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valnoro.jcamera.util.ScreenUtil;
import com.prilevio.car.R;

public class LoadingDialog extends Dialog {

    private View view;
    private TextView mLoadingText;
    /**
     * Kept so that text set before onCreate is applied when the view is built.
     */
    private String message = null;
    private int taskCount = 0;
    private Activity mActivity;
    private TextView hideBtn;

    public LoadingDialog(Context context, String text) {
        super(context, R.style.LoadingDialogStyle);
        this.message = text;
    }

    /**
     * Only this constructor records the Activity, which both the sizing in onCreate and the Back
     * handling use.
     */
    public LoadingDialog(Activity context) {
        this(context, "正在加载...");
        this.mActivity = context;
    }

    public void add() {//有待加载任务+1
        taskCount++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        view = inflater.inflate(R.layout.dialog_loading, null);//注意是getContext()
        setContentView(view);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sized to the whole screen so the overlay covers everything behind it.
        lp.height = ScreenUtil.getScreenHeight(mActivity);
        lp.width = ScreenUtil.getScreenWidth(mActivity);
        getWindow().setAttributes(lp);

        mLoadingText = (TextView) findViewById(R.id.tips_loading_msg);
        hideBtn = ((TextView) findViewById(R.id.hideBtn));
        mLoadingText.setText(message);
        setCanceledOnTouchOutside(false);
        setCancelable(false);//硬件Back键不可用
        // When no Activity was given, this control is the only way the user can close the dialog.
        hideBtn.setOnClickListener(view -> dismiss());
    }

    public void setText(String text) {
        message = text;
        mLoadingText.setText(text);
    }

    public void setText(int id) {
        setText(getContext().getResources().getString(id));
    }

    public void showAndHideText() {
        show();
        // Runs after show so it overrides the VISIBLE state that show sets.
        mLoadingText.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();
        view.setBackgroundColor(0);//透明
        mLoadingText.setVisibility(View.VISIBLE);
    }

    public void showWithWhiteBack() {
        show();
        view.setBackgroundColor(Color.WHITE);
        mLoadingText.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back before the non-cancelable setting would make the dialog ignore it.
        if (keyCode == KeyEvent.KEYCODE_BACK && mActivity != null) {
            if (isShowing()) dismiss();
            mActivity.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
