// Stand-in for BaseRecyclerViewAdapterHelper v2's MultiItemEntity (com.chad.library): an item that
// says which view type it is shown with.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
