/*
 * Shows a CameraX preview inside a relative layout and hands snapshots of it to an image callback;
 * the context must be an Activity that is also a LifecycleOwner. setCameraConfig reads lens and
 * gesture options from an intent and, once camera permission is granted, calls
 * buildUseCameraCases, which fetches the camera provider asynchronously; bindPreviewUseCase then
 * attaches a single Preview use case, arms a start-up timeout and installs touch gestures. The
 * binding, bound, destroyed and previewStreaming flags, the runnables posted on the preview view
 * and the stream-state observer all share state, so only one bind runs at a time. A failure gets
 * one delayed retry before the error listener is told, and onDestroy must be called to cancel
 * pending work and unbind.
 */
package com.cyterio.inspectionkit.fragment.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.common.util.concurrent.ListenableFuture;
import com.cyterio.inspectionkit.R;
import com.cyterio.inspectionkit.camerax.CameraXConfig;
import com.cyterio.inspectionkit.camerax.SimpleCameraX;
import com.cyterio.inspectionkit.camerax.listener.CameraListener;
import com.cyterio.inspectionkit.camerax.listener.CameraXPreviewViewTouchListener;
import com.cyterio.inspectionkit.camerax.listener.ImageCallbackListener;
import com.cyterio.inspectionkit.camerax.permissions.PermissionChecker;
import com.cyterio.inspectionkit.camerax.permissions.PermissionResultCallback;
import com.cyterio.inspectionkit.camerax.permissions.SimpleXPermissionUtil;
import com.cyterio.inspectionkit.camerax.utils.FileUtils;
import com.cyterio.inspectionkit.camerax.utils.SimpleXSpUtils;
import com.cyterio.inspectionkit.camerax.widget.FocusImageView;
import com.cyterio.inspectionkit.utils.SPUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * 相机视图类
 */
public class ScanCameraView extends RelativeLayout {

    private static final String TAG = "ScanCameraView";
    /**
     * Flash type codes; changeFlash only moves between OFF and OPEN, so AUTO and ON can only
     * arrive from the stored preference.
     */
    private static final int TYPE_FLASH_AUTO = 0x021;
    private static final int TYPE_FLASH_ON = 0x022;
    private static final int TYPE_FLASH_OFF = 0x023;
    /**
     * The only type that turns the torch on in setFlashMode.
     */
    private static final int TYPE_FLASH_OPEN = 36;
    /**
     * Reference ratios that aspectRatio measures the requested ratio against.
     */
    private static final double RATIO_4_3_VALUE = 4.0 / 3.0;
    private static final double RATIO_16_9_VALUE = 16.0 / 9.0;
    /**
     * Code passed to onError for every reported error, including capture errors.
     */
    private static final int ERROR_CAMERA_INITIALIZATION = -1;
    private static final long CAMERA_RETRY_DELAY_MS = 500L;
    /**
     * If the stream has not reached STREAMING within 5 seconds of a bind, previewTimeoutAction
     * starts a retry.
     */
    private static final long PREVIEW_START_TIMEOUT_MS = 5000L;
    /**
     * Retries allowed before the error is reported; the stream-state observer resets the counter
     * once the preview streams.
     */
    private static final int MAX_CAMERA_INITIALIZATION_RETRIES = 1;

    /**
     * Must be set before the camera binds, because setFlashMode and resetState dereference it.
     */
    private WeakReference<ImageView> mFlashLamp;
    private ImageCallbackListener mImageCallbackListener;
    private CameraListener mCameraListener;
    private PreviewView mCameraPreviewView;
    private Preview mPreview;
    private CameraControl mCameraControl;
    private CameraInfo mCameraInfo;
    private ProcessCameraProvider mCameraProvider;
    private boolean destroyed;
    /**
     * True while the provider future is pending, so repeated calls to buildUseCameraCases are
     * dropped.
     */
    private boolean binding;
    private boolean bound;
    private boolean previewStreaming;
    private int cameraInitializationRetryCount;
    /**
     * Bumped on each tap and on destroy, so a focus result that arrives late is ignored.
     */
    private int focusRequestId;
    /**
     * Main-thread executor for provider and focus callbacks, since they touch views.
     */
    private Executor mainExecutor;

