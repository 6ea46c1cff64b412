/*
 * Declares a single clear method that every implementing presenter must provide.
 */
package com.cyterio.inspectionkit.network.mvp;

public interface BasePresenter {

    void clear();

}
