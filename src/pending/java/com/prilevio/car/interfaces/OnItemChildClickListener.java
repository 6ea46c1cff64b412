/*
 * Callback reporting a child view click with its model object and an integer action.
 */
package com.prilevio.car.interfaces;

import android.view.View;

public interface OnItemChildClickListener {
    void onItemChildClick(Object model, View view, int action);
}
