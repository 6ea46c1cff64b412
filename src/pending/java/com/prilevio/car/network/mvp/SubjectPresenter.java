/*
 * Presenter contract that adds or updates a subject and signals completion through SubView.
 */
package com.prilevio.car.network.mvp;

import com.prilevio.car.model.request.SubjectRequest;

public interface SubjectPresenter {
    void addOrUpdate(SubjectRequest request);

    interface SubView {
        void onUpdatedView();
    }
}
