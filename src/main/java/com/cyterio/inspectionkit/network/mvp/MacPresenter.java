/*
 * Declares listing, adding, updating and deleting device MAC entries. Delete takes only the
 * address, while add and update also take a name. MacView receives the list, the bean or a delete
 * flag.
 */
package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.DeviceMacBean;

import java.util.List;

public interface MacPresenter {

    void getMacList();

    void addMacAddress(String name, String mac);

    void updateMacAddress(String name, String mac);

    void deleteMacAddress(String macAddr);

    interface MacView{

        void onListView(List<DeviceMacBean> list);

        void onAddSuccess(DeviceMacBean bean);

        void onUpdateSuccess(DeviceMacBean bean);

        void onDeleteSuccess(boolean success);

    }

}
