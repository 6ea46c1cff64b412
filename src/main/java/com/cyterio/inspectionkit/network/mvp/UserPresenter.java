/*
 * User profile, config and member operations, with the loaded User delivered through UserView.
 */
package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.User;

import okhttp3.RequestBody;

public interface UserPresenter {

    void getUserinfo();

    void getConfig();

    /**
     * The caller builds and encodes the OkHttp request body.
     */
    void updateUserInfo(RequestBody param);

    void clear();

    void getMembers();

    interface UserView {
        void onInfoView(User user);
    }
}
