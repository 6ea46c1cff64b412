/*
 * Declares add, update and delete of custom issues; each returns void, so outcomes arrive through
 * IssueView callbacks.
 */
package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.request.IssueRequest;

public interface CustomIssuePresenter {

    void addIssue(IssueRequest request);

    void updateIssue(IssueRequest request);

    void deleteIssue(String id);

    interface IssueView{

        void onAddView(Boolean good);

        void onFailView();

        void onDeleteView();

    }

}
