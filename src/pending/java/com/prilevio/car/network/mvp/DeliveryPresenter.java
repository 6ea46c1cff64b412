/*
 * Presenter contract for a delivery check that fetches a template and check items, commits single
 * records and finishes; DeliveryView has one callback per step.
 */
package com.prilevio.car.network.mvp;

import com.prilevio.car.model.DeliveryItem;

import java.util.List;

public interface DeliveryPresenter {
    void getTemplate();

    void getCheckItems();

    void commitRecord(DeliveryItem item);

    void finishCheck();

    interface DeliveryView {
        void onTemplateView(List<DeliveryItem> itemList);

        void onItemsView(List<DeliveryItem> itemList);

        void onCommitedView(DeliveryItem item);

        void onFinishedView();
    }
}
