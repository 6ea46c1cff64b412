/*
 * Callback that reports a clicked step by its integer position.
 */
package com.prilevio.car.interfaces;

public interface OnStepClickListener {
    void onStepClick(int position);
}
