/*
 * Presenter contract for listing, adding, updating and deleting custom issues; IssueView's
 * callbacks carry no data and only signal add, delete or failure.
 */
package com.prilevio.car.network.mvp;

import com.prilevio.car.model.request.IssueRequest;

public interface CustomIssuePresenter {
    void getIssueList();

    void addIssue(IssueRequest request);

    void updateIssue(IssueRequest request);

    void deleteIssue(String id);

    interface IssueView {
        void onAddView();

        void onDeleteView();

        void onFailView();
    }
}
