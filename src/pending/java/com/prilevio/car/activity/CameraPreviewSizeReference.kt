/*
 * Returns a bound reference to the given activity's previewSize property.
 */
package com.prilevio.car.activity

inline fun previewSizeReference(activity: CameraActivity) = activity::previewSize
