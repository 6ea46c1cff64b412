/*
 * Presenter contract for building a vehicle service order: decoding a VIN into car info, loading
 * order tags, servers, tasks and past issues, then adding or updating the order. Results come back
 * asynchronously through the OrderView callbacks rather than as return values.
 */
package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.HistoryIssue;
import com.cyterio.inspectionkit.model.OrderInfo;
import com.cyterio.inspectionkit.model.OrderSubject;
import com.cyterio.inspectionkit.model.OrderTag;
import com.cyterio.inspectionkit.model.ServerBean;
import com.cyterio.inspectionkit.model.TaskInfo;
import com.cyterio.inspectionkit.model.VinCarInfo;
import com.cyterio.inspectionkit.model.request.OrderRequest;

import java.util.List;

public interface OrderPresenter {

    void getCarInfo(String vincode);

    void getOrderTags();

    void getServerList();

    /**
     * Needs decoded car info alongside the request, so the caller must already hold a VinCarInfo,
     * such as one delivered to onInfoView.
     */
    void addOrder(OrderRequest request, VinCarInfo vinCarInfo);

    void getTask(String plateNo, String vin);

    /**
     * Takes the same request and car info as addOrder, plus the task number.
     */
    void updateTaskInfo(OrderRequest request, VinCarInfo vinCarInfo, String taskNo);

    void getOldIssue(String taskNo, String vin);

    /**
     * Every callback here only receives data; none of them reports an error.
     */
    interface OrderView {
        void onTaskGet(TaskInfo taskInfo);

        void onInfoView(VinCarInfo info);

        void onOrderTags(List<OrderTag> orderTags);

        void onOrderView(OrderInfo order);

        void onUpdate(TaskInfo taskInfo);

        void onServerView(List<ServerBean> list);

        void onOldIssue(List<HistoryIssue> list);

        void onServiceSub(List<OrderSubject> list);
    }
}
