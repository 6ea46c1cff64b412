package com.prilevio.car.network.mvp;

import com.prilevio.car.model.DeviceMacBean;

import java.util.List;

public interface MacPresenter {
    void getMacList();

    /**
     * Update and add both take the device name first; update keys the device by its MAC and
     * renames it.
     */
    void updateMacAddress(String deviceName, String macAddress);

    void addMacAddress(String deviceName, String macAddress);
    void deleteMacAddress(String macAddress);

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
