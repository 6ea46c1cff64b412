/*
 * Presenter contract for SMS verification: getTicket takes a phone, sendVerifyCode takes a ticket
 * plus phone.
 */
package com.prilevio.car.network.mvp;

public interface SMSPresenter {
    void getTicket(String phone);

    void sendVerifyCode(String ticket, String phoneNumber);

    interface SMSCodeView {
        void onVerifyCode(String code);
    }
}
