/*
 * Base fragment that defers data loading until the page is resumed or becomes visible, and
 * supplies shared loading and alert dialogs. onAttach keeps the activity and creates the loading
 * dialog. onCreateView inflates the subclass layout and registers with RxBus. onViewCreated loads
 * two slide animations, then calls finishCreateView. lazyLoad runs on every resume and on every
 * switch to visible, so it can run many times; onDestroyView unregisters from RxBus, and onDetach
 * and onDestroy release the activity and dialog.
 */
package com.prilevio.car.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prilevio.car.R;
import com.prilevio.car.dialog.LoadingDialog;
import com.prilevio.car.dialog.TipsDialog;
import com.prilevio.car.interfaces.OnAlertConfirm;
import com.prilevio.car.rxbus.RxBus;
import com.prilevio.car.rxbus.RxManager;

public abstract class LazyFragment extends Fragment {
    protected Activity mActivity;

    /**
     * 标志位，标志Fragment是否可见
     */
    protected boolean isVisible;

    protected boolean isLoad = false;

    private View parentView;

    /**
     * rxManager is recreated on each onViewCreated, while mRxManager lives as long as the instance
     * and is cleared in onDestroyView.
     */
    protected RxManager rxManager;
    protected RxManager mRxManager = new RxManager();

    /**
     * Loaded in onViewCreated with fill-after set, so animated views keep their end position.
     */
    public AnimationSet animationUp;
    public AnimationSet animationUnder;

    protected LoadingDialog loading;
    //-----------------------dialog------------------------------------
    protected TipsDialog baseAlertDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        parentView = inflater.inflate(getLayoutResId(), container, false);
        RxBus.getDefault().register(this);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses mActivity from onAttach; the cast requires each animation resource to have a set as
        // its root.
        animationUp = (AnimationSet) AnimationUtils.loadAnimation(mActivity, R.anim.translate_up);
        animationUp.setFillAfter(true);
        animationUnder = (AnimationSet) AnimationUtils.loadAnimation(mActivity, R.anim.translate_under);
        animationUnder.setFillAfter(true);

        rxManager = new RxManager();
        // Runs last, after the animations and rxManager exist, so subclasses can use them here.
        finishCreateView(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // lazyLoad runs on every resume, not only the first.
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRxManager.clear();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        if (loading == null) {
            loading = new LoadingDialog(mActivity);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        loading = null;
    }

    public FragmentActivity getSupportActivity() {
        return super.getActivity();
    }

    public ActionBar getSupportActionBar() {
        return getSupportActivity().getActionBar();
    }

    /**
     * Falls back to getActivity() once onDetach has cleared mActivity, and returns null when no
     * activity is attached.
     */
    public Context getApplicationContext() {
        if (mActivity == null) {
            if (getActivity() == null) return null;
            else return getActivity().getApplicationContext();
        }
        return mActivity.getApplicationContext();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager adapters can call this before the view exists; lazyLoad then waits for onResume,
        // which runs it once the view is created.
        if (getUserVisibleHint()) {
            isVisible = true;
            if (getView() != null) onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide through the fragment manager land here; becoming shown triggers lazyLoad
        // via onVisible, with no check that the view exists.
        if (!hidden) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 可见
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 不可见
     */
    protected void onInvisible() {
    }


    /**
     * 延迟加载
     */
    protected void lazyLoad() {
    }

    /**
     * Valid only after onCreateView has set parentView; before that it throws
     * NullPointerException.
     */
    public <T extends View> T $(int resId) {
        return parentView.findViewById(resId);
    }

    /**
     * 获取设置的布局
     */
    public abstract int getLayoutResId();

    /**
     * 初始化View
     */
    public abstract void finishCreateView(Bundle state);

    protected void finishTask() {
    }

    protected void initRefreshLayout() {
    }

    protected void initRecyclerView() {
    }

    protected void showProgressBar() {
    }

    protected void hideProgressBar() {
    }

    /**
     * 显示对话框
     */
    protected void showLoading() {
        // Recreated here because onDetach and onDestroy clear it.
        if (loading == null) {
            loading = new LoadingDialog(mActivity);
        }
        loading.show();
    }

    /**
     * 隐藏对话框
     */
    protected void hideLoading() {
        if (loading != null)
            loading.dismiss();
    }

    /**
     * The dialog is built once with the first call's title, message and callback and then reused,
     * so later arguments are ignored; show is skipped while it is already showing.
     */
    protected void showAlert(String title, String msg, OnAlertConfirm onConfirm) {
        if (baseAlertDialog == null) {
            baseAlertDialog = new TipsDialog(mActivity, title, msg, onConfirm);
        }
        if (!baseAlertDialog.isShowing()) {
            baseAlertDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing closes a dialog that may still be showing; a later onAttach or showLoading
        // builds a new one.
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
