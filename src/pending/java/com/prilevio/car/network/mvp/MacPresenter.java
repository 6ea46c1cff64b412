package com.prilevio.car.network.mvp;

import com.prilevio.car.model.DeviceMacBean;

import java.util.List;

public interface MacPresenter {
    void getMacList();

    /**
     * Update keys by deviceId while add takes deviceName; both are Strings placed before the MAC.
     */
    void updateMacAddress(String deviceId, String macAddress);

    void addMacAddress(String deviceName, String macAddress);
    void deleteMacAddress(String id);

    interface MacView {
        void onListView(List<DeviceMacBean> list);

        void onUpdateSuccess(DeviceMacBean bean);

        void onAddSuccess(DeviceMacBean bean);
        /**
         * Delete reports a boolean, while update and add hand back the bean.
         */
        void onDeleteSuccess(boolean isSuccess);
    }
}
