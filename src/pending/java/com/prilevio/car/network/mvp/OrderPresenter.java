/*
 * Presenter contract for building an order from a vehicle: car info by VIN, past issues, the
 * server list, a service count per car type, then adding or updating the order.
 */
package com.prilevio.car.network.mvp;

import com.prilevio.car.model.HistoryIssue;
import com.prilevio.car.model.OrderInfo;
import com.prilevio.car.model.ServerBean;
import com.prilevio.car.model.TaskInfo;
import com.prilevio.car.model.VinCarInfo;
import com.prilevio.car.model.request.OrderRequest;

import java.util.List;

public interface OrderPresenter {
    void getCarInfo(String vin);

    /**
     * Past issues are queried by both VIN and license number.
     */
    void getOldIssue(String vin, String licenseNo);

    void getServerList();

    void getServiceCount(String carType);

    void addOrder(OrderRequest request, VinCarInfo info);

    /**
     * The VIN is passed separately from the request and car info.
     */
    void updateTaskInfo(OrderRequest request, VinCarInfo customInfo, String vin);

    interface OrderView {
        void onInfoView(VinCarInfo orderInfo);

        void onServerView(List<ServerBean> list);

        /**
         * The service count arrives as a plain int.
         */
        void onServiceCount(int count);

        void onOrderView(OrderInfo info);

        void onUpdate(TaskInfo taskInfo);

        void onOldIssue(List<HistoryIssue> list);
    }
}
