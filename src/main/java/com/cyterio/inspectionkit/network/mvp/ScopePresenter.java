/*
 * Presenter contract to read, set with a lifetime in seconds, or delete a scope value, with
 * successes reported through ScopeView.
 */
package com.cyterio.inspectionkit.network.mvp;

public interface ScopePresenter {
    void getScope();

    void setScope(String value, long seconds);

    void deleteScope();

    interface ScopeView {
        void onGetSuccess(String scopePath);

        void onSetSuccess(String scopePath);

        void onDeleteSuccess();
    }
}
