/*
 * Shared base for the app's screens. onCreate checks whether the app must restart at the launcher,
 * locks orientation, sets the layout, registers with RxBus, and builds the loading dialog and
 * slide animations. It then hands over to the subclass's initView and only afterwards applies the
 * default status bar style. Status bar, toolbar, title and back-arrow colours all derive from
 * statusColor, which initToolBar and onResume read again. changeStatusTextColor picks a path per
 * ROM: reflection for Flyme and MIUI, system UI flags elsewhere. The dialog helpers and onDestroy
 * share the loading, tips and alert dialog fields.
 */
package com.cyterio.inspectionkit.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bigkoo.alertview.AlertView;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.model.TaskInfo;
import com.cyterio.inspectionkit.dialog.LoadingDialog;
import com.cyterio.inspectionkit.dialog.TipsDialog;
import com.cyterio.inspectionkit.interfaces.OnAlertConfirm;
import com.cyterio.inspectionkit.rxbus.RxBus;
import com.cyterio.inspectionkit.rxbus.RxManager;
import com.cyterio.inspectionkit.utils.AppManager;
import com.cyterio.inspectionkit.utils.CommUtil;
import com.cyterio.inspectionkit.utils.RomUtils;
import com.cyterio.inspectionkit.utils.ScreenUtil;
import com.cyterio.inspectionkit.view_model.AppCache;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Base activity for the app. Subclasses supply getLayoutId (-1 when they set their own content
 * view) and initView. setStatusColor, setFullScreen and lockPortrait take effect only if set before
 * this onCreate runs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate just before super.onCreate, so it is null until then; dialogs,
     * animations and the status bar helpers use it as their context.
     */
    public Activity mActivity;
    /**
     * Loaded from R.anim.translate_up in onCreate with fill-after on, so a view keeps its end
     * position once the animation finishes.
     */
    public AnimationSet animationUp;
    /**
     * Same as animationUp but from R.anim.translate_under, also with fill-after on.
     */
    public AnimationSet animationUnder;

    protected Toolbar mToolbar;
    /** Set by screens once their data has loaded, so later resumes do not load it again. */
    protected boolean isLoad = false;
    private int lastClickViewId = 0; //快速点击 被点击的viewId
    private long lastClickTime = 0; //快速点击 被点击时间记录
    /**
     * Read by initToolBar; the overload taking a flag sets it first, and the value persists for
     * later plain initToolBar calls.
     */
    private boolean mShowBackButton = true;
    /**
     * Set by either changeStatusTextColor; onCreate checks it after initView, so a subclass that
     * styled the bar itself keeps its choice instead of the default.
     */
    private boolean hasChanged = false;//判定当前是否修改的状态栏字体颜色
    /**
     * Colour of the toolbar background and status bar. Color.WHITE is -1 as an int, which is one
     * of the values onResume tests to pick the black back arrow.
     */
    private int statusColor = Color.WHITE;
    /**
     * Passed to changeStatusTextColor from onCreate and read directly by the MIUI path; true adds
     * LAYOUT_FULLSCREEN so content lays out under the status bar.
     */
    private boolean fullScreen = false;
    /**
     * Protected so a subclass can set it false before calling super.onCreate, which then skips the
     * portrait request.
     */
    protected boolean lockPortrait = true; //true 竖屏


    /**
     * Forces fontScale back to 1 so the system font-size setting does not scale sp text. The
     * configuration is rewritten only when the scale differs, so later calls just read it.
     */
    @NonNull
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration config = resources.getConfiguration();
            if (config != null && config.fontScale != 1.0F) {
                config.fontScale = 1.0F;
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    /**
     * 可以在调用base 的 onCreate 之前 设置信息，供显示
     *
     * @param statusColor 状态栏颜色
     */
    protected void setStatusColor(int statusColor) {
        this.statusColor = statusColor;
    }

    /**
     * 可以在调用base 的 onCreate 之前 设置信息，供显示
     *
     * @param isFullScreen 是否全屏
     */
    protected void setFullScreen(Boolean isFullScreen) {
        this.fullScreen = isFullScreen;
    }

    /**
     * 添加 状态栏padding
     */
    protected void setStatusPadding(View v) {
        // Sets the top padding to the status bar height and zeroes the other three sides,
        // replacing any left, right or bottom padding the view had.
        v.setPadding(0, ScreenUtil.getStatusBarHeight(mActivity), 0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the restart check happens before this screen builds
        // anything; this screen still goes on creating itself afterwards.
        destroyedToStart();
        if (lockPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        }
        // adjustResize shrinks the window when the keyboard opens, so input fields are not
        // covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mActivity = this;

        super.onCreate(savedInstanceState);
        // The content view is set straight after super.onCreate so views exist when initView and
        // the toolbar helpers look them up by id.
        setContentLayout();


        // Undone in onDestroy, where rxManager is also cleared.
        RxBus.getDefault().register(this);
        rxManager = new RxManager();
        // The loading dialog and animations are built before initView so a subclass may use them
        // there.
        loading = new LoadingDialog(mActivity);

        animationUp = (AnimationSet) AnimationUtils.loadAnimation(mActivity, R.anim.translate_up);
        animationUp.setFillAfter(true);
        animationUnder = (AnimationSet) AnimationUtils.loadAnimation(mActivity, R.anim.translate_under);
        animationUnder.setFillAfter(true);

        initView(savedInstanceState);

        // Applies the default only when initView did not already call changeStatusTextColor. From
        // Android M on, a white bar gets dark icons and any other colour light ones; below M the
        // bar is painted Color.BLUE with the dark flag passed.
        if (!hasChanged) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                changeStatusTextColor(statusColor, !isBlueStatus(), fullScreen);

            } else {
                changeStatusTextColor(Color.BLUE, true, fullScreen);
            }
        }

        // Registered last, once creation has completed; onDestroy removes it.
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Compares with the R.color.white resource, so any other status colour counts here, not only
     * blue.
     */
    private boolean isBlueStatus() {
        return statusColor != getResources().getColor(R.color.white);
    }

    /** The launcher screen, named rather than linked because the screens build on this class. */
    private static final String START_ACTIVITY = "com.cyterio.inspectionkit.activity.StartActivity";

    //当前App是否被杀掉，如果被杀掉重新启动APP主界面
    private void destroyedToStart() {

        int status = AppManager.getAppManager().getAppStatus();
        // Status -1 from AppManager starts the launcher screen; NEW_TASK with CLEAR_TASK clears
        // the task it is started into first.
        if (status == -1) {
            Intent main = new Intent().setClassName(this, START_ACTIVITY);
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(main);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mToolbar != null) {
            Drawable backImg = mToolbar.getNavigationIcon();
            if (backImg != null) {
                // -1 is Color.WHITE and 0 is Color.TRANSPARENT, so a white or transparent bar gets
                // a black arrow and every other colour a white one; this tint is reapplied on each
                // resume over the icon initToolBar chose.
                if (statusColor == -1 || statusColor == 0) {
                    backImg.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                } else {
                    backImg.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                }
            }
        }

    }

    /**
     * 获取布局id
     */
    public abstract int getLayoutId();

    /**
     * Sets the layout of getLayoutId as the content; -1 means the subclass sets its own content
     * view.
     */
    protected void setContentLayout() {
        // getLayoutId is called twice, so it must return the same value each time.
        if (getLayoutId() != -1) {
            setContentView(getLayoutId());
        }
    }

    public void initToolBar() {
        // Does nothing if the layout has no R.id.toolbar view, so screens without a toolbar can
        // still call it.
        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(statusColor);
            mToolbar.setAlpha(1);
            mToolbar.setTitle("");
            Drawable drawable = mToolbar.getBackground();
            // mutate gives this toolbar its own drawable state, so setting alpha 255 does not
            // change other views sharing that background drawable.
            drawable = drawable.mutate();
            drawable.setAlpha(255);

            // The title is blanked before setSupportActionBar so the action bar does not show the
            // activity label; R.id.bar_title carries the visible title instead.
            setSupportActionBar(mToolbar);
            if (mShowBackButton) {
                // A white bar gets the black arrow, any other colour the white one.
                Drawable backImg = getResources().getDrawable(isBlueStatus() ? R.drawable.icon_back_white : R.drawable.icon_back_black);
                mToolbar.setNavigationIcon(backImg);
                mToolbar.setNavigationOnClickListener(view -> {
                    // Taps that CommUtil reports as fast are dropped, so a double tap does not go
                    // back twice.
                    if (CommUtil.INSTANCE.isFastClick()) {
                        return;
                    }
                    onBackPressed();
                });
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    protected void initToolBar(boolean isShowBackButton) {
        // The flag persists, so a later plain initToolBar call uses the last value passed here.
        mShowBackButton = isShowBackButton;
        initToolBar();
    }


    /**
     * 初始化控件
     */
    public abstract void initView(Bundle savedInstanceState);


    public void setTitle(String title) {
        TextView tv = findViewById(R.id.bar_title);
        if (tv != null) {
            // Text is turned white only for a non-white bar; on a white bar the layout's own text
            // colour stays.
            if (isBlueStatus()) {
                tv.setTextColor(Color.WHITE);
            }
            tv.setText(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // super.setTitle sets the window title, then the String overload also writes it into
        // bar_title; a null title passes null to setText, which the TextView shows as empty.
        super.setTitle(title);
        setTitle(title == null ? null : title.toString());
    }


    public void setRightText(String rightText) {
        TextView tv = findViewById(com.cyterio.inspectionkit.R.id.tvRight);
        if (tv != null) {
            // Makes the right-hand text visible when set; nothing in this class hides it again.
            tv.setVisibility(View.VISIBLE);
            tv.setText(rightText);
        }
    }

    public void setRightText(String rightText, View.OnClickListener listener) {
        // Sets and shows the text first, then looks the view up again to attach the listener.
        setRightText(rightText);
        TextView tv = findViewById(R.id.tvRight);
        if (tv != null) {
            tv.setOnClickListener(listener);
        }
    }

    /**
     * One listener for both right-hand toolbar items, the text and the icon.
     */
    public void setRightClick(View.OnClickListener listener) {
        View tv = findViewById(R.id.tvRight);
        if (tv != null) {
            tv.setOnClickListener(listener);
        }
        View iv = findViewById(R.id.ivRight);
        if (iv != null) {
            iv.setOnClickListener(listener);
        }
    }


    public void setRightIcon(int resId) {
        ImageView iv = findViewById(R.id.ivRight);
        if (iv != null) {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(resId);
        }
    }


    public void setRightIcon(Drawable drawable, int padding) {
        ImageView iv = findViewById(R.id.ivRight);
        if (iv != null) {
            iv.setVisibility(View.VISIBLE);
            // The same padding goes on all four sides, shrinking the image inside the view.
            iv.setPadding(padding, padding, padding, padding);
            iv.setImageDrawable(drawable);
        }
    }

    public void setTitle(int titleRes) {
        // Unlike the String overload, this leaves the text colour unchanged.
        TextView tv = findViewById(R.id.bar_title);
        if (tv != null) {
            tv.setText(titleRes);
        }
    }

    /**
     * Created in onCreate and nulled in onDestroy; showLoading builds a new one whenever it is
     * null.
     */
    protected LoadingDialog loading;
    protected RxManager rxManager;
    /**
     * Replaced by each three-argument showAlert call and dismissed in onDestroy.
     */
    protected TipsDialog baseAlertDialog = null;
    private TipsDialog tipsDialog = null;


    @Override
    protected void onDestroy() {
        // Unregisters from RxBus first, then dismisses the dialogs before the window goes away,
        // removes the activity from AppManager and clears rxManager, all before super.onDestroy.
        RxBus.getDefault().unregister(this);
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if (baseAlertDialog != null) {
            baseAlertDialog.dismiss();
        }
        AppManager.getAppManager().removeActivity(this);
        rxManager.clear();
        super.onDestroy();
    }


    /**
     * 改变状态栏文字
     */
    protected void changeStatusTextColor(int color, boolean isDark) {

        // Marks the bar as styled so onCreate does not overwrite it. Flyme and MIUI get their
        // vendor flags; elsewhere setSystemUiVisibility replaces the whole flag set, so choosing
        // LAYOUT_STABLE also clears LIGHT_STATUS_BAR and gives light icons.
        hasChanged = true;
        getWindow().setStatusBarColor(color);
        if (RomUtils.isAndroidMOrAbove()) {
            if (RomUtils.isFlymeV4OrAbove()) {
                setFlymeLightStatusBar(mActivity, isDark);
            } else if (RomUtils.isMiUIV6OrAbove()) {
                MIUISetStatusBarLightMode(mActivity, isDark);
            } else {
                View decorView = getWindow().getDecorView();
                if (isDark) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        }
    }

    /**
     * 改变状态栏文字
     */
    protected void changeStatusTextColor(int color, boolean isDark, Boolean isFullScreen) {

        // Same branches as the two-argument form, plus LAYOUT_FULLSCREEN when isFullScreen is
        // true; the MIUI path reads the fullScreen field rather than this argument.
        hasChanged = true;
        getWindow().setStatusBarColor(color);
        if (RomUtils.isAndroidMOrAbove()) {
            if (RomUtils.isFlymeV4OrAbove()) {
                setFlymeLightStatusBar(mActivity, isDark);
            } else if (RomUtils.isMiUIV6OrAbove()) {
                MIUISetStatusBarLightMode(mActivity, isDark);
            } else {
                View decorView = getWindow().getDecorView();
                if (isDark) {
                    if (isFullScreen) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                    } else {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                } else {
                    if (isFullScreen) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                    } else {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }

                }
            }
        }
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为 flyme 用户
     */
    private boolean setFlymeLightStatusBar(Activity activity, boolean dark) {

        if (activity != null) {
            try {
                Window window = activity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // Reads the hidden flag constant and flags field by reflection, sets or clears
                // that bit, then reapplies the window attributes. Any exception, such as the
                // fields being absent on other ROMs, returns false, and callers ignore the result.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 设置状态栏字体图标为深色，需要 MIUIV6 以上
     *
     * @param darkmode 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回 true
     */
    private boolean MIUISetStatusBarLightMode(Activity activity, boolean darkmode) {

        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags takes a value and a mask: dark passes the flag as both to set it,
                // otherwise 0 with the flag as mask clears just that bit.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                // On MIUI 7 and above the standard light status bar flags are applied as well. A
                // failure here is swallowed and the method still returns true; only a failure in
                // the reflection above returns false.
                try {
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (RomUtils.isMiUIV7OrAbove())) {
                        View decorView = activity.getWindow().getDecorView();
                        if (darkmode) {
                            if (fullScreen) {
                                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            } else {
                                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            }
                        } else {
                            if (fullScreen) {
                                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            } else {
                                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            }

                        }
                    }
                } catch (Exception e) {

                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return false;
    }


    /**
     * Asks [msg] with a confirm button labelled confirmBtn; confirming calls alertConfirm. Each
     * call builds a new dialog.
     */
    protected void showAlert(String msg, String confirmBtn, OnAlertConfirm alertConfirm) {
        // Dismisses a showing dialog before replacing it, so at most one alert from this method is
        // visible at a time.
        if (baseAlertDialog != null && baseAlertDialog.isShowing()) {
            baseAlertDialog.dismiss();
        }
        baseAlertDialog = new TipsDialog(mActivity, msg, confirmBtn, alertConfirm);
        if (!baseAlertDialog.isShowing()) {
            baseAlertDialog.show();
        }
    }

    /**
     * Shows msg in a tips dialog with only a dismiss button. One dialog is reused and only its
     * text changes.
     */
    public void showTips(String msg) {
        // Skipped once the activity is finishing or destroyed, since a dialog can no longer be
        // attached to its window.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (tipsDialog == null) {
            // A null message becomes an empty string when the dialog is first built; later calls
            // hand msg to setText unchanged.
            tipsDialog = new TipsDialog(this, msg == null ? "" : msg, null, null);
        } else {
            tipsDialog.setText(msg);
        }
        if (!tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    /**
     * True only when the same view is clicked again within 1500 ms of the last accepted click;
     * a click on another view always passes.
     */
    protected boolean isFastClick(View v) {
        long now = System.currentTimeMillis();
        // lastClickTime is updated only when a click passes, so blocked clicks do not extend the
        // window. Example on one view: clicks at 1000, 2000 and 2600 ms give false, true, false,
        // since 2000-1000 is 1000 and 2600-1000 is 1600, over 1500.
        if (lastClickViewId != v.getId() || now - lastClickTime > 1500) {
            lastClickViewId = v.getId();
            lastClickTime = now;
            return false;
        }
        return true;
    }

    /** The app-wide cache. */
    public AppCache getAppCache() {
        return AppCache.Companion.get();
    }

    /** The task the app is working on, from the app-wide cache. */
    public TaskInfo getTask() {
        return getAppCache().getTask();
    }

    /** Colours the system navigation bar with the colour resource colorRes. */
    public void setNavbarColor(@ColorRes int colorRes) {
        getWindow().setNavigationBarColor(getResources().getColor(colorRes));
    }

    /** Colours the system navigation bar with color. */
    public void setNavigationColor(int color) {
        getWindow().setNavigationBarColor(color);
    }

    protected void showAlert(String title, String massage, String confirmText, OnAlertConfirm alertConfirm) {

        // Uses the AlertView library with a fixed cancel label and one other button holding
        // confirmText; position 0 is that button, so only it calls onConfirm.
        AlertView mAlertView = new AlertView(title, massage, "取消", new String[]{confirmText}, null, mActivity, AlertView.Style.Alert,
                (o, position) -> {
                    if (position == 0) {
                        alertConfirm.onConfirm();
                    }
                });
        mAlertView.show();
    }

    /**
     * 显示加载动画
     */
    protected void showLoading() {
        // The field is nulled in onDestroy, so a fresh dialog is built here whenever it is
        // missing.
        if (loading == null) {
            loading = new LoadingDialog(this);
        }
        loading.show();
    }

    /**
     * 隐藏加载动画
     */
    protected void hideLoading() {
        // Does nothing when the dialog was never built or was already released in onDestroy.
        if (loading != null) {
            loading.dismiss();
        }
    }


}
