/*
 * Single-method callback fired when the user confirms; it carries no data.
 */
package com.cyterio.inspectionkit.interfaces;

/**
 * 警告弹框事件接口
 */
public interface OnAlertConfirm {
    void onConfirm();
}
