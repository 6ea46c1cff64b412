package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.ConstructJob;
import com.cyterio.inspectionkit.model.DeliveryItem;
import com.cyterio.inspectionkit.model.User;

import java.util.HashMap;
import java.util.List;

/**
 * Delivery check flow: load items or a template for a scene type, then commit, read or delete a
 * record.
 */
public interface DeliveryPresenter {

    void getCheckItems(String type);

    void getTemplate(String type);

    void commitRecord(List<DeliveryItem> items, boolean isCache, User user);

    void getRecord();

    void deleteRecord(String recordId);

    interface DeliveryView{

        void onTemplateView(List<DeliveryItem> items);

        /**
         * Jobs arrive as a HashMap keyed by string rather than as a list.
         */
        void onJobView(HashMap<String, ConstructJob> map);

        void onItemsView(List<DeliveryItem> items);

        void onCommittedView(List<DeliveryItem> items);

        void onRecordGot(List<DeliveryItem> items);

        void onDelete(boolean success);

    }

}
