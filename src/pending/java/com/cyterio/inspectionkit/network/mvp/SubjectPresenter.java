/*
 * Declares an add-or-update call taking a SubjectRequest, and a no-argument view callback.
 */
package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.request.SubjectRequest;

public interface SubjectPresenter {

    void addOrUpdate(SubjectRequest request);

    interface SubView {

        void onUpdatedView();
    }
}
