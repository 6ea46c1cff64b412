/*
 * Base fragment that subclasses extend by giving a layout id and a finishCreateView hook. onAttach
 * stores the context and creates the loading dialog, and onCreateView inflates the layout and
 * registers with RxBus. onViewCreated loads two slide animations and a fresh RxManager before
 * calling finishCreateView, and onDestroyView clears the RxManager and unregisters. lazyLoad runs
 * on every resume and every time the fragment is shown again, and onDetach dismisses dialogs and
 * drops the context references.
 */
package com.cyterio.inspectionkit.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.dialog.LoadingDialog;
import com.cyterio.inspectionkit.dialog.TipsDialog;
import com.cyterio.inspectionkit.interfaces.OnAlertConfirm;
import com.cyterio.inspectionkit.model.LocalMedia;
import com.cyterio.inspectionkit.model.TaskInfo;
import com.cyterio.inspectionkit.rxbus.RxBus;
import com.cyterio.inspectionkit.rxbus.RxManager;
import com.cyterio.inspectionkit.view_model.AppCache;

import java.util.List;

public abstract class LazyFragment extends Fragment {
    protected boolean isVisible;

    private View parentView;
    protected Context mContext;
    protected Activity mActivity;
    protected RxManager mRxManager;
    protected LoadingDialog loading;
    protected TipsDialog tipsDialog;
    protected boolean isLoad = false;

    public AnimationSet animationUp;
    public AnimationSet animationUnder;


    /**
     * fix 点击过快的问题
     */
    private long last = 0;
    /**
     * Id of the view whose click was last accepted, paired with last, the time of that click, so
     * only one view is tracked at a time.
     */
    private int viewId = 0;

    /**
     * Returns true only for a second click on the same view within 1500 ms of the last accepted
     * one, and blocked clicks do not move the timer: clicks at 0, 1000 and 1600 ms give false,
     * true, false. A click on a different view is always accepted.
     */
    protected boolean isFastClick(View view) {
        if (viewId != view.getId()) {
            viewId = view.getId();
            last = System.currentTimeMillis();
            return false;
        }

        if (System.currentTimeMillis() - last > 1500) {
            viewId = view.getId();
            last = System.currentTimeMillis();
            return false;
        }

        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {

        // Not attached to parent because the framework adds the returned view itself; the
        // reference is kept for $ lookups.
        parentView = inflater.inflate(getLayoutResId(), parent, false);
        // Undone in onDestroyView, so registration stays balanced when the view is re-created.
        RxBus.getDefault().register(this);
        return parentView;
    }

    public abstract int getLayoutResId();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses mActivity, which onAttach has already set; fill-after keeps the view where the
        // animation ends.
        animationUp = (AnimationSet) AnimationUtils.loadAnimation(mActivity, R.anim.translate_up);
        animationUp.setFillAfter(true);

        animationUnder = (AnimationSet) AnimationUtils.loadAnimation(mActivity, R.anim.translate_under);
        animationUnder.setFillAfter(true);

        // A new RxManager for each view, cleared in onDestroyView; finishCreateView runs after
        // this so subclasses can use it.
        mRxManager = new RxManager();

        finishCreateView(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // lazyLoad runs here and from onVisible, so overrides must cope with repeated calls.
        lazyLoad();
    }

    protected void hideProgressBar() {
    }

    protected void showProgressBar() {

    }

    protected void initRecyclerView() {

    }

    protected void initRefreshLayout() {
    }

    protected void updateMedia(List<LocalMedia> medias) {
    }


    public abstract void finishCreateView(Bundle state);

    protected void lazyLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRxManager.clear();
        RxBus.getDefault().unregister(this);
    }

    protected void onBackPressed() {

        this.requireActivity().onBackPressed();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.mActivity = this.requireActivity();
        // Created only when missing; onDetach and hideLoading reset it to null so a later attach
        // or showLoading builds a new one.
        if (loading == null) {
            loading = new LoadingDialog(mActivity);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (loading != null) {
            loading.dismiss();
        }

        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }

        // From here mActivity and mContext are null, so showAlert and other users of them work
        // only while attached.
        this.mActivity = null;
        this.mContext = null;
        this.loading = null;
    }

    /**
     * 不建议调用，防止忘记判空
     **/
    public FragmentActivity getSupportActivity() {
        return super.getActivity();
    }

    /**
     * 不建议调用，防止忘记判空
     **/
    public ActionBar getSupportActionBar() {
        return getSupportActivity().getActionBar();
    }

    /**
     * 不建议调用，防止忘记判空
     **/
    public Context getApplicationContext() {
        // Falls back to requireActivity, which throws IllegalStateException when the fragment is
        // not attached.
        if (mActivity == null) {
            this.requireActivity();
            return this.requireActivity().getApplicationContext();
        }

        return mActivity.getApplicationContext();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onInvisible() {

    }

    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 快捷查找view
     *
     * @param resId 资源id
     * @return 找到的view
     */
    public <T extends View> T $(int resId) {

        // parentView is set in onCreateView, so this works only after that call.
        return parentView.findViewById(resId);
    }

    protected void showLoading() {

        if (loading == null) {
            loading = new LoadingDialog(this.requireActivity());
        }

        loading.show();
    }

    protected void hideLoading() {

        if (loading != null) {

            try {
                // Nulled after dismissal so the next showLoading makes a new dialog; if
                // safeDismiss throws, the exception is swallowed and the old reference stays.
                loading.safeDismiss();
                loading = null;
            } catch (Exception ignored) {
            }
        }
    }

    protected TipsDialog baseAlertDialog = null;

    protected void showAlert(String text, String confirmText, OnAlertConfirm confirm) {

        baseAlertDialog = new TipsDialog(mActivity, text, confirmText, confirm);
        if (!baseAlertDialog.isShowing()) {
            baseAlertDialog.show();
        }
    }

    protected void showAlert(String text, String confirmText, String cancel, OnAlertConfirm confirm) {

        baseAlertDialog = new TipsDialog(mActivity, text, confirmText, cancel, confirm);
        if (!baseAlertDialog.isShowing()) {
            baseAlertDialog.show();
        }
    }

    protected void showTips(String text) {

        // Reuses one dialog and only changes its text, showing it if it is not already shown.
        if (tipsDialog == null) {

            tipsDialog = new TipsDialog(this.requireActivity(), text, null, null);
        } else {
            tipsDialog.setText(text);
        }

        if (!tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    protected TaskInfo getTask() {
        return getCache().getTask();
    }

    protected AppCache getCache() {
        return AppCache.Companion.get();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void finishTask() {
    }

}
