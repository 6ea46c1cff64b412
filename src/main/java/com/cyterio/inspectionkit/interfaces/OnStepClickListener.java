package com.cyterio.inspectionkit.interfaces;

/**
 * 看车联系车主中的步骤点击事件
 */
public interface OnStepClickListener {
    /**
     * 点击了某个步骤
     */
    void onStepClick(int step);
}