    private FocusImageView focusImageView;
    /**
     * Replaced by the stored value in initView.
     */
    private int typeFlash = TYPE_FLASH_OFF;
    private Activity activity;
    private int rotation = Surface.ROTATION_0;
    private int lensFacing = CameraSelector.LENS_FACING_BACK;
    /**
     * Gates tap-to-focus; takePictures clears it, resetState sets it, and isPreview returns it.
     */
    private boolean isManualFocus;
    private boolean isZoomPreview;
    /**
     * Kept as one instance so removeCallbacks can cancel a pending retry.
     */
    private final Runnable cameraRetryAction = this::buildUseCameraCases;
    private final Runnable previewTimeoutAction = () -> {
        // Retries only if the stream still has not started when the delay expires.
        if (!previewStreaming) {
            retryCameraInitialization("相机预览启动超时，请退出后重试", null);
        }
    };

    /**
     * Every constructor runs initView.
     */
    public ScanCameraView(Context context) {
        super(context);
        initView();
    }

    public ScanCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScanCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setFlashLamp(ImageView imageView) {
        mFlashLamp = new WeakReference<ImageView>(imageView);
    }


    /**
     * The flash type is restored before inflation, and the layout must be inflated before the
     * findViewById calls.
     */
    private void initView() {
        typeFlash = SPUtil.INSTANCE.getObject("ScanTypeFlash", TYPE_FLASH_OFF);
        inflate(getContext(), R.layout.scan_camera_view, this);
        activity = (Activity) getContext();
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.circle_green));
        mCameraPreviewView = findViewById(R.id.cameraPreviewView);
        focusImageView = findViewById(R.id.focus_view);
        mainExecutor = ContextCompat.getMainExecutor(getContext());
        // The observer is scoped to the activity lifecycle; any state other than STREAMING clears
        // previewStreaming, which makes captures and taps get refused.
        mCameraPreviewView.getPreviewStreamState().observe((LifecycleOwner) getContext(), streamState -> {
            previewStreaming = streamState == PreviewView.StreamState.STREAMING;
            Log.d(TAG, "previewStreamState=" + streamState);
            if (previewStreaming) {
                cameraInitializationRetryCount = 0;
                mCameraPreviewView.removeCallbacks(previewTimeoutAction);
            }
        });
    }

    /**
     * 切换闪光灯模式
     */
    public void changeFlash() {
        // Any value other than OPEN becomes OPEN; for example, a stored AUTO turns into OPEN on
        // the first toggle.
        typeFlash = typeFlash == TYPE_FLASH_OPEN ? TYPE_FLASH_OFF : TYPE_FLASH_OPEN;
        // If the camera is not bound yet, the new type is neither applied nor stored until the
        // next bind calls setFlashMode.
        setFlashMode();
    }

    /**
     * 拍照
     */
    public void takePictures() {
        // The capture is a bitmap of the PreviewView, not an ImageCapture result, so it needs a
        // live stream.
        if (!previewStreaming) {
            notifyCameraError("相机预览尚未准备好，请稍后重试", null);
            return;
        }
        // Tap-to-focus stays off after a capture until resetState runs.
        isManualFocus = false;
        Bitmap bitmap = mCameraPreviewView.getBitmap();
        // A missing frame is reported as an error instead of being passed to the callback.
        if (bitmap == null) {
            notifyCameraError("获取相机画面失败，请重试", null);
            return;
        }
        if (mImageCallbackListener != null) {
            mImageCallbackListener.onLoadImage(bitmap);
        }
    }

    public void setCameraConfig(Intent intent) {
        // The intent must carry extras, because the bundle is used without a null check.
        Bundle bundle = intent.getExtras();
        // A missing or false CameraAroundState selects the back lens, and true selects the front
        // lens.
        lensFacing = !bundle.getBoolean("com.cyterio.inspectionkit.CameraAroundState", false) ? CameraSelector.LENS_FACING_BACK : CameraSelector.LENS_FACING_FRONT;
        isManualFocus = bundle.getBoolean("com.cyterio.inspectionkit.isManualFocus");
        isZoomPreview = bundle.getBoolean("com.cyterio.inspectionkit.isZoomPreview");
        /*
         * 检查摄像头权限
         * */
        if (PermissionChecker.checkSelfPermission(getContext(), new String[]{Manifest.permission.CAMERA})) {
            // Permission is already held, so the camera is bound at once.
            buildUseCameraCases();
        } else {
            //弹出说明
            if (CameraXConfig.explainListener != null && !SimpleXSpUtils.getBoolean(getContext(), Manifest.permission.CAMERA, false)) {
                CameraXConfig.explainListener.onPermissionDescription(getContext(),this, Manifest.permission.CAMERA);
            }
            //申请权限
            PermissionChecker.getInstance().requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    new PermissionResultCallback() {
                        @Override
                        public void onGranted() {
                            buildUseCameraCases();
                            if (CameraXConfig.explainListener != null) {
                                CameraXConfig.explainListener.onDismiss(ScanCameraView.this);
                            }
                        }

                        @Override
                        public void onDenied() {
                            if (CameraXConfig.deniedListener != null) {
                                // Recording the denial suppresses the explanation on later
                                // requests; the same request code 1102 is used for the settings
                                // screen in the else branch.
                                SimpleXSpUtils.putBoolean(getContext(), Manifest.permission.CAMERA, true);
                                CameraXConfig.deniedListener.onDenied(getContext(), Manifest.permission.CAMERA, 1102);
                                if (CameraXConfig.explainListener != null) {
                                    CameraXConfig.explainListener.onDismiss(ScanCameraView.this);
                                }
                            } else {
                                SimpleXPermissionUtil.goIntentSetting(activity, 1102);
                            }
                        }
                    });
        }
    }

    @SuppressLint("RestrictedApi")
    public void buildUseCameraCases() {
        // Also called by the retry runnable and by onConfigurationChanged; the guard makes those
        // calls no-ops while a bind is pending or done.
        if (binding || bound || destroyed) {
            return;
        }
        // Set before the asynchronous request, so a second call made while waiting is dropped.
        binding = true;
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(getContext());
        cameraProviderFuture.addListener(() -> {
            // The view may be destroyed while the provider loads, so binding is cleared and
            // nothing is bound.
            if (destroyed) {
                binding = false;
                return;
            }
            try {
                mCameraProvider = cameraProviderFuture.get();
                bindPreviewUseCase();
            } catch (Exception exception) {
                // Clearing binding lets the scheduled retry get past the guard in
                // buildUseCameraCases.
                binding = false;
                retryCameraInitialization("相机初始化失败，请退出后重试", exception);
            }
        }, mainExecutor);
    }

    @SuppressLint("RestrictedApi")
    private void bindPreviewUseCase() {
        try {
            // aspectRatio(16, 9) always returns RATIO_16_9.
            int screenAspectRatio = aspectRatio(16, 9);
            CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
            mPreview = new Preview.Builder().setTargetAspectRatio(screenAspectRatio).setTargetRotation(rotation).build();
            mPreview.setSurfaceProvider(mCameraPreviewView.getSurfaceProvider());
            // Binds to the activity, so the camera starts and stops with its lifecycle.
            Camera camera = mCameraProvider.bindToLifecycle((LifecycleOwner) getContext(), cameraSelector, mPreview);
            binding = false;
            bound = true;
            // Starts a fresh wait for STREAMING; removing the old timeout first keeps only one
            // pending.
            previewStreaming = false;
            mCameraPreviewView.removeCallbacks(previewTimeoutAction);
            mCameraPreviewView.postDelayed(previewTimeoutAction, PREVIEW_START_TIMEOUT_MS);
            mCameraInfo = camera.getCameraInfo();
            mCameraControl = camera.getCameraControl();
            // Applies the stored flash type now that camera control exists.
            setFlashMode();
            initCameraPreviewListener();
        } catch (Exception exception) {
            // Flags are reset so the retry can bind again.
            binding = false;
            bound = false;
            retryCameraInitialization("相机启动失败，请退出后重试", exception);
        }
    }

    /**
     * Example: with the count at 0, a failure raises it to 1 and retries after 500 ms; if that
     * attempt also fails before streaming, 1 is not below 1 and the error is reported instead.
     */
    private void retryCameraInitialization(String reason, Throwable throwable) {
        mCameraPreviewView.removeCallbacks(previewTimeoutAction);
        if (destroyed) {
            return;
        }
        // Unbinding clears binding and bound, so the retried buildUseCameraCases is not blocked by
        // its guard.
        unbindPreview();
        if (cameraInitializationRetryCount < MAX_CAMERA_INITIALIZATION_RETRIES) {
            cameraInitializationRetryCount++;
            Log.w(TAG, reason + ", retry=" + cameraInitializationRetryCount, throwable);
            // Removing before posting keeps at most one retry pending.
            mCameraPreviewView.removeCallbacks(cameraRetryAction);
            mCameraPreviewView.postDelayed(cameraRetryAction, CAMERA_RETRY_DELAY_MS);
        } else {
            notifyCameraError(reason, throwable);
        }
    }

    /**
     * Shared by start-up failures and capture failures; also cancels the start-up timeout.
     */
    private void notifyCameraError(String reason, Throwable throwable) {
        Log.e(TAG, reason, throwable);
        mCameraPreviewView.removeCallbacks(previewTimeoutAction);
        if (mCameraListener != null) {
            mCameraListener.onError(ERROR_CAMERA_INITIALIZATION, reason, throwable);
        }
    }

    private void initCameraPreviewListener() {
        // The zoom LiveData is taken once per bind and read by the gesture callbacks below.
        LiveData<ZoomState> zoomState = mCameraInfo.getZoomState();
        CameraXPreviewViewTouchListener cameraXPreviewViewTouchListener = new CameraXPreviewViewTouchListener(getContext());
        cameraXPreviewViewTouchListener.setCustomTouchListener(new CameraXPreviewViewTouchListener.CustomTouchListener() {
            @Override
            public void zoom(float delta) {
                // Pinch scales the current ratio by the gesture delta; for example, 2.0 times 1.1
                // requests 2.2.
                if (isZoomPreview && mCameraControl != null && zoomState.getValue() != null) {
                    float zoomRatio = zoomState.getValue().getZoomRatio();
                    mCameraControl.setZoomRatio((float) (zoomRatio * delta));
                }
            }

            @Override
            public void click(float x, float y) {
                // Tap-to-focus needs manual focus enabled, a live stream and a bound camera.
                if (!isManualFocus || !previewStreaming || mCameraInfo == null || mCameraControl == null) {
                    return;
                }
                MeteringPoint point = mCameraPreviewView.getMeteringPointFactory().createPoint(x, y);
                // Tries autofocus, exposure and white balance together first, then falls back to
                // autofocus only, and gives up if neither is supported; focus cancels
                // automatically after 3 seconds.
                FocusMeteringAction action = new FocusMeteringAction
                        .Builder(point, FocusMeteringAction.FLAG_AF | FocusMeteringAction.FLAG_AE
                        | FocusMeteringAction.FLAG_AWB)
                        .setAutoCancelDuration(3, TimeUnit.SECONDS)
                        .build();

                if (!mCameraInfo.isFocusMeteringSupported(action)) {
                    action = new FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                            .setAutoCancelDuration(3, TimeUnit.SECONDS)
                            .build();
                }
                if (!mCameraInfo.isFocusMeteringSupported(action)) {
                    Log.w(TAG, "Focus metering is not supported");
                    return;
                }
                // Each tap takes a new id; any earlier focus is cancelled before the new one
                // starts and the indicator is drawn.
                final int requestId = ++focusRequestId;
                mCameraControl.cancelFocusAndMetering();
                focusImageView.setDisappear(false);
                focusImageView.startFocus(new Point((int) x, (int) y));
                final ListenableFuture<FocusMeteringResult> future = mCameraControl.startFocusAndMetering(action);
                future.addListener(() -> {
                    // Skips the result if the view was destroyed or a newer tap has changed the
                    // id.
                    if (destroyed || requestId != focusRequestId) {
                        return;
                    }
                    try {
                        FocusMeteringResult result = future.get();
                        focusImageView.setDisappear(true);
                        if (result.isFocusSuccessful()) {
                            focusImageView.onFocusSuccess();
                        } else {
                            focusImageView.onFocusFailed();
                        }
                    } catch (Exception exception) {
                        Log.w(TAG, "Focus metering failed", exception);
                        focusImageView.setDisappear(true);
                        focusImageView.onFocusFailed();
                    }
                }, mainExecutor);
            }

            @Override
            public void doubleClick(float x, float y) {
                if (isZoomPreview && mCameraControl != null && zoomState.getValue() != null) {
                    // Double tap toggles zoom: any zoom above the minimum resets to linear 0,
                    // otherwise it jumps to linear 0.5, halfway across the zoom range.
                    if (zoomState.getValue().getZoomRatio() > zoomState.getValue().getMinZoomRatio()) {
                        mCameraControl.setLinearZoom(0f);
                    } else {
                        mCameraControl.setLinearZoom(0.5f);
                    }
                }
            }
        });
        // Each bind installs a new listener, replacing the previous one.
        mCameraPreviewView.setOnTouchListener(cameraXPreviewViewTouchListener);
    }


    /**
     * Takes a linear zoom in the 0 to 1 range; it must only be called while the camera is bound,
     * since the camera info and control are used directly.
     */
    public void zoomView(float scale) {
        Log.e("CUSTOM_CAMERA_VIEW", String.valueOf(scale));
        LiveData<ZoomState> zoomState = mCameraInfo.getZoomState();
        if (isZoomPreview && zoomState.getValue() != null) {
            mCameraControl.setLinearZoom(scale);
        }
    }

    /**
     * 计算宽高比
     *
     * @return aspectRatio
     */
    private int aspectRatio(int width, int height) {
        // Example: 16 and 9 give 1.778; its distance to 4/3 is 0.444 and to 16/9 is 0, so the
        // result is RATIO_16_9. A tie resolves to RATIO_4_3.
        double previewRatio = (double) Math.max(width, height) / Math.min(width, height);
        if (Math.abs(previewRatio - RATIO_4_3_VALUE) <= Math.abs(previewRatio - RATIO_16_9_VALUE)) {
            return AspectRatio.RATIO_4_3;
        }
        return AspectRatio.RATIO_16_9;
    }

    public void setCameraListener(CameraListener cameraListener) {
        mCameraListener = cameraListener;
    }


    /**
     * Returns the manual focus flag, not whether a preview is running.
     */
    public boolean isPreview() {
        return isManualFocus;
    }

    /**
     * 设置闪光灯模式
     */
    private void setFlashMode() {
        // Does nothing until a camera is bound; bindPreviewUseCase calls this again once control
        // exists.
        if (mCameraInfo == null || mCameraControl == null) {
            return;
        }
        if (mCameraInfo.hasFlashUnit()) {
            // The torch is switched off first, so only OPEN leaves it on; AUTO and ON change only
            // the icon.
            mCameraControl.enableTorch(false);
        }
        switch (typeFlash) {
            case TYPE_FLASH_AUTO:
                mFlashLamp.get().setImageResource(R.drawable.picture_ic_flash_auto);
                break;
            case TYPE_FLASH_ON:
                mFlashLamp.get().setImageResource(R.drawable.picture_ic_flash_on);
                break;
            case TYPE_FLASH_OFF:
                mFlashLamp.get().setImageResource(R.drawable.picture_ic_flash_off);
                break;
            case TYPE_FLASH_OPEN:
                mFlashLamp.get().setImageResource(R.mipmap.icon_light);
                if (mCameraInfo.hasFlashUnit()) {
                    mCameraControl.enableTorch(true);
                }
                break;
        }
        // Stored under the key that initView reads back on the next creation.
        SPUtil.INSTANCE.putObject("ScanTypeFlash", typeFlash);
    }

    /**
     * 设置图片回调
     */
    public void setImageCallbackListener(ImageCallbackListener imageCallbackListener) {
        mImageCallbackListener = imageCallbackListener;
    }

    /**
     * 重设UI和部分属性
     */
    private void resetState() {
        // Shows the flash icon again and re-enables tap-to-focus after takePictures cleared it.
        mFlashLamp.get().setVisibility(View.VISIBLE);
        isManualFocus = true;
    }

    /**
     * 删除输出文件并重设状态
     */
    public void onCancelMedia() {
        // The output path is read from the hosting activity's intent before the file is deleted.
        String mCameraOutPath = SimpleCameraX.getOutputPath(activity.getIntent());
        FileUtils.deleteFile(getContext(), mCameraOutPath);
        resetState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // While a bind is pending or done this does nothing; it only rebinds after an unbind.
        buildUseCameraCases();
    }

    public void onDestroy() {
        // Repeated calls are ignored.
        if (destroyed) {
            return;
        }
        // Marked first so in-flight provider and focus callbacks exit early; bumping the id also
        // invalidates any pending focus result.
        destroyed = true;
        focusRequestId++;
        mCameraPreviewView.removeCallbacks(previewTimeoutAction);
        mCameraPreviewView.removeCallbacks(cameraRetryAction);
        // Stops the stream-state observer from resetting flags after teardown.
        mCameraPreviewView.getPreviewStreamState().removeObservers((LifecycleOwner) getContext());
        unbindPreview();
        focusImageView.destroy();
    }

    /**
     * Unbinds only this view's Preview use case and keeps the provider; the cleared flags let
     * buildUseCameraCases bind again.
     */
    private void unbindPreview() {
        if (mCameraProvider != null && mPreview != null) {
            mCameraProvider.unbind(mPreview);
        }
        mPreview = null;
        mCameraInfo = null;
        mCameraControl = null;
        previewStreaming = false;
        binding = false;
        bound = false;
    }

}
