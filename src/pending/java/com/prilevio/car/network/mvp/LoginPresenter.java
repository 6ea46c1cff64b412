/*
 * Presenter contract for login and password changes; LoginView carries the logged-in User and
 * signals a password update.
 */
package com.prilevio.car.network.mvp;

import com.prilevio.car.model.User;

public interface LoginPresenter {
    void doLogin(String phone, String pwd);

    void updatePwd(String oldPwd, String newPassword);

    void resetPwd(String phone, String validCode, String newPassword, String confirmPassword);

    interface LoginView {
        void onLoginedView(User user);
        void onUpdatedView();
    }
}
