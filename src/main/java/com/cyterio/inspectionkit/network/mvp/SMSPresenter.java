/*
 * Two-step verification: call getTicket first, then pass that ticket and the phone to
 * sendVerifyCode.
 */
package com.cyterio.inspectionkit.network.mvp;

public interface SMSPresenter {
    void getTicket(String phone);

    /**
     * 验证码
     *
     * @param ticket 获取滑动验证后的票据
     */
    void sendVerifyCode(String ticket, String phone);

    interface SMSCodeView {
        void onVerifyCode(String vericode);
    }
}
