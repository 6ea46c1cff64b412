/*
 * Login and password operations, with results returned through LoginView.
 */
package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.User;

public interface LoginPresenter {

    public interface LoginView {
        void onLoginedView(User user);

        void onUpdatedView();
    }

    void doLogin(String phone, String passwd);

    void updatePwd(String oldPasswd, String newPasswd);

    /**
     * Identifies the account by phone plus vericode and ticket instead of the old password.
     */
    void resetPwd(String phone, String newPasswd, String vericode, String ticket);

    void clear();
}
