package com.cyterio.inspectionkit.adapter

import androidx.recyclerview.widget.DiffUtil
import com.cyterio.inspectionkit.model.TaskEvent

class Callback : DiffUtil.ItemCallback<TaskEvent>() {
    /**
     * 判断是否是同一个item
     *
     * @param oldItem old data
     * @param newItem new data
     */
    override fun areItemsTheSame(oldItem: TaskEvent, newItem: TaskEvent) = oldItem.id == newItem.id

    /**
     * 当是同一个item时，再判断内容是否发生改变
     *
     * @param oldItem old data
     * @param newItem new data
     */
    override fun areContentsTheSame(oldItem: TaskEvent, newItem: TaskEvent) =
        oldItem.data != null && oldItem.data == newItem.data
}
