/*
 * Generic callback that either returns a list of picked items or reports cancellation.
 */
package com.cyterio.inspectionkit.interfaces;

import java.util.ArrayList;

public interface OnMediaCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
