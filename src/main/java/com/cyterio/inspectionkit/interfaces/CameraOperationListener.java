package com.cyterio.inspectionkit.interfaces;

/**
 * 相机操作监听
 */
public interface CameraOperationListener {
    /**
     * 拍照
     */
    void takeCamera();

    /**
     * Only declared here; what gets reset is decided by the implementing camera screen.
     */
    void resetCamera();

    /**
     * 变焦
     * @param zoomValue   注意 通过触屏来往上(变大、变远)则要传入正整
     *                                通过触屏往下(变小、变近)则要传入负数
     */
    void zoomView(float zoomValue);

    void changeType(int type);  //通过左右切换
    void onRecognized();    //通过上滑 设置AI识别标志
}
